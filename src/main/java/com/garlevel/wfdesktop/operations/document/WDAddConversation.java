/*
 * Backs a form for adding a conversation document to the workitem named in the request, as a JSF
 * managed bean. The constructor reads cabinet settings and finds the workitem's model in the
 * session's workitem map. From that model's document types it builds the options for a type
 * dropdown, a JSON-style string of type attributes and a default type. It then sets flags for
 * rendering, disabling and the checkbox default, based on the documents already present. Most
 * getters return stored state, but the codebase and browser getters recompute their values from
 * the current request on every call.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.model.SelectItem;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class WDAddConversation extends WDBaseBean {

    /**
     * Cabinet setting DocOrgName, read in the constructor and defaulting to "N".
     */
    private String m_strDocOrgName = "";
    /**
     * Cabinet setting AllowMultipleConversation, defaulting to "Y".
     */
    private String m_strAllowMultipleConversation = "";
    private String textMessage = "";
    /**
     * Set true only when the helper reports that no matching document named after DOC_CONV_NAME
     * exists in the workitem.
     */
    private boolean disVal;
    /**
     * Starts true and is cleared when any existing document's name begins with the DOC_CONV_NAME
     * text.
     */
    private boolean checkValue = true;
    private List docTypeList;
    private boolean rendered;
    /**
     * True when some type passed the addable check but none of those was visible, so the dropdown
     * is empty.
     */
    private boolean bNotAddable = false;
    private String docType = "";
    private String m_strCodebase = "";
    private String m_strNGDocApplet = "";
    /**
     * Recomputed from the User-Agent header on every call to isM_bIE.
     */
    private boolean m_bIE;
    private String docModifyFlagInfo = "";

    public WDAddConversation() {
        ResourceBundle genRSB = this.getRSB();
        String conv_Name = genRSB.getString("DOC_CONV_NAME");
        WorkdeskModel currentworkdesk = null;
        WFDoctype wdocType = null;
        ServletRequest req = getRequest();
        this.m_strDocOrgName = WDCabinetList.getConfValue(getCabinetName(), "DocOrgName", "N");
        this.m_strAllowMultipleConversation = WDCabinetList.getConfValue(getCabinetName(), "AllowMultipleConversation", "Y");
        // Any exception from this lookup is swallowed, leaving the field at its initial empty
        // string.
        try {
            this.m_strNGDocApplet = WDCabinetList.getConfValue(getCabinetName(), "NGDocApplet", "N");
        } catch (Exception e) {
        }
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // The pid/wid/taskid triple is read unprefixed first, then with the textForm: prefix, then
        // with addForm:. Each fallback runs only when pid is still null and reads all three from
        // that one source.
        String pid = req.getParameter("pid");
        String wid = req.getParameter("wid");
        String taskid = req.getParameter("taskid");
        if (pid == null) {
            pid = req.getParameter("textForm:pid");
            wid = req.getParameter("textForm:wid");
            taskid = req.getParameter("textForm:taskid");
        }
        if (pid == null) {
            pid = req.getParameter("addForm:pid");
            wid = req.getParameter("addForm:wid");
            taskid = req.getParameter("addForm:taskid");
        }
        // Builds the workitem map key, e.g. pid "P1", wid "2", taskid "3" gives "P1_2_3", or
        // "P1_2" without a taskid. A missing key leaves currentworkdesk null, so every list,
        // string and flag below keeps its default.
        if (taskid != null && !taskid.isEmpty()) {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            currentworkdesk = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
        docTypeList = new ArrayList<>();
        if (currentworkdesk != null) {
            Iterator it = currentworkdesk.getDocTypeList().iterator();
            // JSON-style map of document type name to its modify flag attribute
            final StringBuilder strBldDocModifyFlagInfo = new StringBuilder();
            strBldDocModifyFlagInfo.append("{");
            // Count starts at -1 so the first increment yields index 0, which is the position
            // isDocTypeAddable receives with the list.
            int count = -1;
            int tempcount = 0;
            boolean setrendflg = false;
            // Runs only when the workitem has more than one document type, so a single-type list
            // gives no options and "{}".
            while (currentworkdesk.getDocTypeList().size() > 1 && it.hasNext()) {
                count++;
                wdocType = (WFDoctype) it.next();
                if (GeneralFns.isDocTypeAddable(currentworkdesk.getDocTypeList(), count, genRSB)) {
                    // Records that an addable type exists even if it is hidden; later steps depend
                    // on this.
                    setrendflg = true;
                    if (wdocType.isbVisible()) {
                        SelectItem doctype = null;
                        // The option label falls back to the definition name when the localized
                        // name is null or empty. Both branches write the same JSON entry and use
                        // the definition name as the option value.
                        if (wdocType.getLocalizedDocTypeName() != null && !wdocType.getLocalizedDocTypeName().equals("")) {
                            // Tempcount counts entries written, so a comma precedes all but the
                            // first, e.g. two types give {"A":"x","B":"y"}.
                            if (tempcount != 0) {
                                strBldDocModifyFlagInfo.append(",");
                            }
                            strBldDocModifyFlagInfo.append("\"").append(wdocType.getDocumentTypeDefName()).append("\"").append(":").append("\"").append(wdocType.getAttribute()).append("\"");
                            doctype = new SelectItem(wdocType.getDocumentTypeDefName(), wdocType.getLocalizedDocTypeName());
                            tempcount++;
                        } else {
                            if (tempcount != 0) {
                                strBldDocModifyFlagInfo.append(",");
                            }
                            strBldDocModifyFlagInfo.append("\"").append(wdocType.getDocumentTypeDefName()).append("\"").append(":").append("\"").append(wdocType.getAttribute()).append("\"");
                            doctype = new SelectItem(wdocType.getDocumentTypeDefName(), wdocType.getDocumentTypeDefName());
                            tempcount++;
                        }
                        docTypeList.add(doctype);
                        this.setRendered(true);
                    }
                }
            }
            strBldDocModifyFlagInfo.append("}");
            docModifyFlagInfo = strBldDocModifyFlagInfo.toString();
            // The label lets the inner loop leave both the loop and this block as soon as a
            // default is chosen.
            docTypeCheck:
            {
                // The size check comes first, so get(1) is only reached when index 1 exists. The
                // default docType is the first addable visible type, which is also the value of
                // the first dropdown option.
                if ((currentworkdesk.getDocTypeList().size() > 1) && ((WFDoctype) currentworkdesk.getDocTypeList().get(1) != null) && (setrendflg)) {
                    count = -1;
                    it = currentworkdesk.getDocTypeList().iterator();
                    while ((currentworkdesk.getDocTypeList().size() > 1) && (it.hasNext())) {
                        count++;
                        wdocType = (WFDoctype) it.next();
                        if ((GeneralFns.isDocTypeAddable(currentworkdesk.getDocTypeList(), count, genRSB)) && (wdocType.isbVisible())) {
                            this.setDocType(wdocType.getDocumentTypeDefName());
                            break docTypeCheck;
                        }
                    }
                } else if ((currentworkdesk.getDocTypeList().size() == 1) || (!setrendflg)) {
                    this.setRendered(false);
                }
            }
            // Distinguishes "addable types exist but all hidden" from "nothing addable".
            if ((setrendflg) && docTypeList.size() == 0) {
                this.bNotAddable = true;
            }
            if (!(DocOperationHelper.isOrgDocExist(currentworkdesk.getDocumentList(), conv_Name))) {
                this.setDisVal(true);
            }
            // Stops at the first document whose name starts with the conversation name.
            for (Iterator tableIterator = currentworkdesk.getDocumentList().iterator(); tableIterator.hasNext();) {
                boolean tmpBool = ((WFDocument) tableIterator.next()).getDocumentName().startsWith(conv_Name);
                if (tmpBool == true) {
                    this.setCheckValue(false);
                    break;
                }
            }
        }
    }

    public String getM_strDocOrgName() throws WFException {
        return this.m_strDocOrgName;
    }

    public void setM_strDocOrgName(String m_strDocOrgName) {
        this.m_strDocOrgName = m_strDocOrgName;
    }

    public String getM_strAllowMultipleConversation() throws WFException {
        return this.m_strAllowMultipleConversation;
    }

    public void setM_strAllowMultipleConversation(String m_strAllowMultipleConversation) {
        this.m_strAllowMultipleConversation = m_strAllowMultipleConversation;
    }

    public String getTextMessage() {
        return textMessage;
    }

    public void setTextMessage(String textMessage) {
        this.textMessage = textMessage;
    }

    public boolean isDisVal() {
        return disVal;
    }

    public void setDisVal(boolean disVal) {
        this.disVal = disVal;
    }

    public boolean isCheckValue() {
        return checkValue;
    }

    public void setCheckValue(boolean checkValue) {
        this.checkValue = checkValue;
    }

    public List getDocTypeList() {
        return docTypeList;
    }

    public void setDocTypeList(List docTypeList) {
        this.docTypeList = docTypeList;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public boolean isbNotAddable() {
        return bNotAddable;
    }

    public void setbNotAddable(boolean bNotAddable) {
        this.bNotAddable = bNotAddable;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getM_strCodebase() {
        HttpServletRequest request = getRequest();
        // Only WebScanIns equal to "N" yields the webscan.cab URL under the server's complete URL.
        // An absent or any other value yields "abc.htm". The value is recomputed on every call, so
        // anything set through the setter is overwritten.
        if (request.getParameter("WebScanIns") != null && request.getParameter("WebScanIns").equals("N")) {
            m_strCodebase = this.getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/webtop/scan/webscan.cab";
        } else {
            m_strCodebase = "abc.htm";
        }
        return m_strCodebase;
    }

    public void setM_strCodebase(String m_strCodebase) {
        this.m_strCodebase = m_strCodebase;
    }

    public String getM_strNGDocApplet() {
        return m_strNGDocApplet;
    }

    public void setM_strNGDocApplet(String m_strNGDocApplet) {
        this.m_strNGDocApplet = m_strNGDocApplet;
    }

    public boolean isM_bIE() {
        // Overwrites any value stored by the setter with whether the header contains "MSIE".
        this.m_bIE = getRequest().getHeader("User-Agent").indexOf("MSIE") != -1;
        return m_bIE;
    }

    public void setM_bIE(boolean m_bIE) {
        this.m_bIE = m_bIE;
    }

    public String getDocModifyFlagInfo() {
        return docModifyFlagInfo;
    }

    public void setDocModifyFlagInfo(String docModifyFlagInfo) {
        this.docModifyFlagInfo = docModifyFlagInfo;
    }

}
