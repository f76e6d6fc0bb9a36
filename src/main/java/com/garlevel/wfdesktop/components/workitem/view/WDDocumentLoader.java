/*
 * Resolves one document of an open work item from the request parameters and prepares what the
 * viewer page needs to show it. The constructor finds the work item model in the session's work
 * item map and picks the document whose index matches docIndex. For type "I" it builds two applet
 * strings through WDDocumentView, unless the cabinet's IsOpAll setting is "Y". Every other type
 * gets an iframe URL from getIframeString. The page reads the outcome through the getters:
 * renderApplet and styleToolbar tell it which mode was chosen, and titleVal holds the document
 * name.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
public class WDDocumentLoader extends WDBaseBean {

	private String titleVal = "";
	private ArrayList viewableDocumentList;
	private WorkdeskModel currentworkdesk;
	private boolean renderApplet = false;
	private String strResponse;
	private String ifrmUrl = null;
	private String strResponse1;
	private boolean styleToolbar;
	/**
	 * Static, so every instance shares it, and each construction overwrites it with the current
	 * session's web context path.
	 */
	public static String sContextPath;
	private WFDocument selectedDocument;
	
	public WDDocumentLoader(){
		FacesContext context=FacesContext.getCurrentInstance();
		sContextPath=getWDSession().getM_strWebContextPath();
		HttpServletRequest webRequest= (HttpServletRequest) context.getExternalContext().getRequest();
		String pid = webRequest.getParameter("pid");
		String wid = webRequest.getParameter("wid");
		String taskid = webRequest.getParameter("taskid");
		LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
		// The key includes the task id only when one is given: pid 5, wid 2, taskid 7 looks up
		// "5_2_7", while a missing or empty taskid looks up "5_2". The work item must already be
		// in the map under that key, because its document list is read below.
		if(taskid!=null && !taskid.isEmpty()){
			currentworkdesk = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
		}else{
			currentworkdesk = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
		}
		
		// Compared with equals against each document index below, so the request must carry this
		// parameter.
		String docIndex = webRequest.getParameter("docIndex");
		

		ArrayList list = currentworkdesk.getDocumentList();
		Iterator it = list.iterator();
		
		// Used when no listed document has the requested index, and selectedDocument is then left
		// unset. The loop does not stop at a match, so if several documents share the index the
		// last one is kept.
		WFDocument doc = new WFDocument();
		while(it.hasNext()){
			WFDocument tempdoc = (WFDocument) (it.next());
			if(docIndex.equals(tempdoc.getDocumentIndex())){
				 doc = tempdoc;
				 setSelectedDocument(doc);
			}
		}
		
		
		// Type "I" takes the applet path; every other type is shown in an iframe.
		if(doc.getDocumentType().equalsIgnoreCase("I")){
			WDDocumentView wDDocumentView = new WDDocumentView(getCurrentworkdesk());
			
			boolean isOpAll=false;
			// The setting defaults to "N", so only an explicit "Y" (any case) skips building the
			// applet strings while still styling the toolbar.
			isOpAll=WDCabinetList.getConfValue(this.getCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
			if(isOpAll==true)
			{
				this.setRenderApplet(false);
				this.setStyleToolbar(true);
			}
			else
			{
				// The same work item and document are asked for in two formats: "html" is exposed
				// by getAppletString and "docList" by getAppletString1.
				strResponse = wDDocumentView.getAppString(currentworkdesk,doc,"html");
				strResponse1 = wDDocumentView.getAppString(currentworkdesk,doc,"docList");
				this.setRenderApplet(true);
				this.setStyleToolbar(true);
			}
		}else{
			// Iframe mode renders no applet and no toolbar styling; the page loads ifrmUrl
			// instead.
			ifrmUrl = getIframeString(doc,wid,pid,taskid);	
			this.setRenderApplet(false);
			this.setStyleToolbar(false);
		}
		this.setTitleVal(doc.getDocumentName());
	}
	public String getTitleVal() {
		return titleVal;
	}

	

	public void setTitleVal(String titleVal) {
		this.titleVal = titleVal;
	}
	
	public String getAppletString(){
		return this.strResponse;
	}
	public String getAppletString1(){
		return this.strResponse1;
	}

	/**
	 * Builds the getdocument servlet URL for one document, URL-encoding every query value through
	 * encodeParam. Any exception is logged, and the method returns what it had built so far, which
	 * is null if it failed before the base URL was assigned.
	 */
	public String getIframeString(WFDocument doc,String wid,String pid, String taskid){
		String iframeString = null;
		FacesContext context=FacesContext.getCurrentInstance();
		WDSession wfsession = getWDSession();
		String strSessionVal = wfsession.getM_strSessionValue();
		if (strSessionVal.length() == 0)
			strSessionVal = wfsession.getM_strSessionValue();
		HttpServletRequest req= (HttpServletRequest) context.getExternalContext().getRequest();

		try{
			// ISIndex has the form "imageIndex#volumeIndex#..."
			String strISIndex=doc.getISIndex();
			String strImgIndex = "";
			String strVolIndex = "";
			// With no "#", the whole value is the image index and the volume defaults to "1".
			// Otherwise the text before the first "#" is the image index and the next field is the
			// volume: "12#3#0" gives image "12" and volume "3", and "12#3" also gives volume "3".
			if(strISIndex.indexOf("#")==-1)
			{
				strImgIndex = strISIndex;
				strVolIndex = "1";
			}
			else
			{
				strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1, strISIndex.length());
				if(strISIndex.indexOf("#") != -1)
					strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				else
					strVolIndex = strISIndex;
			}
			String docExt=doc.getCreatedByAppName();
			
			String extAdd = "";
			// A missing extension, or the literal text "null", leaves both the DocExt value and
			// the name suffix empty. Otherwise "pdf" becomes DocExt "pdf" and suffix ".pdf".
			if(docExt!=null && !docExt.equalsIgnoreCase("null")){
				extAdd="."+docExt;
			}else{
				docExt = "";
			}
			// Any extension containing "mht" puts the fixed suffix ".mht" on DocumentName; the
			// rest of the URL is the same as in the other branch.
			if(docExt.indexOf("mht")!=-1){
				iframeString=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet" + 
				"/getdocument?ImgIndex=" + encodeParam(strImgIndex) +
				"&VolIndex=" + encodeParam(strVolIndex) + 
				"&DocExt=" + encodeParam(docExt) + 
				"&DocIndex=" + encodeParam(doc.getDocumentIndex()) + 
				"&PageNo=1" + 
				"&NoOfPages=" + encodeParam(doc.getNoOfPages()) +
				"&DocumentName=" + encodeParam(doc.getDocumentName()+".mht") +
				"&WD_UID=" + encodeParam(wfsession.getM_strUniqueUserId()) +
				"&DocSize=" + encodeParam(doc.getOrigDocumentSize()) + 
				"&wid="+encodeParam(wid)+
				"&pid="+encodeParam(pid)+
				"&taskid="+encodeParam(taskid);
			
			}else{
				iframeString=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet" + 
				"/getdocument?ImgIndex=" + encodeParam(strImgIndex) +
				"&VolIndex=" + encodeParam(strVolIndex) + 
				"&DocExt=" + encodeParam(docExt) + 
				"&DocIndex=" + encodeParam(doc.getDocumentIndex()) + 
				"&PageNo=1" + 
				"&NoOfPages=" + encodeParam(doc.getNoOfPages()) +
				"&DocumentName=" + encodeParam(doc.getDocumentName()+extAdd) +
				"&WD_UID=" + encodeParam(wfsession.getM_strUniqueUserId()) +
				"&DocSize=" + encodeParam(doc.getOrigDocumentSize()) + 
				"&wid="+encodeParam(wid)+
				"&pid="+encodeParam(pid)+
				"&taskid="+encodeParam(taskid);
			
				
			}
			
			// A request token is created once per session and reused afterwards, so every URL
			// built in the same session carries the same ReqToken.
			if(wfsession.getStr_ReqToken()==null || wfsession.getStr_ReqToken().equalsIgnoreCase("")){
				String reqToken = WDUtility.MakeUniqueNumber();
				wfsession.setStr_ReqToken(reqToken);
			}
			
			iframeString += "&ReqToken=" + encodeParam(wfsession.getStr_ReqToken());
			
			
			iframeString += "&uid=1";
			
			// This is appended after the query, so it is a URL fragment that stays in the browser
			// and is not sent to the servlet.
			iframeString += "#toolbar=0&navpanes=0";

		}catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}

		return iframeString;
	}

	/**
	 * String.valueOf turns null into the text "null", so a null argument becomes the value "null"
	 * rather than an empty parameter. UTF-8 form encoding turns spaces into "+".
	 */
	private static String encodeParam(Object value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	public String getIfrmUrl() {
		return ifrmUrl;
	}

	public void setIfrmUrl(String ifrmUrl) {
		this.ifrmUrl = ifrmUrl;
	}
	
	
	public boolean isRenderApplet() {
		return renderApplet;
	}
	public void setRenderApplet(boolean renderApplet) {
		this.renderApplet = renderApplet;
	}
	public boolean isStyleToolbar() {
		return styleToolbar;
	}
	public void setStyleToolbar(boolean styleToolbar) {
		this.styleToolbar = styleToolbar;
	}
	public WFDocument getSelectedDocument() {
		return selectedDocument;
	}
	public void setSelectedDocument(WFDocument selectedDocument) {
		this.selectedDocument = selectedDocument;
	}
	public WorkdeskModel getCurrentworkdesk() {
		return currentworkdesk;
	}
	public void setCurrentworkdesk(WorkdeskModel currentworkdesk) {
		this.currentworkdesk = currentworkdesk;
	}
	
}
