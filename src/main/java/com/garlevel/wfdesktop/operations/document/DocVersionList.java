/*
 * Request-scoped JSF bean that loads the version history of one document for a page. Reading the
 * init property takes the DeleteFlag parameter, finds the cached WorkdeskModel under pid_wid or
 * pid_wid_taskid, and asks DocOperationHelper whether all documents are shown. It then calls
 * getVersionList, which calls NGOGetVersionList for the DocId parameter, turns each Version
 * element into a WDVersionInfo in m_listVersionList, and marks the last one as the latest version.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDVersionInfo;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@ManagedBean
@RequestScoped
public class DocVersionList extends WDBaseBean implements Serializable{

	private String m_strInit = "";
	/**
	 * The count the server reports in NoOfRecordsFetched, which is not necessarily the size of
	 * m_listVersionList.
	 */
	private int m_iNoOfRecFetched;
    
    private boolean m_bShowAllDoc;
    private ArrayList m_listVersionList;

	/**
	 * Raw DeleteFlag request parameter, null when the parameter is absent.
	 */
	private String m_strDeleteFlag = "";

	/**
	 * This getter performs the load; a caught WFException gets no handling, so m_listVersionList
	 * keeps whatever entries were added before it was thrown.
	 */
	public String getM_strInit() {
		try {
			HttpSession session = getSession();
			HttpServletRequest request = getRequest();
			m_strDeleteFlag = request.getParameter("DeleteFlag");		
			LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
			WorkdeskModel wdmodel=null;
			// A non-empty taskid gives the key pid_wid_taskid, such as "12_3_7"; otherwise the key
			// is pid_wid, such as "12_3".
			if(request.getParameter("taskid")!=null && !request.getParameter("taskid").isEmpty())	
			{
				wdmodel=(WorkdeskModel) workitemMap.get(request.getParameter("pid")+"_"+request.getParameter("wid")+"_"+ request.getParameter("taskid"));
			}
			else
			{
				wdmodel=(WorkdeskModel) workitemMap.get(request.getParameter("pid")+"_"+request.getParameter("wid"));
			}				
            this.m_bShowAllDoc = DocOperationHelper.showAllDoc(wdmodel);
            this.getVersionList(session);
		} catch ( WFException ex ) {
        }
		return m_strInit;
	}
    /**
     * Used to get VersionList
     */
    public void getVersionList(HttpSession session)throws WFException{
        // A fresh list on each call keeps repeated loads from accumulating entries.
        this.m_listVersionList = new ArrayList();
        String versionNo = "0.01";
		// Requests the versions of the DocId parameter, passing "0.01" as the version and "255" as
		// the last argument.
		String strGetVersionList = WFDms.NGOGetVersionList(session, 
                                                                getWDSession().getM_objCabinetInfo().getM_strCabinetName(), 
                                                                getWDSession().getM_objUserInfo().getM_strSessionId(), 
                                                                getRequest().getParameter("DocId"),
                                                                versionNo,
                                                                "255");
		WFXmlResponse NGOGetVersionList = new WFXmlResponse(strGetVersionList);
		WFXmlList versionList = NGOGetVersionList.createList("Versions", "Version");
		int nMainCode =  Integer.parseInt(NGOGetVersionList.getVal("Status"));
		NGOGetVersionList.getVal("TotalNoOfRecords");
		// Must parse as an integer; a NumberFormatException is not a WFException, so it passes
		// through the catch in getM_strInit.
		this.m_iNoOfRecFetched =  Integer.parseInt(NGOGetVersionList.getVal("NoOfRecordsFetched"));
        WDVersionInfo objVersionInfo = null;
		while( versionList.hasMoreElements() ) {
            objVersionInfo = new WDVersionInfo();
            objVersionInfo.setM_strDocIndex(versionList.getVal("DocumentIndex"));
            objVersionInfo.setM_strParentFolderIndex(versionList.getVal("ParentFolderIndex"));
            objVersionInfo.setM_strVersionNo(versionList.getVal("VersionNo"));
            objVersionInfo.setM_strVersionComment(versionList.getVal("VersionComment"));
            // The server timestamp is converted to the user's date format with "/" as separator.
            objVersionInfo.setM_strCreationDateTime(WDUtility.dateDBtoLocal(versionList.getVal("CreationDateTime"), getDateFormat(), "/"));
            objVersionInfo.setM_strName(versionList.getVal("Name"));
            objVersionInfo.setM_strISIndex(versionList.getVal("ISIndex"));
            objVersionInfo.setM_strNoOfPages(versionList.getVal("NoOfPages"));
            objVersionInfo.setM_strLockFlag(versionList.getVal("LockFlag"));
            objVersionInfo.setM_strLockByUser(versionList.getVal("LockByUser"));
            // The application name is stored in lower case, while the icon path below uses the
            // unmodified value.
            objVersionInfo.setM_strCreatedByAppName(versionList.getVal("CreatedByAppName").toLowerCase());
            objVersionInfo.setM_strFTSFlag(versionList.getVal("FTSFlag"));
            objVersionInfo.setM_strPullPrintFlag(versionList.getVal("PullPrintFlag"));
            objVersionInfo.setM_strDocumentType(versionList.getVal("DocumentType"));
            objVersionInfo.setM_strOwner(versionList.getVal("Owner"));
            objVersionInfo.setM_strCreatedByUser(versionList.getVal("CreatedByUser"));
            // The icon uses the response-level CheckoutStatus, so every version gets the same
            // checkout state.
            objVersionInfo.setM_strIconPath(WDUtility.getIconPath(versionList.getVal("CreatedByAppName"), NGOGetVersionList.getVal("CheckoutStatus")));
            this.m_listVersionList.add(objVersionInfo);
			versionList.skip();  
		}
        // Only the last element in response order is flagged as latest, and an empty response
        // flags nothing.
        if ( objVersionInfo != null )
            objVersionInfo.setM_bLatestDocumentVersion(true);
    }

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
    
    /**
     * @return the m_bShowAllDoc
     */
    public boolean isM_bShowAllDoc() {
        return m_bShowAllDoc;
    }

    /**
     * @param m_bShowAllDoc the m_bShowAllDoc to set
     */
    public void setM_bShowAllDoc(boolean m_bShowAllDoc) {
        this.m_bShowAllDoc = m_bShowAllDoc;
    }
    
    /**
     * @return the m_listVersionList
     */
    public ArrayList getM_listVersionList() {
        return m_listVersionList;
    }

    /**
     * @param m_listVersionList the m_listVersionList to set
     */
    public void setM_listVersionList(ArrayList m_listVersionList) {
        this.m_listVersionList = m_listVersionList;
    }

	public void setM_iNoOfRecFetched(int m_iNoOfRecFetched) {
		this.m_iNoOfRecFetched = m_iNoOfRecFetched;
	}

	public int getM_iNoOfRecFetched() {
		return m_iNoOfRecFetched;
	}

	public String getM_strDeleteFlag() {
		return m_strDeleteFlag;
	}

	public void setM_strDeleteFlag(String m_strDeleteFlag) {
		this.m_strDeleteFlag = m_strDeleteFlag;
	}
}
