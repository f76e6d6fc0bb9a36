/*
 * Builds the view state for the exception panel of one work item from the exceptions held in a
 * WorkdeskModel. The constructor walks the model's exception map once, and that walk decides which
 * action buttons are enabled or shown. The same walk builds a JSON list of the visible exception
 * IDs and collects each sequence's first history date so that sortExpSeq can store a date-ordered
 * key map back into the model. populateVectorToDisplayException then reads that sorted map to
 * build one display row per sequence, so the sort must happen first. The history panel and both
 * select lists are built separately on request from the same exception map, the lists only once
 * per bean.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDExceptionHistory;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.ServletRequest;

/**
 * Backing bean for the exception view; most fields are getter/setter properties holding CSS
 * display strings, image file names or booleans, and their initial values are the disabled or
 * hidden states that the constructor selectively switches on.
 */
public class WDExceptionView extends WDBaseBean implements Serializable {

    /**
     * Work item model whose exception map, sorted map, view mode and work item drive every
     * computation here.
     */
    private WorkdeskModel wdmodel = null;
    /**
     * Field initializer, so the bundle is resolved before the constructor body runs; it supplies
     * labels such as RAISED, CLEARED, RESPONDED and REJECTED.
     */
    ResourceBundle genRSB = getRSB();

    /**
     * One WDExceptionHistory per key of the model's sorted map; populateVectorToDisplayException
     * appends without clearing, so calling it again adds another full set of rows.
     */
    private Vector m_vecDisplayExceptionHis = new Vector();
    /**
     * Becomes true when some visible exception has a sequence with a non-empty status or temp
     * status.
     */
    private boolean m_bShowPanel = false;
    /**
     * Keeps "Y" unless the cabinet setting ExceptionCommentsMandatory supplies another value; a
     * failed lookup leaves this default.
     */
    private String strIsCommentMandatory = "Y";
    /**
     * Set true once the display vector holds at least one row.
     */
    private boolean m_bShowExceptions = false;
    /**
     * Holds "expId_seqId" of the last sequence rendered by getExceptionDiscriptionComponent.
     */
    private String m_strSelectExpSeqId = "";
    /**
     * Refilled from configuration every time its getter runs.
     */
    private String  m_strCheckExpStatus="";
    private String m_strCalledFrom = "";
    /**
     * These two fields are written only by their setters; the matching getters ignore them and
     * read request parameters instead.
     */
    private String instanceId;
    private String workitemId;

    
    
