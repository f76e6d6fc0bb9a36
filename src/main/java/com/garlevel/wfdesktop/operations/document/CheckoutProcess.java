/*
 * Request-scoped JSF bean that checks a workitem document out of the document store and, through a
 * separate action, clears that checkout. Reading the init property copies the document and
 * workitem identifiers from request parameters into fields and runs processCheckout.
 * processCheckout calls NGOCheckInCheckOutExt, writes one workitem log entry per returned document
 * and records failures in m_bError and m_strErrorMsg. chkInchkOut_action makes the same call with
 * a different flag, sets the cached document's checkout status to "N" and forwards the request to
 * a close page with display attributes. Both paths find the cached WorkdeskModel under the key
 * pid_wid, or pid_wid_taskid when a task id is present, while getdocumentCheckout only marks a
 * cached document as checked out by the current user.
 */
package com.garlevel.wfdesktop.operations.document;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFDms;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

@ManagedBean
@RequestScoped
public class CheckoutProcess extends WDBaseBean implements Serializable{

    /**
     * Assigned by getM_strInit and getdocumentCheckout; processCheckout reads cabinet and user
     * data from it, so it must be assigned before that call.
     */
    private WDSession m_objWDSession;
    private String m_strInit = "";
    /**
     * Each request-derived identifier keeps its empty default when its parameter is absent, so
     * with no pid and no wid the workitem lookup key becomes "_".
     */
    private String m_strDocIndex = "" ;
    private String m_strDocName = "" ;
    private String m_strcomments = "" ;
    private String m_strDocExt = "" ;
    private String m_strPId = "" ;
    private String m_strWId = "" ;
	private String m_strTaskId = "";
    private String m_strIsIndex = "" ;
    private String documentCheckout = "" ;
    /**
     * Error state read by the page; set on a non-zero status, on a failed document or on any
     * caught exception, and cleared within this class only at the start of chkInchkOut_action.
     */
    private String m_strErrorMsg = "";
    private boolean m_bError = false;
    private String m_strImgIndex = "" ;
    private String m_strVolIndex = "" ;