    /**
     * Computes all button states, the JSON list and the sorted sequence map, then fills the
     * display vector; the sorted map must be stored in the model before
     * populateVectorToDisplayException reads it.
     */
    public WDExceptionView(WorkdeskModel wdmodel) {
        Date dateEntryDateTime = null;
        Date dateActionDateTime = null;

        try {
            // Any exception from the configuration lookup is swallowed, leaving the field at its
            // "Y" default.
            strIsCommentMandatory = WDCabinetList.getConfValue(getCabinetName(), "ExceptionCommentsMandatory", "Y");
        } catch (Exception ex) {
        }

        // Stored before sortExpSeq and populateVectorToDisplayException run, since both reach the
        // model through this field.
        this.wdmodel = wdmodel;
        // Only the value "new", in any case, is kept; anything else leaves expWtype as "". The
        // local copy also suppresses the Intro and Done buttons further down.
        String expWtype = getRequest().getParameter("expWtype");

        if (expWtype != null && expWtype.equalsIgnoreCase("new")) {
            setExpWtype(expWtype);
        }
        /*
         * JSON list of the visible exceptions
         */
        JSONObject expjson = new JSONObject();
        // Collects one object per visible exception, carrying only its ID under the key EXPID.
        JSONArray expitemlist = new JSONArray();
        LinkedHashMap expMap = wdmodel.getExceptionMap();
        Set exceptionIdSet = expMap.keySet();
        Iterator excepIterator = exceptionIdSet.iterator();
        WorkFlowException exp = null;
        WorkFlowException.RightsInfo expRightsInfo = null;
        ArrayList expRightsList = null;
        // expNo is not reset between exceptions, so the expNo == 1 branch below fires for at most
        // one sequence in the whole map: the first one, in map order, with a non-empty status or
        // temp status.
        int expNo = 0;
        boolean isFirst = false;
        // Becomes true as soon as the map has any entry, visible or not, and later allows the
        // Intro or Done button.
        boolean dispDone = false;
        // Once true it stays true for the rest of the walk and keeps the modify button shown.
        boolean enableModify = false;
        String modifyUser = "";
        String modifyActivityName = "";
        String strExpStatus = "";
        // Key "expId_seqId", value the action date string of that sequence's first history entry;
        // sortExpSeq reorders it by that date.
        LinkedHashMap expSortMap = new LinkedHashMap();
        ArrayList excepHistList = null;
        Iterator excepHistIt = null;
        ExceptionHistory excepHistObj = null;
        WDExceptionHistory objDisplayExcp = null;

        while (excepIterator.hasNext()) {
            objDisplayExcp = new WDExceptionHistory();
            dispDone = true;
            exp = (WorkFlowException) expMap.get(excepIterator.next());
            objDisplayExcp.setM_strExpId(exp.getExceptionID());
            objDisplayExcp.setM_strExpName(exp.getExceptionName());
            // Only visible exceptions contribute to the JSON list, the button states and the sort
            // map.
            if (exp != null && exp.isbVisible()) {

                JSONObject expitem = new JSONObject();
                expitem.put("EXPID", exp.getExceptionID());
                ExceptionSeq expSeqObj = null;
                expRightsList = exp.getExpRightsList();
                /**
                 * if the user has raise rights, enable the raise button
                 */
                if (raiseDis) {
                	
                    for (int count = 0; count < expRightsList.size(); count++) {
                        if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VR")) {

                            raiseDis = false;
                            imgRaise = "new_exp.gif";
                            break;
                        }
                    }
                } 

                // A null sequence map means the exception adds its JSON entry but no sequences.
                if (exp.getExpSeqMap() != null) {

                    LinkedHashMap expSeqMap = exp.getExpSeqMap();
                    Set expSeqIdSet = expSeqMap.keySet();
                    Iterator expSeqIter = expSeqIdSet.iterator();
                    while (expSeqIter.hasNext()) {
                        expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());

                        /**
                         * if temp status present, enable commit
                         */
                        if (expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals("")) {
                            commitDis = false;
                            imgCommit = "commit.gif";
                        }

                        /**
                         * if status or temp status present, increment count
                         */
                        if ((expSeqObj.getStatus() != null && !expSeqObj.getStatus().equals(""))
                                || (expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals(""))) {
                            expNo++;
                            isFirst = true;
                        }

                        /**
                         * only for the first sequence having a status
                         */
                        if (expNo == 1 && isFirst) {
                            isFirst = false;
                            /**
                             * if exception is not operated(delete/modify) by
                             * user
                             */
                            if (!expSeqObj.isBoolOperated() && (expSeqObj.getModifiedFlag() == null || !expSeqObj.getModifiedFlag().equalsIgnoreCase("Y")) && (expSeqObj.getTempStatus() == null || expSeqObj.getTempStatus().equals(""))) {

                                // Each right is tested against the status: VC with status R shows
                                // Clear, VC with Rs shows Clear and Reject, VA with R or Rj shows
                                // Response. For example, rights [VC, VA] on status "R" show Clear
                                // and Response while Reject stays hidden.
                                for (int count = 0; count < expRightsList.size(); count++) {
                                    if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC")) {
                                        /**
                                         * if status Raised, show the clear
                                         * button
                                         */
                                        if (expSeqObj.getStatus().equalsIgnoreCase("R")) {
                                            clearDis = "display : inline;";
                                        }
                                        /**
                                         * if status Responded, show the clear
                                         * and reject buttons
                                         */
                                        if (expSeqObj.getStatus().equalsIgnoreCase("Rs")) {
                                            clearDis = "display : inline;";
                                            rejectDis = "display : inline;";
                                        }
                                    }

                                    // strExpStatus is set only inside this guarded loop; when the
                                    // guard fails or there are no rights, it stays "", and the
                                    // history scan below then matches no entry.
                                    strExpStatus = expSeqObj.getStatus();

                                    if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VA")) {
                                        if (expSeqObj.getStatus().equalsIgnoreCase("R")
                                                || expSeqObj.getStatus().equalsIgnoreCase("Rj")) {
                                            responseDis = "display : inline;";
                                        }
                                    }

                                }
                            }

                            /**
                             * For modify permission
                             */
                            excepHistList = expSeqObj.getExceptionHistories();
                            excepHistIt = excepHistList.iterator();
                            /*
                             * find last modify user and last modify activity
                             * name
                             */
                            while (excepHistIt.hasNext()) {
                                excepHistObj = (ExceptionHistory) excepHistIt.next();
                                // Since && binds tighter than ||, this tests four (action index,
                                // status) pairs: 9 with R, 105 with Rj, 104 with Rs, 10 with C.
                                // Later matching entries overwrite earlier ones, so the last match
                                // in list order wins.
                                if (excepHistObj.getActionIndex().equals("9") && strExpStatus.equalsIgnoreCase("R") || excepHistObj.getActionIndex().equals("105") && strExpStatus.equalsIgnoreCase("Rj")
                                        || excepHistObj.getActionIndex().equals("104") && strExpStatus.equalsIgnoreCase("Rs") || excepHistObj.getActionIndex().equals("10") && strExpStatus.equalsIgnoreCase("C")) {
                                    modifyUser = excepHistObj.getUserName();
                                    modifyActivityName = excepHistObj.getActivityName();
                                }
                            }
                            // Parse failures are logged and skipped rather than propagated, so the
                            // constructor carries on. excepHistObj here is the last entry reached
                            // by the scan above.
                            try {
                                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                dateEntryDateTime = formatter.parse(wdmodel.getWorkitem().getEntryDateTime());
                                dateActionDateTime = formatter.parse(excepHistObj.getActionDateTime());
                            } catch (Exception e) {
                                WDUtility.printErr(e.getMessage(), e);
                            }
                            // Both checks ignore case: the session user must equal modifyUser and
                            // the work item's activity must equal modifyActivityName.
                            if (getWDSession().getM_objUserInfo().getM_strUserName().equalsIgnoreCase(modifyUser) && wdmodel.getWorkitem().getActivityName().equalsIgnoreCase(modifyActivityName)) {
                                enableModify = true;
                            }
                            // Modify is shown when the modified flag is "y", when the temp status
                            // contains "temp", or when enableModify was set by this or an earlier
                            // match.
                            if ((expSeqObj.getModifiedFlag() != null && expSeqObj.getModifiedFlag().equalsIgnoreCase("y")) || (expSeqObj.getTempStatus() != null && expSeqObj.getTempStatus().indexOf("temp") != -1) || enableModify) {
                                modifyDis = "display : inline;";
                            }
                            // Undo is enabled only when the temp status contains the substring
                            // "temp".
                            if (expSeqObj.getTempStatus() != null && expSeqObj.getTempStatus() != null && expSeqObj.getTempStatus().indexOf("temp") != -1) {
                                undoDis = false;
                                imgUndo = "undo.gif";
                            }
                        }

                        // Runs for every sequence of a visible exception, not only the first; a
                        // sequence with an empty history list gets no sort key and therefore no
                        // display row. Example key: exception "E1", sequence "3" gives "E1_3".
                        excepHistList = expSeqObj.getExceptionHistories();
                        excepHistIt = excepHistList.iterator();
                        int count = 0;
                        if (excepHistIt.hasNext()) {
                            excepHistObj = (ExceptionHistory) excepHistIt.next();
                            expSortMap.put(exp.getExceptionID() + "_" + expSeqObj.getExpSeqID(), excepHistObj.getActionDateTime());
                        }
                    }
                }

                expitemlist.add(expitem);
            }

        }

        /*
         * sort the exception sequences by the date of their first history entry
         */

        sortExpSeq(expSortMap);

        // Serialized once here; the bean exposes only this string, not the JSON objects.
        expjson.put("ExpList", expitemlist);
        m_strJsonVisExpType = expjson.toString();

        String strViewMode = wdmodel.getViewMode();
        // Read mode hides the general, clear, reject, response and modify buttons and disables
        // Raise, whatever the walk decided; Commit and Undo are not reset here.
        if (strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) {
            butnDis = "display : none;";
            clearDis = "display : none;";
            rejectDis = "display : none;";
            responseDis = "display : none;";
            modifyDis = "display : none;";
            raiseDis = true;
        } else {
            butnDis = "display : inline;";
        }
        // Intro and Done start hidden. Either one is shown only if ExceptionDone is "Y", the map
        // has an entry, the request was not of type "new" and the view is not read mode;
        // new-work-item mode then shows Intro, and any other mode except audit shows Done.
        butnIntro = "display : none;";
        butnDone = "display : none;";
        String expDone = "N";
        // The "N" assigned just above is replaced by the configuration value, whose default is
        // also "N".
        expDone = WDCabinetList.getConfValue(getCabinetName(), "ExceptionDone", "N");
        if (expDone.equalsIgnoreCase("Y") && dispDone && (expWtype == null || !expWtype.equalsIgnoreCase("new")) && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) {
            if (strViewMode.equalsIgnoreCase(WFConstants.NEW_WI_MODE)) {
                butnIntro = "display : inline;";
            } else if (!strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)) {
                butnDone = "display : inline;";
            }
        }

        // Must follow sortExpSeq, since it iterates the sorted map that sortExpSeq stored in the
        // model.
        populateVectorToDisplayException();


    }

    /**
     * @return the instanceId
     */
    public String getInstanceId() 
    {
    	// Needs an active Faces request; returns the wdesk:pid request parameter, or null when it
    	// is absent.
    	ServletRequest request = (ServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
        return request.getParameter("wdesk:pid");
    }

    /**
     * @param instanceId the instanceId to set
     */
    public void setInstanceId(String instanceId) 
    {
        this.instanceId = instanceId;
    }

    /**
     * @return the workitemId
     */
    public String getWorkitemId() 
    {
    	// Needs an active Faces request; returns the wdesk:wid request parameter, or null when it
    	// is absent.
    	ServletRequest request = (ServletRequest)FacesContext.getCurrentInstance().getExternalContext().getRequest();
        return request.getParameter("wdesk:wid");
    }

    /**
     * @param workitemId the workitemId to set
     */
    public void setWorkitemId(String workitemId) {
        this.workitemId = workitemId;
    }

    
    /**
     * Either "" or the request's "new" value; set by the constructor.
     */
    private String expWtype = "";

    public String getExpWtype() {
        return expWtype;
    }

    public void setExpWtype(String expWtype) {
        this.expWtype = expWtype;
    }
    /**
     * "1" or "0", written by getHistPanel on each call.
     */
    private String expCount = "";

    public String getExpCount() {
        return expCount;
    }

    public void setExpCount(String expCount) {
        this.expCount = expCount;
    }
    /**
     * true means Raise is disabled; kept in step with imgRaise by the constructor.
     */
    private boolean raiseDis = true;

    public boolean getRaiseDis() {
        return raiseDis;
    }

    public void setRaiseDis(boolean raiseDis) {
        this.raiseDis = raiseDis;
    }
    private String imgRaise = "new_exp_dis.gif";

    public String getImgRaise() {
        return imgRaise;
    }

    public void setImgRaise(String imgRaise) {
        this.imgRaise = imgRaise;
    }
    /**
     * true means Undo is disabled; paired with imgUndo.
     */
    private boolean undoDis = true;

    public boolean getUndoDis() {
        return undoDis;
    }

    public void setUndoDis(boolean undoDis) {
        this.undoDis = undoDis;
    }
    private String imgUndo = "undo_dis.gif";

    public String getImgUndo() {
        return imgUndo;
    }

    public void setImgUndo(String imgUndo) {
        this.imgUndo = imgUndo;
    }
    /**
     * true means Commit is disabled; paired with imgCommit.
     */
    private boolean commitDis = true;

    public boolean getCommitDis() {
        return commitDis;
    }

    public void setCommitDis(boolean commitDis) {
        this.commitDis = commitDis;
    }
    private String imgCommit = "commit_dis.gif";

    public String getImgCommit() {
        return imgCommit;
    }

    public void setImgCommit(String imgCommit) {
        this.imgCommit = imgCommit;
    }
    /**
     * The hidden default is written without spaces, while the constructor writes "display :
     * inline;" or "display : none;" with spaces; both are valid CSS.
     */
    private String clearDis = "display:none;";

    public String getClearDis() {
        return clearDis;
    }

    public void setClearDis(String clearDis) {
        this.clearDis = clearDis;
    }
    private String responseDis = "display:none;";

    public String getResponseDis() {
        return responseDis;
    }

    public void setResponseDis(String responseDis) {
        this.responseDis = responseDis;
    }
    private String rejectDis = "display:none;";

    public String getRejectDis() {
        return rejectDis;
    }

    public void setRejectDis(String rejectDis) {
        this.rejectDis = rejectDis;
    }
    private String modifyDis = "display:none;";

    public String getModifyDis() {
        return modifyDis;
    }

    public void setModifyDis(String modifyDis) {
        this.modifyDis = modifyDis;
    }
    /**
     * JSON built by the constructor, holding an ExpList array of EXPID objects.
     */
    private String m_strJsonVisExpType = "";
    /**
     * Null until the constructor assigns them.
     */
    private String butnDis;
    private String butnIntro;
    private String butnDone;
    /**
     * Replaced by a new grid on each getHistPanel call.
     */
    private HtmlPanelGrid histPanel;
    /**
     * Built lazily on first get and then reused; a setter can replace it.
     */
    private ArrayList excepList;
    private ArrayList excepAllList;

    public String getButnDis() {
        return butnDis;
    }

    public void setButnDis(String butnDis) {
        this.butnDis = butnDis;
    }

    public String getButnIntro() {
        return butnIntro;
    }

    public void setButnIntro(String butnIntro) {
        this.butnIntro = butnIntro;
    }

    public String getButnDone() {
        return butnDone;
    }

    public void setButnDone(String butnIntro) {
        this.butnDone = butnIntro;
    }

    /**
     * Builds a new grid on each call. It stops at the first visible exception with a non-null
     * sequence map and uses only that map's first sequence, adding a component only if the status
     * is non-empty. expCount becomes "1" even when nothing was added, e.g. when that first
     * sequence has an empty status.
     */
    public HtmlPanelGrid getHistPanel() {
        histPanel = new HtmlPanelGrid();
        // Transient so JSF does not store this generated tree in the saved view state.
        histPanel.setTransient(true);
        histPanel.setColumns(1);
        LinkedHashMap expMap = getWdmodel().getExceptionMap();
        Set exceptionIdSet = expMap.keySet();
        Iterator excepIterator = exceptionIdSet.iterator();
        WorkFlowException exp = null;
        int count = 0;
        boolean isExp = false;

        while (excepIterator.hasNext()) {

            exp = (WorkFlowException) expMap.get(excepIterator.next());
            if (exp != null && exp.isbVisible()) {
                ExceptionSeq expSeqObj = null;
                if (exp.getExpSeqMap() != null) {
                    isExp = true;
                    LinkedHashMap expSeqMap = exp.getExpSeqMap();
                    Set expSeqIdSet = expSeqMap.keySet();
                    Iterator expSeqIter = expSeqIdSet.iterator();
                    if (expSeqIter.hasNext()) {
                        expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());
                        if (expSeqObj.getStatus() != null && !expSeqObj.getStatus().equals("")) {
                            histPanel.getChildren().add(getExceptionDiscriptionComponent(expSeqObj, count, exp.getExceptionID(), exp.getExceptionName()));
                            count++;
                        }

                    }
                }
            }

            // Checked after every exception, so the loop ends right after the first one that had a
            // sequence map.
            if (isExp) {
                break;
            }
        }
        if (isExp) {
            setExpCount("1");
        } else {
            setExpCount("0");
        }


        return histPanel;
    }

    /**
     * Produces a block-layout group with id "expDiv" + expId + "_" + seqId and, as a side effect,
     * records that same key as the selected sequence. Each history entry adds two one-column
     * grids: a text line (status label, "by", user, "at", activity, "on", date) and a comments
     * grid.
     */
    HtmlPanelGroup getExceptionDiscriptionComponent(ExceptionSeq expSeq, int hide, String expId, String expName) {

        HtmlPanelGroup historyDiv = new HtmlPanelGroup();

        historyDiv.setLayout("block");
        historyDiv.setStyle("text-align:left;height:120px");

        historyDiv.setId("expDiv" + expId + "_" + expSeq.getExpSeqID());
        setM_strSelectExpSeqId(expId + "_" + expSeq.getExpSeqID());
        ArrayList excepHistList = expSeq.getExceptionHistories();
        Iterator excepHistIt = excepHistList.iterator();

        int count = 0;
        while (excepHistIt.hasNext()) {
            HtmlPanelGrid historyPanel = new HtmlPanelGrid();
            historyDiv.getChildren().add(historyPanel);
            HtmlPanelGrid cmntPanel = new HtmlPanelGrid();
            historyDiv.getChildren().add(cmntPanel);

            historyPanel.setColumns(1);
            cmntPanel.setColumns(1);

            ArrayList components = new ArrayList();
            ArrayList cmntComponent = new ArrayList();
            ExceptionHistory excepHistObj = (ExceptionHistory) excepHistIt.next();

            HtmlPanelGroup txtPanel = new HtmlPanelGroup();

            HtmlOutputText staticException = new HtmlOutputText();
            // Action index 9 gets the RAISED label, 104 RESPONDED, 105 REJECTED; every other
            // index, including one that matches none of these, falls back to CLEARED.
            if (excepHistObj.getActionIndex().equals("9")) {
                staticException.setValue(genRSB.getString("RAISED"));
            } else if (excepHistObj.getActionIndex().equals("104")) {
                staticException.setValue(genRSB.getString("RESPONDED"));
            } else if (excepHistObj.getActionIndex().equals("105")) {
                staticException.setValue(genRSB.getString("REJECTED"));
            } else {
                staticException.setValue(genRSB.getString("CLEARED"));
            }
            staticException.setStyleClass("wdrowtext");
            components.add(staticException);

            // Single-space texts separate each word of the line, since the pieces are laid out
            // side by side in one panel group.
            HtmlOutputText txtColn = new HtmlOutputText();
            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);

            HtmlOutputText byText = new HtmlOutputText();
            byText.setValue(genRSB.getString("LABEL_EXCEPTION_BY"));
            byText.setStyleClass("wdrowtext");
            components.add(byText);

            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);

            HtmlOutputText byName = new HtmlOutputText();
            byName.setValue(excepHistObj.getUserName());
            byName.setStyleClass("wdlabelstyleblackbold");
            components.add(byName);

            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);

            HtmlOutputText atText = new HtmlOutputText();
            atText.setValue(genRSB.getString("LABEL_EXCEPTION_AT"));
            atText.setStyleClass("wdrowtext");
            components.add(atText);

            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);

            HtmlOutputText atValue = new HtmlOutputText();
            atValue.setValue(excepHistObj.getActivityName());
            atValue.setStyleClass("wdlabelstyleblackbold");
            components.add(atValue);


            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);

            HtmlOutputText onText = new HtmlOutputText();
            onText.setValue(genRSB.getString("LABEL_EXCEPTION_ON"));
            onText.setStyleClass("wdrowtext");
            components.add(onText);



            txtColn = new HtmlOutputText();
            txtColn.setValue(" ");
            components.add(txtColn);


            HtmlOutputText onValue = new HtmlOutputText();
            // Converts the stored action date string through WDUtility.dateDBtoLocal, using this
            // bean's date format and "/" as the separator.
            onValue.setValue(WDUtility.dateDBtoLocal(excepHistObj.getActionDateTime(), getDateFormat(), "/", getRSB()));
            onValue.setStyleClass("wdlabelstyleblackbold");
            components.add(onValue);

            txtPanel.getChildren().addAll(components);
            historyPanel.getChildren().add(txtPanel);

            HtmlOutputText commentsText = new HtmlOutputText();
            commentsText.setValue(genRSB.getString("LABEL_EXCEPTION_COMMENTS"));
            commentsText.setStyleClass("EWLabelCmnt");

            cmntComponent.add(commentsText);

            HtmlPanelGroup customPanel = new HtmlPanelGroup();
            customPanel.setTransient(true);
            HtmlOutputLabel commentsValue = new HtmlOutputLabel();
            // Line breaks in the comments are replaced with the string "<br>".
            commentsValue.setValue(excepHistObj.getComments().replaceAll("\n", "<br>"));
            commentsValue.setStyleClass("wdlabelstyleblackbold");
            // Only the first history entry's comment label gets the id "lstCmnt" + expId + "_" +
            // seqId, so each sequence has one addressable comment.
            if (count == 0) {
                commentsValue.setId("lstCmnt" + expId + "_" + expSeq.getExpSeqID());
            }
            customPanel.getChildren().add(commentsValue);
            cmntComponent.add(customPanel);

            cmntPanel.getChildren().addAll(cmntComponent);


            count++;
        }

        return historyDiv;
    }

    public void setHistPanel(HtmlPanelGrid histPanel) {
        this.histPanel = histPanel;
    }

    /**
     * Built once on the first call and then cached. It holds one item per visible exception that
     * has a VR right, with value "id#description" and label the exception name; the break keeps an
     * exception with several VR rights from appearing twice.
     */
    public ArrayList getExcepList() {

        if (excepList == null) {
            excepList = new ArrayList();
            Map expMap = getWdmodel().getExceptionMap();
            Set exceptionIdSet = expMap.keySet();
            Iterator excepIterator = exceptionIdSet.iterator();
            WorkFlowException exp = null;
            ArrayList expRightsList = null;
            while (excepIterator.hasNext()) {
                exp = (WorkFlowException) expMap.get(excepIterator.next());
                if (exp != null && exp.isbVisible()) {
                    expRightsList = exp.getExpRightsList();
                    for (int count = 0; count < expRightsList.size(); count++) {
                        if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VR")) {

                            excepList.add(new SelectItem(exp.getExceptionID() + "#" + exp.getDescription(), exp.getExceptionName()));
                            break;
                        }
                    }

                }
            }

        }
        return excepList;
    }

    public void setExcepList(ArrayList excepList) {
        this.excepList = excepList;
    }

    /**
     * Lists every visible exception regardless of rights, in the same "id#description" form, and
     * caches the list.
     */
    public ArrayList getExcepAllList() {

        if (excepAllList == null) {
            excepAllList = new ArrayList();
            Map expMap = getWdmodel().getExceptionMap();
            Set exceptionIdSet = expMap.keySet();
            Iterator excepIterator = exceptionIdSet.iterator();
            WorkFlowException exp = null;

            while (excepIterator.hasNext()) {
                exp = (WorkFlowException) expMap.get(excepIterator.next());
                
                if (exp != null && exp.isbVisible()) {

                    excepAllList.add(new SelectItem(exp.getExceptionID() + "#" + exp.getDescription(), exp.getExceptionName()));

                }
            }

        }


        // Checked on every call, cached or not: an empty list forces raiseDis to true.
        if (excepAllList.size() == 0) {
            raiseDis = true;
        }

        return excepAllList;
    }

    public void setExcepAllList(ArrayList excepAllList) {
        this.excepAllList = excepAllList;
    }

    public String getM_strJsonVisExpType() {
        return m_strJsonVisExpType;
    }

    public void setM_strJsonVisExpType(String m_strJsonVisExpType) {
        this.m_strJsonVisExpType = m_strJsonVisExpType;
    }

    /**
     * Sorts the map's entries by their date values with GeneralFns.dateComparision, using this
     * bean's bundle and date format. Collections.sort is stable, so equal dates keep their
     * insertion order. The same map object is refilled and stored in the model.
     */
    public void sortExpSeq(LinkedHashMap expSortMap) {
        ArrayList as = new ArrayList(expSortMap.entrySet()); //map entries to arraylist
        Collections.sort(as, new Comparator() {

            public int compare(Object o1, Object o2) {
                Map.Entry e1 = (Map.Entry) o1;
                Map.Entry e2 = (Map.Entry) o2;
                String first = (String) e1.getValue();
                String second = (String) e2.getValue();
                return GeneralFns.dateComparision(first, second, genRSB, getDateFormat());

            }
        });
        Iterator i = as.iterator();
        // Clearing and re-putting sets the new order, because LinkedHashMap iterates in insertion
        // order.
        expSortMap.clear();
        while (i.hasNext()) {
            Map.Entry e1 = (Map.Entry) i.next();

            expSortMap.put(e1.getKey(), e1.getValue());

        }
        getWdmodel().setSortedExpMap(expSortMap);
    }

    public WorkdeskModel getWdmodel() {
        return wdmodel;
    }

    public void setWdmodel(WorkdeskModel wdmodel) {
        this.wdmodel = wdmodel;
    }

    public Vector getM_vecDisplayExceptionHis() {
        return m_vecDisplayExceptionHis;
    }

    public void setM_vecDisplayExceptionHis(Vector m_vecDisplayExceptionHis) {
        this.m_vecDisplayExceptionHis = m_vecDisplayExceptionHis;
    }

    /*
     * method to filter the exceptions to be displayed
     */
    public void populateVectorToDisplayException() {

        LinkedHashMap expMap = wdmodel.getExceptionMap();
        Set exceptionIdSet = expMap.keySet();
        Iterator expIterator = exceptionIdSet.iterator();
        WorkFlowException exp = null;
        // cnt only tells whether the current exception's sequences had a status; it is checked
        // just below.
        int cnt = 0;
        String selExpId = "-1";
        String selExpName = "-1";

        WDExceptionHistory objWDExpHis = null;

        // show the panel if any visible exception has a sequence with a status or temp status
        while (expIterator.hasNext()) {
            exp = (WorkFlowException) expMap.get(expIterator.next());
            if (exp.isbVisible()) {
                if (exp.getExpSeqMap() != null) {
                    LinkedHashMap expSeqMap = exp.getExpSeqMap();
                    Set expSeqIdSet = expSeqMap.keySet();
                    Iterator expSeqIter = expSeqIdSet.iterator();
                    while (expSeqIter.hasNext()) {
                        ExceptionSeq expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIter.next());
                        if ((expSeqObj.getStatus() != null && !expSeqObj.getStatus().equals(""))
                                || (expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals(""))) {
                            cnt++;
                            break;
                        }
                    }
                    // Checked only for exceptions that have a sequence map; the first hit sets the
                    // panel flag and ends the scan.
                    if (cnt > 0) {
                        setM_bShowPanel(true);
                        break;
                    }
                }
            }
        }

        LinkedHashMap expSortedMap = wdmodel.getSortedExpMap();
        Set expSortIdSet = expSortedMap.keySet();
        Iterator expSortIt = expSortIdSet.iterator();
        String sortExpId = "-1";
        String sortSeqId = "-1";
        String sortExpSeqID = "-1";
        int count = 0;
        while (expSortIt.hasNext()) {
            objWDExpHis = new WDExceptionHistory();
            sortExpSeqID = (String) expSortIt.next();
            // Splits at the first underscore, so "E1_3" gives exception "E1" and sequence "3"; the
            // exception ID must contain no underscore for this split to recover it.
            sortExpId = sortExpSeqID.substring(0, sortExpSeqID.indexOf("_"));
            sortSeqId = sortExpSeqID.substring(sortExpSeqID.indexOf("_") + 1);

            // Looks the exception up again by ID in the unsorted map, since the sorted map holds
            // only dates.
            exp = (WorkFlowException) expMap.get(sortExpId);
            if (exp.isbVisible()) {
                if (exp.getExpSeqMap() != null) {
                    LinkedHashMap expSeqMap = exp.getExpSeqMap();
                    ExceptionSeq expSeqObj = (ExceptionSeq) expSeqMap.get(sortSeqId);
                    if ((expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals("")) || (expSeqObj.getStatus() != null && !expSeqObj.getStatus().equals(""))) {
                        boolean isTemp = false;
                        if (expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals("")) {
                            isTemp = true;
                        }

                        String expName = exp.getDescription();
                        String expId = exp.getExceptionID();
                        String expSeqId = expSeqObj.getExpSeqID();
                        // The comment shown comes from the last history entry, while the sort key
                        // used the first entry's date.
                        ArrayList excepHistList = expSeqObj.getExceptionHistories();
                        if (excepHistList.size() > 0) {
                            ExceptionHistory excepHistObj = (ExceptionHistory) excepHistList.get(excepHistList.size() - 1);

                            if (count == 0) {

                                selExpId = expId + "_" + expSeqId;
                                selExpName = expName;
                            }
                            // expName here is the exception's description, not its name. The four
                            // temp statuses tempRaised, tempCleared, tempResponded and
                            // tempRejected display as "*" + description; any other temp status, or
                            // any non-temp sequence except an operated status R one, shows
                            // description + "[" + seqId + "]". For example, "Missing Doc",
                            // sequence "2", status "C" gives "Missing Doc[2]".
                            if (isTemp) {

                                if (expSeqObj.getTempStatus().equalsIgnoreCase("tempRaised")) {
                                    objWDExpHis.setM_strExpNameTodisplay("*" + expName);

                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempCleared")) {
                                    objWDExpHis.setM_strExpNameTodisplay("*" + expName);

                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempResponded")) {
                                    objWDExpHis.setM_strExpNameTodisplay("*" + expName);

                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempRejected")) {
                                    objWDExpHis.setM_strExpNameTodisplay("*" + expName);
                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                } else {
                                    objWDExpHis.setM_strExpNameTodisplay(expName + "[" + expSeqId + "]");
                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                }
                            } else {


                                if (expSeqObj.getStatus().equalsIgnoreCase("R") && expSeqObj.isBoolOperated()) {
                                    objWDExpHis.setM_strExpNameTodisplay(expName);

                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpId(expId);
                                } else {

                                    objWDExpHis.setM_strExpName(expName);
                                    objWDExpHis.setM_strExpNameTodisplay(expName + "[" + expSeqId + "]");
                                    objWDExpHis.setM_strExpId(expId);
                                }
                            }


                            // Temp statuses show the matching label followed by
                            // LABEL_RAISED_EXP_TEMPORARILY. Plain statuses R, C, Rs and Rj map to
                            // RAISED, CLEARED, RESPONDED and REJECTED; any other value leaves the
                            // status and sequence ID unset.
                            if (isTemp) {
                                if (expSeqObj.getTempStatus().equalsIgnoreCase("tempRaised")) {
                                    objWDExpHis.setM_strExpStatus(genRSB.getString("RAISED") + "" + genRSB.getString("LABEL_RAISED_EXP_TEMPORARILY"));

                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempCleared")) {

                                    objWDExpHis.setM_strExpStatus(genRSB.getString("CLEARED") + "" + genRSB.getString("LABEL_RAISED_EXP_TEMPORARILY"));

                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempResponded")) {

                                    objWDExpHis.setM_strExpStatus(genRSB.getString("RESPONDED") + "" + genRSB.getString("LABEL_RAISED_EXP_TEMPORARILY"));

                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getTempStatus().equalsIgnoreCase("tempRejected")) {

                                    objWDExpHis.setM_strExpStatus(genRSB.getString("REJECTED") + "" + genRSB.getString("LABEL_RAISED_EXP_TEMPORARILY"));

                                    objWDExpHis.setM_strSeqId(expSeqId);
                                }
                            } else {
                                if (expSeqObj.getStatus().equalsIgnoreCase("R")) {
                                    objWDExpHis.setM_strExpStatus(genRSB.getString("RAISED"));
                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getStatus().equalsIgnoreCase("C")) {
                                    objWDExpHis.setM_strExpStatus(genRSB.getString("CLEARED"));
                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getStatus().equalsIgnoreCase("Rs")) {
                                    objWDExpHis.setM_strExpStatus(genRSB.getString("RESPONDED"));
                                    objWDExpHis.setM_strSeqId(expSeqId);
                                } else if (expSeqObj.getStatus().equalsIgnoreCase("Rj")) {
                                    objWDExpHis.setM_strExpStatus(genRSB.getString("REJECTED"));
                                    objWDExpHis.setM_strSeqId(expSeqId);
                                }
                            }
                            // Takes getShortComments(50) from the last history entry chosen above.
                            objWDExpHis.setM_strExpComments(excepHistObj.getShortComments(50));
                        }


                    }



                }

            }

            // Added for every sorted key, including keys whose checks above failed; such a row
            // carries only default values.
            m_vecDisplayExceptionHis.add(objWDExpHis);
        }

        if (m_vecDisplayExceptionHis.size() > 0) {
            setM_bShowExceptions(true);

        }

    }

    public boolean isM_bShowPanel() {
        return m_bShowPanel;
    }

    public void setM_bShowPanel(boolean m_bShowPanel) {
        this.m_bShowPanel = m_bShowPanel;
    }

    /**
     * Returns the empty string as its action outcome and changes no state.
     */
    public String RefreshExceptions() {
        String checkValue = "check";

        return "";
    }

    public String getStrIsCommentMandatory() {
        return strIsCommentMandatory;
    }

    public void setStrIsCommentMandatory(String strIsCommentMandatory) {
        this.strIsCommentMandatory = strIsCommentMandatory;
    }

    public boolean isM_bShowExceptions() {
        return m_bShowExceptions;
    }

    public void setM_bShowExceptions(boolean m_bShowExceptions) {
        this.m_bShowExceptions = m_bShowExceptions;
    }

    public String getM_strSelectExpSeqId() {
        return m_strSelectExpSeqId;
    }

    public void setM_strSelectExpSeqId(String m_strSelectExpSeqId) {
        this.m_strSelectExpSeqId = m_strSelectExpSeqId;
    }

    /**
     * Rereads the CheckExceptionStatus setting, default "N", on every call; if the lookup throws,
     * the previously held value is returned.
     */
    public String getM_strCheckExpStatus() {
        try {
            m_strCheckExpStatus = WDCabinetList.getConfValue(getCabinetName(), "CheckExceptionStatus", "N");
        } catch (Exception e) {
        }

        return m_strCheckExpStatus;
    }

    public void setM_strCheckExpStatus(String m_strCheckExpStatus) {
        this.m_strCheckExpStatus = m_strCheckExpStatus;
    }

    public String getM_strCalledFrom() {
        return m_strCalledFrom;
    }

    public void setM_strCalledFrom(String m_strCalledFrom) {
        this.m_strCalledFrom = m_strCalledFrom;
    }
}