    /**
     * The page reads this property as a trigger: the getter performs the checkout as a side effect
     * and returns m_strInit, which is empty unless a setter changed it.
     */
    public String getM_strInit() {
        HttpServletRequest request = getRequest();
        m_objWDSession = getWDSession();
		HttpSession session =  (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
        // Without a current request, no parameters are read and no checkout is attempted.
        if ( request != null ) {
            if ( request.getParameter("DocId") != null ) {
                m_strDocIndex = request.getParameter("DocId");
            }
            if ( request.getParameter("DocName") != null ) {
                m_strDocName = request.getParameter("DocName");
            }
            if ( request.getParameter("comments") != null ) {
                m_strcomments = request.getParameter("comments");
            }
            if ( request.getParameter("Ext") != null ) {
                m_strDocExt = request.getParameter("Ext");
            }
            if ( request.getParameter("pid") != null ) {
                m_strPId = request.getParameter("pid");
            }
            if ( request.getParameter("wid") != null ) {
                m_strWId = request.getParameter("wid");
            }
			if ( request.getParameter("taskid") != null ) {
                m_strTaskId = request.getParameter("taskid");
            }
            if ( request.getParameter("ISIndex") != null ) {
                m_strIsIndex = request.getParameter("ISIndex");
            }
            if ( request.getParameter("ImgIndex") != null ) {
                m_strImgIndex = request.getParameter("ImgIndex");
            }
            if ( request.getParameter("VolIndex") != null ) {
                m_strVolIndex = request.getParameter("VolIndex");
            }
            // Errors from processCheckout become page state instead of propagating; a WFException
            // supplies its description, and any other exception supplies its message.
            try {
                this.processCheckout(session);
            } catch ( WFException ex ) {
                this.m_bError = true;
                this.m_strErrorMsg = ex.getDescription();
            } catch ( Exception ex ) {
                this.m_bError = true;
                this.m_strErrorMsg = ex.getMessage();
            }
        }
        return m_strInit;
    }
	
	/**
	 * Action handler that calls NGOCheckInCheckOutExt with "U" instead of the "Y" used by
	 * processCheckout, logs action code "91", sets the cached document's checkout status to "N"
	 * and forwards to closeChk.jsp with Operation=UC. A non-zero status returns before any cache
	 * change or forward; failures of the forward itself are only printed, and other exceptions
	 * become m_bError and m_strErrorMsg.
	 */
	public void chkInchkOut_action(ActionEvent event)
	{
		try{
            // Reset so that only failures from this action are reported.
            this.m_bError = false;
			this.m_strErrorMsg = "";
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletRequest webRequest = (HttpServletRequest)context.getExternalContext().getRequest();
			HttpServletResponse webResponse = (HttpServletResponse) FacesContext.getCurrentInstance().getExternalContext().getResponse();
			HttpSession webSession = webRequest.getSession();
			String pid = webRequest.getParameter("pid");
			String wid = webRequest.getParameter("wid");
			String taskid = webRequest.getParameter("taskid");
			String DocId = webRequest.getParameter("DocId");
            String fromDocList = webRequest.getParameter("fromDocList");
            String index = webRequest.getParameter("index");
            boolean isDocOrgName = false;            
            // Cabinet setting DocOrgName; "Y" in any letter case makes the display name carry the
            // document's comment and application in brackets.
            isDocOrgName = WDCabinetList.getConfValue(this.getCabinetName(), "DocOrgName", "N").equalsIgnoreCase("Y");
			StringBuilder documentAndDiskname = new StringBuilder("");
			LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
			// Key pid_wid, for example "12_3"; with taskid "7" the key "12_3_7" replaces this
			// first lookup.
			WorkdeskModel currentworkdesk=(WorkdeskModel) workitemMap.get(pid+"_"+wid);
			if (taskid!=null && !taskid.isEmpty())
			{
				currentworkdesk=(WorkdeskModel) workitemMap.get(pid+"_"+wid+"_"+taskid);
			}
			
			ArrayList list =  currentworkdesk.getDocumentList() ;  
			// Only DocId builds the index list here, while processCheckout also passes the ISIndex
			// parameter.
			String documentList 		= WFDms.getCheckinCheckoutIndexList(DocId, null, null, null, null, null, null);
			String strNGOCheckinCheckoutExt 		= WFDms.NGOCheckInCheckOutExt(webSession, 
														getWDSession().getM_objCabinetInfo().getM_strCabinetName(), 
														getWDSession().getM_objUserInfo().getM_strSessionId(), 
														null, "1000", "U", "N", documentList );
			WFXmlResponse NGOCheckinCheckoutExt = new WFXmlResponse(strNGOCheckinCheckoutExt);
			// Status must parse as an integer; a non-numeric value throws NumberFormatException,
			// which the generic catch below turns into the error message.
			int nWorkitemMainCode = Integer.parseInt(NGOCheckinCheckoutExt.getVal("Status"));
			if(nWorkitemMainCode!=0){
				 this.m_bError = true;
				 this.m_strErrorMsg = NGOCheckinCheckoutExt.getVal("Error");
				 return;
			}
			if(nWorkitemMainCode==0)
			{
				// Linear scan of the cached documents for DocId, where the last match wins; with
				// no match, doc stays a new WFDocument whose comment and application fill the
				// bracketed suffix.
				Iterator it = list.iterator();
				WFDocument doc=new WFDocument();
				while ( it.hasNext() )
				{
					WFDocument tempdoc=(WFDocument) it.next(); 
					if(DocId.equals(tempdoc.getDocumentIndex()))
					{						
						doc = tempdoc;						
					}
				}
				// The display name starts from the response's DocumentName, so "Invoice" with
				// comment "scan" and application "pdf" becomes "Invoice(scan.pdf)" when DocOrgName
				// is on.
				documentAndDiskname = new StringBuilder(NGOCheckinCheckoutExt.getVal("DocumentName"));
				if(isDocOrgName)
                    {
                        documentAndDiskname.append("("+doc.getComment()+"."+doc.getCreatedByAppName()+")");
                    }
				// One log entry with action code "91" is written per Document element, and each
				// entry carries the same name built above.
				WFXmlList donelist = NGOCheckinCheckoutExt.createList("Documents", "Document");
				donelist.reInitialize();
				while( donelist.hasMoreElements() ) {
					// The port is parsed from the cabinet info on every pass, so a non-numeric
					// port throws before the first log entry.
					int port = Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort());
					WDWorkitem.WFGenerateLog(getWDSession().getM_objCabinetInfo().getM_strServerIP(), 
						port, 
						getWDSession().getM_objCabinetInfo().getM_strCabinetName(), 
						getWDSession().getM_objUserInfo().getM_strSessionId(),
						currentworkdesk.getWorkitem().getProcessInstanceId(), 
						currentworkdesk.getWorkitem().getWorkitemID(), 
						currentworkdesk.getWorkitem().getRouteId(), 
						currentworkdesk.getWorkitem().getWorkStageID(), "91", documentAndDiskname.toString() );
					donelist.skip();  
				}
			}
			// Position of DocId in the cached list, used to set the status and to read the name
			// and index passed to the page.
			int attachindex = DocOperationHelper.findDocIdIndex(currentworkdesk.getDocumentList(), DocId);		
            ((WFDocument)(WFDocument)currentworkdesk.getDocumentList().get(attachindex)).setCheckoutStatus("N");
            UIViewRoot view = null;
            // The view is created now but installed as the root only after the request attributes
            // are set.
            view = getApplication().getViewHandler().createView(this.getFacesContext(),"/components/workitem/document/checkin/closeChk.jsp?Operation=UC");
			
			// The document type comes from the type that DocOperationHelper derives from the
			// returned DocumentName; an unknown type falls back to an empty WFDoctype so the
			// attribute checks still run.
			WFDoctype docType =  DocOperationHelper.getdocType(currentworkdesk.getDocTypeList(), DocOperationHelper.findDocType(NGOCheckinCheckoutExt.getVal("DocumentName")));
			if(docType==null){ docType = new WFDoctype(); }
			String attachmentStatusString = docType.getAttribute();
			// The attribute is lowered, and null becomes ""; "-1" maps to "a", so only "t" or "T"
			// marks the document as attached, for example "T" becomes "t" and gives true while
			// "-1" becomes "a" and gives false.
			attachmentStatusString = (attachmentStatusString==null)?"":attachmentStatusString.toLowerCase();
			if ( attachmentStatusString.equalsIgnoreCase("-1"))
					attachmentStatusString = "a";
			boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");
			String docFlag = WDCabinetList.getConfValue(this.getCabinetName(), "DeleteDocFlag", "false");
			
			webRequest.setAttribute("Operation", "UC");
			// The owner index reaches the page only when the cabinet's DeleteDocFlag is "true" and
			// either the document is attached or the workdesk has a ScanTool interface with
			// exactly one document type; otherwise docowner is empty.
			if( docFlag.equalsIgnoreCase("true") && (attachedDocStatus || ((currentworkdesk.getInterfaceMap().containsKey("ScanTool") && currentworkdesk.getDocTypeList().size()==1))))
				webRequest.setAttribute("docowner", NGOCheckinCheckoutExt.getVal("OwnerIndex"));
			else
				webRequest.setAttribute("docowner", "");
            webRequest.setAttribute("docName",((WFDocument)(WFDocument)currentworkdesk.getDocumentList().get(attachindex)).getDocumentName());    
            webRequest.setAttribute("docIndex", ((WFDocument)(WFDocument)currentworkdesk.getDocumentList().get(attachindex)).getDocumentIndex());    
            // Stored as the StringBuilder object rather than a String.
            webRequest.setAttribute("docDisplayName", documentAndDiskname);    
			// fromDocList and index are passed on only when the caller sent fromDocList.
			if(fromDocList != null)
            {
                webRequest.setAttribute("fromDocList",fromDocList);
                webRequest.setAttribute("index",index);
            }
            this.getFacesContext().setViewRoot(view);  
            try {
			// Forwarding to the new view id and then calling responseComplete keeps JSF from
			// rendering its own response; IO and servlet failures here are printed but do not set
			// m_bError.
			webRequest.getRequestDispatcher(this.getFacesContext().getViewRoot().getViewId()).forward(webRequest, webResponse);
			FacesContext.getCurrentInstance().responseComplete();  
            } catch ( IOException ex ) {
                WDUtility.printErr(ex.getMessage(), ex);
            } catch (ServletException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
            }
	}catch(WFException ex){
                this.m_bError = true;
                this.m_strErrorMsg = ex.getDescription();
            }catch(Exception ex){
                this.m_bError = true;
                this.m_strErrorMsg = ex.getMessage();
            }
	}
    /**
     * Used to process checkout
     * @param session the current HTTP session
     * @throws WFException, Exception 
     */
    public void processCheckout(HttpSession session) throws WFException, Exception {
        // Uses m_objWDSession, so getM_strInit must assign it before this call; the "Y" flag
        // requests the checkout and each returned document is logged with code "89".
        LinkedHashMap mapWorkitem = getWDWorkitems().getWorkItems();
        WorkdeskModel wdmodel = (WorkdeskModel) mapWorkitem.get( this.m_strPId + "_" + this.m_strWId);
		if(this.m_strTaskId != null && !this.m_strTaskId.isEmpty()){		
			wdmodel = (WorkdeskModel) mapWorkitem.get( this.m_strPId + "_" + this.m_strWId + "_" + this.m_strTaskId);
		}
        // Unlike chkInchkOut_action, this passes the ISIndex parameter value along with the
        // document index.
        String documentList = WFDms.getCheckinCheckoutIndexList(this.m_strDocIndex, this.m_strIsIndex, null, null, null, null, null);
        String strNGOCheckinCheckoutExt = WFDms.NGOCheckInCheckOutExt(session, 
            m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(),
            m_objWDSession.getM_objUserInfo().getM_strSessionId(), 
            null, "1000", "Y", "N", documentList);
        WFXmlResponse NGOCheckinCheckoutExt = new WFXmlResponse(strNGOCheckinCheckoutExt);
        // A non-zero overall status records the error but does not return, so the FailedDocuments
        // scan below still runs.
        int nWorkitemMainCode =  Integer.parseInt(NGOCheckinCheckoutExt.getVal("Status"));
        if(nWorkitemMainCode!=0)
        {
            this.m_bError = true;
            this.m_strErrorMsg = NGOCheckinCheckoutExt.getVal("Error");
        }
        int nMainCode = Integer.parseInt(NGOCheckinCheckoutExt.getVal("Status"));
		// The status is parsed again, and only a zero value leads to the per-document logging.
		if(nMainCode== 0){
            boolean isDocOrgName = false; 
            isDocOrgName = WDCabinetList.getConfValue(this.getCabinetName(), "DocOrgName", "N").equalsIgnoreCase("Y");
			WFXmlList donelist = NGOCheckinCheckoutExt.createList("Documents", "Document");
			donelist.reInitialize();
			while( donelist.hasMoreElements() ) {
                // Name, comment and application come from each Document element of the response,
                // not from the cached list; with DocOrgName "Y", the values "Report", "draft" and
                // "doc" give "Report(draft.doc)".
                String documentAndDiskname = donelist.getVal("DocumentName");
                if(isDocOrgName)
                {
                    documentAndDiskname+="("+donelist.getVal("Comment")+"."+donelist.getVal("CreatedByAppName") +")";
                }
				int port = Integer.parseInt(m_objWDSession.getM_objCabinetInfo().getM_strServerPort());
				WDWorkitem.WFGenerateLog(m_objWDSession.getM_objCabinetInfo().getM_strServerIP(), 
					port, 
					m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), 
					m_objWDSession.getM_objUserInfo().getM_strSessionId(),
					wdmodel.getWorkitem().getProcessInstanceId(), 
					wdmodel.getWorkitem().getWorkitemID(), 
					wdmodel.getWorkitem().getRouteId(), 
					wdmodel.getWorkitem().getWorkStageID(), "89", documentAndDiskname);
				donelist.skip();
			}
		}
		// Each failed entry with a non-zero status overwrites the message, so only the last such
		// failure's message remains.
		WFXmlList list = NGOCheckinCheckoutExt.createList("FailedDocuments", "FailedDocument"); 
		list.reInitialize();
		while( list.hasMoreElements() ) {
			nWorkitemMainCode = Integer.parseInt(list.getVal("Status"));
			if(nWorkitemMainCode!=0)
			{
				this.m_bError = true;
				this.m_strErrorMsg = list.getVal("Error");
			}
			list.skip();
		}
    }
  
	/**
	 * Getter used for its side effect: it puts the resolved workitem into the request as
	 * currentworkitem, marks the cached document for DocId as checked out by the current user, and
	 * returns "".
	 */
	public String getdocumentCheckout(){
      HttpServletRequest request = getRequest();
      m_objWDSession = getWDSession();
      HttpSession session =  (HttpSession)FacesContext.getCurrentInstance().getExternalContext().getSession(false);
    if ( request != null ) {
        String DocIndex = request.getParameter("DocId");
        String strDocName = request.getParameter("DocName");
        request.getParameter("comments");
        String strDocExt = request.getParameter("Ext");
        String pid = request.getParameter("pid");
        String wid = request.getParameter("wid");
		String taskid = request.getParameter("taskid");

        String strDocFullName = strDocName + "." + strDocExt;
        strDocFullName = WDUtility.Replace(strDocFullName, "'","\\'");
        strDocFullName = WDUtility.Replace(strDocFullName, "\"", "\\\"");            
        LinkedHashMap workitem = getWDWorkitems().getWorkItems();
        WorkdeskModel wdmodel = (WorkdeskModel) workitem.get(pid+"_"+wid);
		if(taskid != null && !taskid.isEmpty()){
			wdmodel = (WorkdeskModel) workitem.get(pid+"_"+wid+"_"+taskid);
		}
		request.setAttribute("currentworkitem", wdmodel);
		wdmodel.getDocumentList();		  
		WFDocument doc = DocOperationHelper.getDocumentForId(DocIndex);
		// The user index is stored as the checkout user, turned into a String by concatenating "".
		doc.setCheckoutStatus("Y");
		doc.setCheckoutBy( m_objWDSession.getM_objUserInfo().getM_strUserIndex()+"");
	}
        return "";
    }
	
	public void setDocumentCheckout(String documentCheckout){
          this.documentCheckout = documentCheckout;
     }

    public void setM_strInit(String m_strInit) {
        this.m_strInit = m_strInit;
    }
    public String getM_strDocIndex() {
        return m_strDocIndex;
    }

    public void setM_strDocIndex(String m_strDocIndex) {
        this.m_strDocIndex = m_strDocIndex;
    }

    public String getM_strDocName() {
        return m_strDocName;
    }

    public void setM_strDocName(String m_strDocName) {
        this.m_strDocName = m_strDocName;
    }

    public String getM_strcomments() {
        return m_strcomments;
    }

    public void setM_strcomments(String m_strcomments) {
        this.m_strcomments = m_strcomments;
    }

    public String getM_strDocExt() {
        return m_strDocExt;
    }

    public void setM_strDocExt(String m_strDocExt) {
        this.m_strDocExt = m_strDocExt;
    }

    public String getM_strPId() {
        return m_strPId;
    }

    public void setM_strPId(String m_strPId) {
        this.m_strPId = m_strPId;
    }

    public String getM_strWId() {
        return m_strWId;
    }

    public void setM_strWId(String m_strWId) {
        this.m_strWId = m_strWId;
    }
    public String getM_strIsIndex() {
        return m_strIsIndex;
    }

    public void setM_strIsIndex(String m_strIsIndex) {
        this.m_strIsIndex = m_strIsIndex;
    }

    /**
     * @return the m_strErrorMsg
     */
    public String getM_strErrorMsg() {
        return m_strErrorMsg;
    }

    /**
     * @param m_strErrorMsg the m_strErrorMsg to set
     */
    public void setM_strErrorMsg(String m_strErrorMsg) {
        this.m_strErrorMsg = m_strErrorMsg;
    }

    /**
     * @return the m_bError
     */
    public boolean isM_bError() {
        return m_bError;
    }

    /**
     * @param m_bError the m_bError to set
     */
    public void setM_bError(boolean m_bError) {
        this.m_bError = m_bError;
    }

	public String getM_strTaskId() {
		return m_strTaskId;
	}

	public void setM_strTaskId(String m_strTaskId) {
		this.m_strTaskId = m_strTaskId;
	}

    public String getM_strImgIndex() {
        return m_strImgIndex;
    }

    public void setM_strImgIndex(String m_strImgIndex) {
        this.m_strImgIndex = m_strImgIndex;
    }

    public String getM_strVolIndex() {
        return m_strVolIndex;
    }

    public void setM_strVolIndex(String m_strVolIndex) {
        this.m_strVolIndex = m_strVolIndex;
    }
}
