/*
 * Backing bean for the document pane of an open workitem. The constructor reads cabinet settings
 * and request parameters, then picks the document to show. That is the preferred or latest
 * document of the default type, or else the first viewable one. It then sets the CSS display
 * strings that show or hide each toolbar action, and chooses between rendering an applet or an
 * iframe. getViewableDocList builds and caches the filtered document list and sets per-document
 * enable flags and display names. getDocumentNamesList turns that list into select items plus a
 * JSON map, while getIframeString and getAppString build the document servlet URLs and the applet
 * markup from the selected document.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.mvcbeans.controller.ajax.handler.DocumentHandler;
import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.util.WFConfiguration;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Most visible state is held as CSS strings (strShow or strHide) or booleans that the page binds
 * to. These are filled once by the constructor, except for the getters that recompute on every
 * call.
 */
public class WDDocumentView extends WDBaseBean implements Serializable {
	/**
	 * Workitem model every lookup goes through: document list, doc type list, view mode, workitem
	 * ids and interface map.
	 */
	WorkdeskModel wdmodel = null;
	/**
	 * Document selected by the constructor; stays null when no viewable document exists, and the
	 * URL and page-count getters check or use it.
	 */
	WFDocument  doc=null;
	public static Logger log=Logger.getLogger(WDDocumentView.class);	
	/**
	 * Value given to a style field to hide an element; strShow below is the value that makes it
	 * visible inline.
	 */
	String strHide="display : none;";
	String strShow="display : inline;";
	/**
	 * When "Y", display names get a "(comment.extension)" suffix in getViewableDocList; falls back
	 * to "Y" if the cabinet lookup throws.
	 */
	private String strDocOrgFlag="";		
/**
 * When "Y", display names without a "(" get the creation time appended; stays "" (meaning off) if
 * the lookup throws.
 */
private String strIsDocTimeStamp="";	
/**
 * Static, so pid, wid and taskid are shared by every instance in the JVM and are overwritten each
 * time any instance is constructed.
 */
public static String pid="";
		public static String wid="";
		public static String taskid="";
	/**
	 * True only when the view mode is not read mode and the cabinet's EditDocument setting is "Y".
	 */
	private boolean isEditStr = false;		
	/**
	 * Static; assigned from the session's web context path in getAppString and used there for the
	 * applet logo image URL.
	 */
	public static String sContextPath;			
	/**
	 * Set to true by getViewableDocList as soon as one document is added to the viewable list.
	 */
	private boolean isDocLength=false;	
	private String isDoc;
	/**
	 * Set only in the constructor, and only for a non-image selected document, to the getdocument
	 * servlet URL from getIframeString.
	 */
	private String ifrmUrl = null;
	 /**
	  * Default "Y"; replaced by the cabinet's CheckAnnotRights value, or "N" if reading that
	  * setting throws.
	  */
	 private String m_strCheckAnnotRights = "Y";
	 private String m_strConfirmAnnotationSave="";
	 private String m_strAllPages="";
	 /**
	  * False when the request carries IsDefaultDoc=N; that suppresses the applet, makes
	  * getDefaultDocId return "-1" and adds a placeholder entry to the document select list.
	  */
	 private boolean isDefaultDoc = true;
	 private String showOpenDownloadFlag;
	 private boolean isPrintWithPrintApplet=false;
	 private String printAppletString;
	 /**
	  * Annotation right of the logged-in user: "1" unless the rights string of the selected
	  * document supplies another character; "0" forces the read-only image toolbar and a hidden
	  * applet toolbar.
	  */
	 private String m_strAnnotationRight="1";	 
	 /**
	  * JSON map of per-document properties, filled as a side effect of getDocumentNamesList.
	  */
	 private String m_strDocInfoJSON="";
	 /**
	  * Stamp servlet URL, set only by getAppString; getPrintAppletString reads it, so the print
	  * applet carries an empty stamp URL until the applet markup has been built once.
	  */
	 private String stampUrl="";	
	 
	/**
	 * Runs the whole setup inside one try block, so any exception is logged and leaves the fields
	 * at whatever state was reached. The order of steps is: read the settings, set edit and
	 * toolbar flags, build the viewable list and pick the document, derive the button styles from
	 * that document's checkout and permission state, then apply the cabinet overrides.
	 */
	public WDDocumentView(WorkdeskModel wdmodel) 
	{
		try
		{
			log.debug("in doc view");
			this.wdmodel=wdmodel;
			// Neither viewer is rendered until a selected document decides which one applies.
			renderApplet=false;
			renderIframe=false;
			String conv_Name="";
			ResourceBundle genRSB = getRSB();
	        // Prefix that marks a document as a conversation; names starting with it, ignoring
	        // case, are treated as conversations here and in getViewableDocList.
	        conv_Name = genRSB.getString("DOC_CONV_NAME");
			try{			
				strDocOrgFlag=WDCabinetList.getConfValue(getCabinetName(), "DocOrgName", "Y");
				}catch(Exception e){strDocOrgFlag = "Y";}
	try{				
	strIsDocTimeStamp=WDCabinetList.getConfValue(getCabinetName(), "IsDocTimeStamp", "N");				
	}catch(Exception e){}
	try{
				    // A failed lookup yields "N" even though the configured default is "Y".
				    m_strCheckAnnotRights = WDCabinetList.getConfValue(getCabinetName(), "CheckAnnotRights", "Y");
				}catch(Exception e){m_strCheckAnnotRights = "N";
			
		}     
	// These assignments happen before the null check on wdmodel below, so a null model throws here
	// and is caught by the outer handler.
	pid=wdmodel.getWorkitem().getProcessInstanceId();
				wid=wdmodel.getWorkitem().getWorkitemID();
				taskid=wdmodel.getWorkitem().getTaskId();	
	try{				
		if(wdmodel!=null)
		{	
		// Read mode, or any EditDocument value other than "Y", disables editing; a throw from
		// either lookup leaves isEditStr false.
		if(wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE) || !WDCabinetList.getConfValue(getCabinetName(), "EditDocument", "N").equals("Y"))
		{
			isEditStr = false;		
		}
		else
		{
			isEditStr = true;		
		}
		}
	}catch(Exception e){}		
			String strDownloadDocUrl="";
			// The request comes from the current JSF context; the following getRequest() call's
			// result is not used.
			HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
		 getRequest();
			 	if(request.getParameter("IsDefaultDoc")!=null && "N".equalsIgnoreCase(request.getParameter("IsDefaultDoc"))){
					isDefaultDoc=false;
				}
				String strDefaultDocType="";
			 	// A non-empty IsDefaultDocType makes the pane show the non-default icon even when
			 	// a default document is found below.
			 	if(request.getParameter("IsDefaultDocType")!=null){
					strDefaultDocType = request.getParameter("IsDefaultDocType");
				}
			// With a non-empty remote server URL, clickDownload is set to that URL plus
			// "/webdesktop"; getClickDownload builds its own value from the request context path.
			if(getWDSession().getM_objRemoteServerInfo() != null)
					{
						if(getWDSession().getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !getWDSession().getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals("")){
							strDownloadDocUrl = getWDSession().getM_objRemoteServerInfo().getM_strRemoteServerUrl() + "/webdesktop";
							setClickDownload(strDownloadDocUrl);
						}
					}
			
		String strViewMode=wdmodel.getViewMode();
		
		String strImportDoc=WDCabinetList.getConfValue(getCabinetName(), "IsImportDocOnQuery", "N");
		String isDocListView= WDCabinetList.getConfValue(getCabinetName(), "ClassicDocView", "N");
		String wdView= getRequest().getParameter("wdViewmode");

		// Add, import and scan options are only considered when wdViewmode is neither "em" nor
		// "emwd". On top of that, the workitem must be editable, or IsImportDocOnQuery must be "Y"
		// on a query step. Example: read mode on a query step with the flag "Y" still qualifies,
		// while read mode on a normal step does not.
		if(!(("em".equals(wdView))||("emwd".equals(wdView))) && 
				( (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) || 
				(strImportDoc.equalsIgnoreCase("Y") && wdmodel.isQueryWorkStep() )
			   ))
		{		
			// Every option below additionally needs at least one document type the user can add,
			// as decided by DocOperationHelper.
			if( DocOperationHelper.isAnyDocTypeAddable(getCabinetName(),wdmodel))
			{
			
				if(isDocListView.equalsIgnoreCase("Y")){
			
				}
				// Workdesk display preferences at index 0; toShowInToolBar looks up option names
				// in this array, ignoring case.
				String[] strDisplayPref=getWDSession().getM_objPreferences().getWorkdeskSettings(0);
				String showAddDocOption = WDCabinetList.getConfValue(getCabinetName(), "ShowAddDocOption", "Y");
				// Adding needs both the preference entry and ShowAddDocOption "Y"; importing below
				// depends only on the preference.
				if(toShowInToolBar(strDisplayPref,"OP_WI_ADDDOCUMENT")&& "Y".equalsIgnoreCase(showAddDocOption)){					m_bAddDocument = true;
				}
				if(toShowInToolBar(strDisplayPref,"OP_WI_IMPORTDOCUMENT")){							m_bImportDocument = true;
				}
				String showScanDocOption = WDCabinetList.getConfValue(getCabinetName(), "ShowScanDocOption", "Y");
				// Scanning needs the preference and ShowScanDocOption "Y"; the integration flag
				// then comes from its own setting, defaulting to true and becoming false if the
				// lookup throws.
				if(toShowInToolBar(strDisplayPref,"OP_WI_SCANDOCUMENT") && "Y".equalsIgnoreCase(showScanDocOption))
				{
					m_bScanDocument = true; 
					String isOmniScanIntegrated="";
					 try{
							
								isOmniScanIntegrated="";
								m_bOmniScanIntegrated = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(getCabinetName(), "OmniScanIntegrated", "Y"));
							}catch(Exception ex){m_bOmniScanIntegrated = false;}		 
					if(isOmniScanIntegrated.equalsIgnoreCase("Y"))
					{
					}
				}
			}// end of if is doctype available to add condition
		}
		// The first call builds and caches the filtered list; a non-empty list means a document
		// can be selected.
		if(getViewableDocList().size()!=0){
			noDocAsso=false;
			
			noDoc="display:none";	
			// Any failure while resolving the default document counts as having no default.
			try{
				doc=getDefaultDoc();
			}catch(Exception e){
				doc=null;
			}
			// Without a default document the first viewable one is shown, and the icon marking it
			// as default is hidden.
			if(doc == null){
				doc=(WFDocument) getViewableDocList().get(0);
				defaultDocSelectBoolean=false;
				
				defaultImage="display:none";
				nonDefaultImage="display:auto";
			}
			else if(strDefaultDocType!=null && strDefaultDocType.length()!=0){
				defaultDocSelectBoolean=false;
				
				defaultImage="display:none";
				nonDefaultImage="display:auto";
			}
			else{
				defaultDocSelectBoolean=true;
				
				defaultImage="display:auto";
				nonDefaultImage="display:none";
			}
		}
		else{
			displayDocActionPanel=strHide;
			noDocAsso=true;
			
			noDoc="display:auto";	
			
		}
		if(doc!=null){
			doc.getVersionFlag();
			// Checkout status is lowercased, then compared case-insensitively against "n" or "" to
			// mean not checked out.
			String checkoutStatus = doc.getCheckoutStatus().toLowerCase();
			String checkoutby = doc.getCheckoutBy();
			// A stored text "null" is treated the same as no checkout user.
			if(checkoutby == null || checkoutby.equalsIgnoreCase("null")) checkoutby = "";
			String docOwner = doc.getDocumentOwner();
			String loggedInUser=getWDSession().getM_objUserInfo().getM_strUserIndex() +"";
			wdmodel.getWorkitem().getQueueType();
			boolean isConversation = doc.getDocumentName().toLowerCase().startsWith(conv_Name.toLowerCase());
			boolean lockStatus=wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE);
			String viewMode=wdmodel.getViewMode();
			// The doc type is looked up from the document name; an unknown type becomes an empty
			// WFDoctype so its attribute can be read without a null check.
			WFDoctype docType = DocOperationHelper.getdocType(wdmodel.getDocTypeList(), DocOperationHelper.findDocType(doc.getDocumentName()));
			if(docType == null){
				docType = new WFDoctype();
			}
			String attachmentStatusString = docType.getAttribute();
			// Attribute normalisation: null becomes "" and "-1" becomes "a". "m" or "t" allow
			// deleting and checking in, and only "t" marks an attached document. Example: "T"
			// lowercases to "t" and sets both flags; "-1" becomes "a" and sets neither.
			attachmentStatusString = attachmentStatusString== null ? "" : attachmentStatusString.toLowerCase();
			if(attachmentStatusString.equalsIgnoreCase("-1")){
				attachmentStatusString = "a";
			}
			boolean attachmentStatus = attachmentStatusString.equalsIgnoreCase("m") || attachmentStatusString.equalsIgnoreCase("t");
			boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");
			// The current user owns the checkout if it matches either the user index or the user
			// name. In views "W" or "N", a document nobody has checked out also counts.
			boolean toUser=checkoutby.equalsIgnoreCase(loggedInUser) || checkoutby.equalsIgnoreCase(getWDSession().getM_objUserInfo().getM_strUserName());
			toUser=toUser || (((viewMode.equalsIgnoreCase("W") || viewMode.equalsIgnoreCase("N"))  && checkoutby.equalsIgnoreCase("")));
			// Conversation documents can never qualify through allowDelete, whatever their type
			// attribute.
			boolean allowDelete = attachmentStatus && toUser && !isConversation;			
			boolean showalldoc= DocOperationHelper.showAllDoc(wdmodel);
			String docFlag = "false";
			boolean isOpAll=false;
			String conversationDownloadFlag ="N";
			
			String isCheckoutOption="Y";
			String isShowDocumentList="Y";
			String isShowSaveTransformation="Y";
			String isShowVersionOption="Y";
			String isShowStyleDownload="Y";
			String isShowSetAsDefault="Y";
			String deleteDocByOwnerOnly="N";
			String pdfOpAllViewer="Y";

			// All option flags are read in one try; a throw resets only docFlag to "false", and
			// the other flags keep whatever values were read before the failure.
			try{
				docFlag = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocFlag", "false");
				conversationDownloadFlag = WDCabinetList.getConfValue(getCabinetName(), "ConversationDownloadFlag", "N");
				isOpAll = WDCabinetList.getConfValue(getCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");

				isCheckoutOption=WDCabinetList.getConfValue(getCabinetName(), "IsCheckoutOption", "Y");
				deleteDocByOwnerOnly = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocByOwnerOnly", "N");
				isShowDocumentList=WDCabinetList.getConfValue(getCabinetName(), "IsShowDocumentList", "Y");
				
				isShowVersionOption=WDCabinetList.getConfValue(getCabinetName(), "IsShowVersionOption", "Y");
				isShowStyleDownload=WDCabinetList.getConfValue(getCabinetName(), "IsShowStyleDownload", "Y");
				isShowSetAsDefault=WDCabinetList.getConfValue(getCabinetName(), "IsShowSetAsDefault", "Y");
				isShowSaveTransformation=WDCabinetList.getConfValue(getCabinetName(), "IsShowSaveTransformation", "Y");
				pdfOpAllViewer=WDCabinetList.getConfValue(getCabinetName(), "pdfOpAllViewer", "Y");
			}catch(Exception ex){
				docFlag = "false";
			}		
			// Delete and open/download start hidden; the delete branch below and the OpenDocInOD
			// setting later may show them.
			showDeleteDoc = strHide; 	
			showOpenDownloadFlag=strHide;
			// With pdfOpAllViewer "N", a pdf's type is changed to "N" on the shared document
			// object, so it takes the non-image path and is shown in the iframe.
			if(pdfOpAllViewer.equalsIgnoreCase("N")&&  doc.getCreatedByAppName().equalsIgnoreCase("pdf")){
				doc.setDocumentType("N");
			}
			// Type "I" (image) documents get the editing toolbars; IsOpAll "Y" sends them to the
			// iframe instead of the applet.
			if(doc.getDocumentType().equalsIgnoreCase("I"))
			{
				 
				 styleSaveTransform=strShow;
				 styleToolbar=strShow;
				 styleToolbarRead=strHide;
				 styleShowCombo=strShow;
				if(isOpAll)
				{
					 renderApplet=false;
					 renderIframe = true; 
				}
				else
				{
					 renderApplet=true;	
					 renderIframe = false; 
				}
			}
			else
			{
				// Non-image documents always use the iframe, with its URL built now from the
				// selected document, and all image toolbars hidden.
				ifrmUrl = getIframeString();
				
					renderApplet=false;	
					renderIframe = true; 
				 styleSaveTransform=strHide;
				 styleToolbar=strHide;
				 styleToolbarRead=strHide;
				 styleShowCombo=strHide;			
			}
			// A request with IsDefaultDoc=N never renders the applet, even for an image document.
			if(isDefaultDoc==false){
				renderApplet=false;	
			}
			// Check-in, check-out, version and download controls appear only when the user may act
			// on the document (allowDelete or showalldoc) and the workitem is not in read mode.
			if((allowDelete || showalldoc) && !lockStatus)
			{
				// Not checked out: check-out is offered. Delete needs DeleteDocFlag "true" and,
				// when DeleteDocByOwnerOnly is "Y", the user index must match the owner. It also
				// needs the type attribute "t", or a ScanTool interface with exactly one document
				// type.
				if(checkoutStatus.equalsIgnoreCase("N") || checkoutStatus.equalsIgnoreCase(""))
				{
					styleCheckOut=strShow;  
					styleCheckIn=strHide; 
					
					if(docFlag.equalsIgnoreCase("true") && (	"N".equalsIgnoreCase(deleteDocByOwnerOnly) || ("Y".equalsIgnoreCase(deleteDocByOwnerOnly) && loggedInUser.equalsIgnoreCase(docOwner)))){
						if(attachedDocStatus || (wdmodel.getInterfaceMap().containsKey("ScanTool") && wdmodel.getDocTypeList().size() == 1)){
							showDeleteDoc = strShow;
						}
					}
				}
				else
				{
					// Checked out: check-in replaces check-out, save-transform is hidden and image
					// documents switch to the read-only toolbar.
					styleCheckOut=strHide; 
					styleSaveTransform=strHide;
					styleCheckIn=strShow;
					if(doc.getDocumentType().equalsIgnoreCase("I"))
					{
						 
						styleToolbar=strHide;
						styleToolbarRead=strShow;
						
					}		
					
				}
				styleDownload=strShow;
				styleVersion=strShow; 
			}
			else
			{		
				styleCheckOut=strHide; 
				styleCheckIn=strHide; 
				styleVersion=strHide; 
				styleSaveTransform=strHide; 
				if(doc.getDocumentType().equalsIgnoreCase("I"))
				{
					 styleToolbar=strHide;
					 styleToolbarRead=strShow;
				}		
				
				// Download depends on the type attribute matched exactly against "T" or "M".
				// Conversation documents are download-enabled on the document object when
				// ConversationDownloadFlag is "Y".
				String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
				if(conversationDownloadFlag.equalsIgnoreCase("Y") && isConversation){
		                  doc.setDownloadEnable(true);
		            }
				if(docTypeAttr.equals("T") || docTypeAttr.equals("M")){
					styleDownload=strShow; 
				}else{
					styleDownload=strHide; 
				}
				
			}
			// These cabinet overrides run last, so they hide a control whatever the branches above
			// decided. Example: IsCheckoutOption "N" hides check-in even for a checked-out
			// document.
			if(!"Y".equalsIgnoreCase(isCheckoutOption)){
				styleCheckOut=strHide;
				styleCheckIn=strHide;
			}
			if(!"Y".equalsIgnoreCase(isShowVersionOption)){
				styleVersion=strHide;
			}
			if(!"Y".equalsIgnoreCase(isShowSetAsDefault)){
					defaultImage=strHide;
					nonDefaultImage=strHide;
			}
			if(!"Y".equalsIgnoreCase(isShowDocumentList)){
					styleDocList=strHide;
			}
			
			if(!"Y".equalsIgnoreCase(isShowSaveTransformation)){
					styleSaveTransform=strHide;
			}
			 if(!"Y".equalsIgnoreCase(isShowStyleDownload)){
					styleDownload=strHide;
			}
		
			
		}
				
		if(doc!=null)
		{
			
			String isShowToolBarOption="Y";
			isShowToolBarOption=WDCabinetList.getConfValue(getCabinetName(), "IsShowToolBarOption", "Y");
			String loginUserRigths=doc.getM_strLoginUserRights();
			// The annotation right is the sixth character of the rights string, taken only when
			// the string is longer than five characters. Example: "111110" gives "0".
			if(loginUserRigths!=null && !loginUserRigths.equals("")&& loginUserRigths.length()>5)
			{
						m_strAnnotationRight = loginUserRigths.substring(5,6);
			}	
				// A "0" right on an image document forces the read-only toolbar;
				// IsShowToolBarOption other than "Y" then hides both toolbars.
				if(m_strAnnotationRight.equalsIgnoreCase("0") && doc.getDocumentType().equalsIgnoreCase("I"))
				{		
					styleToolbar=strHide;
					 styleToolbarRead=strShow;
				}
					if(!"Y".equalsIgnoreCase(isShowToolBarOption))
				{
					styleToolbar=strHide;
					 styleToolbarRead=strHide;
				}
		}
						// This runs even when no document is selected and replaces the hidden
						// default set earlier.
						String OpenODdoc="N";
				try{
					OpenODdoc = WDCabinetList.getConfValue(getCabinetName(), "OpenDocInOD", "N");
					}catch(Exception ex){OpenODdoc = "N";}
					
					if(OpenODdoc.equalsIgnoreCase("Y")){
						showOpenDownloadFlag=strShow;
					}else
					{
					showOpenDownloadFlag=strHide;
					}
						// Any value other than "N", ignoring case, enables printing through the
						// separate print applet; a failed lookup keeps "N".
						String printWithPrintApplet="N";
							try{
				printWithPrintApplet = WDCabinetList.getConfValue(getCabinetName(), "PrintWithPrintApplet", "N");
				}catch(Exception ex){WDUtility.printErr(ex.getMessage(),ex);}
				if(printWithPrintApplet.equalsIgnoreCase("N"))
					setIsPrintWithPrintApplet(false);
				else
					setIsPrintWithPrintApplet(true);
		}catch(Exception e){WDUtility.printErr(e.getMessage(),e);}
	}	
	/**
	 * Recomputed from scratch on every getDocCheckOut call; the setter value is overwritten by the
	 * next call.
	 */
	private int docCheckOut=0;
	
	/**
	 * Counts the documents in the full model list whose type is visible and whose checkout status
	 * is "Y". Documents of unknown type count as visible, and the viewable-list filters are not
	 * applied here.
	 */
	public int getDocCheckOut(){
		docCheckOut=0;
		ArrayList list=wdmodel.getDocumentList();
		Iterator it=list.iterator();
		while(it.hasNext()){
			WFDocument tempdoc=(WFDocument) it.next();
			WFDoctype objDocType = DocOperationHelper.getdocType(wdmodel.getDocTypeList(), DocOperationHelper.findDocType(tempdoc.getDocumentName()));
			if(objDocType==null){
				objDocType= new WFDoctype();
				objDocType.setbVisible(true);
			}
			if(objDocType.isbVisible() && tempdoc.getCheckoutStatus().equalsIgnoreCase("Y")){
				docCheckOut++;							
			}
			}
		return docCheckOut;
	}

	/**
	 * Cache of the viewable list; null means not yet built, so setViewableDoc(null) forces
	 * getViewableDocList to rebuild it.
	 */
	public ArrayList viewableDoc = null;
	 
	public ArrayList getViewableDoc() {
		return viewableDoc;
	}

	public void setViewableDoc(ArrayList viewableDoc) {
		this.viewableDoc = viewableDoc;
	}

	/**
	 * Builds the list once and caches it. While doing so it also writes per-document state onto
	 * each model document: conversation marker, delete, check-in, download and version flags,
	 * localized and display names, icon path and DocOrgName. Later readers such as
	 * getDocumentNamesList depend on these values.
	 */
	public ArrayList getViewableDocList(){
		if(viewableDoc == null){
			viewableDoc = new ArrayList();
			ArrayList docList=wdmodel.getDocumentList();
			Iterator i=docList.iterator();
			while(i.hasNext())
			{

				WFDocument doc = (WFDocument)i.next();
				
				WFDoctype objDocType = DocOperationHelper.getdocType(wdmodel.getDocTypeList(), DocOperationHelper.findDocType(doc.getDocumentName()));
				
				// Documents whose type cannot be found are treated as visible.
				if(objDocType==null){
					objDocType= new WFDoctype();
					objDocType.setbVisible(true);
				}

				if(objDocType.isbVisible()){
					  
					  String conv_Name="";
					   ResourceBundle genRSB = getRSB();
					  conv_Name = genRSB.getString("DOC_CONV_NAME");
					String docTypeAttr = DocOperationHelper.findDocTypeAttribute(wdmodel.getDocTypeList(), doc.getDocumentName());
					boolean showalldoc= DocOperationHelper.showAllDoc(wdmodel);

					String attachmentStatusString = objDocType.getAttribute();
					attachmentStatusString = attachmentStatusString== null ? "" : attachmentStatusString.toLowerCase();
					if(attachmentStatusString.equalsIgnoreCase("-1")){
						attachmentStatusString = "a";
					}
					String checkoutStatus = doc.getCheckoutStatus().toLowerCase();
					String checkoutby = doc.getCheckoutBy();
					if(checkoutby == null || checkoutby.equalsIgnoreCase("null")) checkoutby = "";
					String docOwner = doc.getDocumentOwner();		
					String loggedInUser=getWDSession().getM_objUserInfo().getM_strUserIndex() +"";
					String viewMode=wdmodel.getViewMode();
					wdmodel.getWorkitem().getQueueType();
					boolean isConversation = doc.getDocumentName().toLowerCase().startsWith(conv_Name.toLowerCase());
					boolean lockStatus=wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE);
					boolean attachmentStatus = attachmentStatusString.equalsIgnoreCase("m") || attachmentStatusString.equalsIgnoreCase("t");
					boolean attachedDocStatus = attachmentStatusString.equalsIgnoreCase("t");
					// Unlike the constructor, ownership here compares only the user index, not the
					// user name.
					boolean toUser=checkoutby.equalsIgnoreCase(loggedInUser);
					toUser=toUser || (((viewMode.equalsIgnoreCase("W") || viewMode.equalsIgnoreCase("N"))  && checkoutby.equalsIgnoreCase("")));
					boolean allowDelete = attachmentStatus && toUser && !isConversation;
					doc.setM_strIsConversation(isConversation ? "Y" : "N");
					// When the workitem has a task id, only documents named exactly as their
					// type's definition name are kept. The continue skips every step below for the
					// others, including their display names.
					if(wdmodel.getWorkitem().getTaskId()!=null && !wdmodel.getWorkitem().getTaskId().equalsIgnoreCase("")) 
					{
						if(!doc.getDocumentName().equalsIgnoreCase(objDocType.getDocumentTypeDefName())){
							continue;
						}
					}

					String docFlag = "false";
					String docDownloadFlag="N";
					String conversationDownloadFlag ="N";
					String deleteDocByOwnerOnly="N";
					try{
						docFlag = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocFlag", "false");
						conversationDownloadFlag = WDCabinetList.getConfValue(getCabinetName(), "ConversationDownloadFlag", "N");
						deleteDocByOwnerOnly = WDCabinetList.getConfValue(getCabinetName(), "DeleteDocByOwnerOnly", "N");
					}catch(Exception ex){
						docFlag = "false";
					}
					// Delete is reset first so a flag set during an earlier build of the list does
					// not survive.
					doc.setDeleteEnable(false);
					// Same permission rule as the constructor, stored on each document rather than
					// in style strings.
					if((allowDelete || showalldoc) && !lockStatus){
						if(checkoutStatus.equalsIgnoreCase("N") || checkoutStatus.equalsIgnoreCase("")){
							doc.setCheckinEnable(false);
							if(docFlag.equalsIgnoreCase("true") && (	"N".equalsIgnoreCase(deleteDocByOwnerOnly) || ("Y".equalsIgnoreCase(deleteDocByOwnerOnly) && loggedInUser.equalsIgnoreCase(docOwner)))){
								if(attachedDocStatus || (wdmodel.getInterfaceMap().containsKey("ScanTool") && wdmodel.getDocTypeList().size() == 1)){
									doc.setDeleteEnable(true);
								}else{
									doc.setDeleteEnable(false);
								}
							}
						}else{
							doc.setCheckinEnable(true);
						}
						doc.setDownloadEnable(true);
						doc.setVersionEnable(true);
					}else{
						// Read-only path: check-in is flagged enabled, version disabled, and
						// download decided by the flags tested below.
						doc.setCheckinEnable(true);
						doc.setVersionEnable(false);
						if(docDownloadFlag.equalsIgnoreCase("Y") && !isConversation){
							doc.setDownloadEnable(true);
						}else if(conversationDownloadFlag.equalsIgnoreCase("Y") && isConversation){
							doc.setDownloadEnable(true);
						}else{
							doc.setDownloadEnable(false);
						}
					}
					// A localized type name replaces the document name in the display label.
					if(objDocType.getLocalizedDocTypeName() != null && !objDocType.getLocalizedDocTypeName().equals("")){
						doc.setLocalizedDocName(objDocType.getLocalizedDocTypeName());
					
					}
				
					String strTempDocName = doc.getDocumentName();
					if(doc.getLocalizedDocName() != null && !doc.getLocalizedDocName().equals(""))
					{
						strTempDocName = doc.getLocalizedDocName();
					}
					// Appends the creation time when the name has no "(" and IsDocTimeStamp is
					// "Y". Fractional seconds are cut and "-", " ", ":" become "_". Example:
					// "YYYY-MM-DD hh:mm:ss.f" becomes "(YYYY_MM_DD_hh_mm_ss)".
					if(strTempDocName.indexOf("(") == -1 && strIsDocTimeStamp.equalsIgnoreCase("Y"))
					{
						String strCDT= doc.getCreationDateTime();
						int idx=-1;
						if(strCDT.indexOf(".") != -1)
						{
							idx=strCDT.indexOf(".");
							strCDT=strCDT.substring(0,idx);							
						}
						strCDT=strCDT.replaceAll("-", "_");
						strCDT=strCDT.replaceAll(" ", "_");
						strCDT=strCDT.replaceAll(":", "_");
						strTempDocName +="("+strCDT+")";
					}

					if(strDocOrgFlag.equalsIgnoreCase("Y"))
					{

						// Example: name "Invoice", comment "scan1", app name "tif" gives
						// "Invoice(scan1.tif)".
						doc.setDocumentDisplayName(strTempDocName + "(" + doc.getComment() + "." + doc.getCreatedByAppName() + ")");
					}
					else
					{
						doc.setDocumentDisplayName(strTempDocName);
					}

                   					
					doc.setM_strIconPath(WDUtility.getIconPath(doc.getCreatedByAppName(), doc.getCheckoutStatus()));
					// Listed when the type attribute is non-empty and not "A", or otherwise only
					// when showalldoc is true. Filtered documents still had their flags and names
					// set above.
					if(( !docTypeAttr.equalsIgnoreCase("A") && ! docTypeAttr.equals("")))
					{
						viewableDoc.add(doc);	
						setIsDocLength(true);
						setNoDoc("display:none");		
						setIsDoc("display:inline");							
					}					
					else if(showalldoc){
						viewableDoc.add(doc);
						setNoDoc("display:none");	
						setIsDoc("display:inline");		
						setIsDocLength(true);
					}

										
					// DocOrgName always carries the "(comment.extension)" suffix, independent of
					// strDocOrgFlag.
					doc.setDocOrgName(strTempDocName + "(" + doc.getComment() + "." + doc.getCreatedByAppName() + ")");
				}
			}
		}
		return viewableDoc;
	}
	

	
	private boolean noDocAsso;

	public boolean isNoDocAsso() {
		return noDocAsso;
	}

	public void setNoDocAsso(boolean noDocAsso) {
		this.noDocAsso = noDocAsso;
	}

	/**
	 * Resolves the default type, then returns the newest document of it; null when no document
	 * matches.
	 */
	public WFDocument getDefaultDoc() throws Exception{
		WFDocument doc = null;
		String docTypeName=getDefaultDocType(wdmodel);
		doc=getLatestDocumentForDocType(docTypeName);
		return doc;
	}
	/**
	 * The preference table is keyed by "routeId@workStageId". A stored value of "type@objectId"
	 * yields only the type part. Without a stored preference, the request's IsDefaultDocType is
	 * used only if some document of that type exists. Example: "Invoice@42" gives "Invoice".
	 */
	public String getDefaultDocType(WorkdeskModel wdmodel) throws Exception{
		WFDocument doc = null;
		 WDSession wfsession = getWDSession();
		Hashtable docPrefArray = wfsession.getM_objPreferences().getDocPrefTable();
		if(docPrefArray == null){
			docPrefArray = new Hashtable();
		}
		String strDefaultDocType="";
			HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
			if(request.getParameter("IsDefaultDocType")!=null){
				strDefaultDocType = request.getParameter("IsDefaultDocType");
			}
			String strProcessDefId = wdmodel.getWorkitem().getRouteId();
			String strActivityId = wdmodel.getWorkitem().getWorkStageID();
			String strVal=strProcessDefId + "@" + strActivityId;
			// Concatenating "" turns a missing entry into the text "null", which the next line
			// maps to "".
			String docTypeName = docPrefArray.get(strProcessDefId + "@" + strActivityId) + "";
			String objectId="";
			String strGetPrefOutputXml="";
			docTypeName = docTypeName != null && !docTypeName.equalsIgnoreCase("null") ? docTypeName : "";
			if(docTypeName.indexOf("@") > -1){
				objectId = docTypeName.substring(docTypeName.indexOf("@") + 1);
				docTypeName = docTypeName.substring(0, docTypeName.indexOf("@"));
			}
			else if(strDefaultDocType!=null && strDefaultDocType.length()!=0){
				if(DocOperationHelper.isdocTypedocPresent(wdmodel.getDocumentList(),strDefaultDocType)){
					docTypeName =strDefaultDocType;
				}
			}
			
		return docTypeName;
	}
	/**
	 * Scans every document whose derived type matches ignoring case and keeps the newest by
	 * creation time. The comparison uses "after or equal", so among equal times the later one in
	 * the list wins.
	 */
	WFDocument getLatestDocumentForDocType(String doctype)
	{
		ArrayList docList=wdmodel.getDocumentList();
		WFDocument latestDoc=null;
		Iterator docIterator=docList.iterator();
		while(docIterator.hasNext()){
			WFDocument doc=(WFDocument)docIterator.next();
			if(DocOperationHelper.findDocType(doc.getDocumentName()).equalsIgnoreCase(doctype)){
					try{
					if(latestDoc==null)
					{
						latestDoc=doc;
						
					}
					// The first match becomes latestDoc before parsing and is then compared with
					// itself, which leaves it in place.
					SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss",Locale.US);
					Date latestDocDate=null;
					Date currentDocDate=null;
					
						latestDocDate=df.parse(latestDoc.getCreationDateTime());
						currentDocDate=df.parse(doc.getCreationDateTime());
					
					if(currentDocDate.after(latestDocDate) || currentDocDate.equals(latestDocDate)){
						latestDoc=doc;
					}
					}catch (ParseException ex) {
						WDUtility.printErr(ex.getMessage(),ex);
					}catch(Exception e){
						
					}
				}
		
			}
		
		return latestDoc;
	}





	private boolean defaultDocSelectBoolean;
	
	
	/**
	 * Style fields hold strShow or strHide once the constructor sets them; any field never
	 * assigned stays null.
	 */
	private String styleDownload;
	private String styleVersion;
	private String styleCheckIn;
	private String styleCheckOut;
	private String styleDocList;
	
	private String styleShowCombo;
	private String styleSaveTransform;
	private String styleToolbar;
	private String styleToolbarRead;
	
	public boolean isDefaultDocSelectBoolean() {
		return defaultDocSelectBoolean;
	}

	public void setDefaultDocSelectBoolean(boolean defaultDocSelectBoolean) {
		this.defaultDocSelectBoolean = defaultDocSelectBoolean;
	}


	public String getStyleDownload() {
		return styleDownload;
	}
	public void setStyleDownload(String styleDownload) {
		this.styleDownload = styleDownload;
	}

		public String getStyleVersion() {
		return styleVersion;
	}

	public void setStyleVersion(String styleVersion) {
		this.styleVersion = styleVersion;
	}

	public String getStyleCheckIn() {
		return styleCheckIn;
	}

	public void setStyleCheckIn(String styleCheckIn) {
		this.styleCheckIn = styleCheckIn;
	}

	public String getStyleCheckOut() {
		return styleCheckOut;
	}

	public void setStyleCheckOut(String styleCheckOut) {
		this.styleCheckOut = styleCheckOut;
	}

	public String getStyleDocList() {
		return styleDocList;
	}

	public void setStyleDocList(String styleDocList) {
		this.styleDocList = styleDocList;
	}

	
	public String getStyleShowCombo() {
		return styleShowCombo;
	}

	public void setStyleShowCombo(String styleShowCombo) {
		this.styleShowCombo = styleShowCombo;
	}

	public String getStyleSaveTransform() {
		return styleSaveTransform;
	}

	public void setStyleSaveTransform(String styleSaveTransform) {
		this.styleSaveTransform = styleSaveTransform;
	}

	public String getStyleToolbar() {
		return styleToolbar;
	}

	public void setStyleToolbar(String styleToolbar) {
		this.styleToolbar = styleToolbar;
	}

	public String getStyleToolbarRead() {
		return styleToolbarRead;
	}

	public void setStyleToolbarRead(String styleToolbarRead) {
		this.styleToolbarRead = styleToolbarRead;
	}



	
	private String docDiskName;
	private String clickDownload;
	private String noOfPages;

	private String appletString;
	
	private String iframeString;
	
	private boolean renderApplet;
	private boolean renderIframe;
	private String displayDocActionPanel;
	
	private ArrayList documentNamesList;
	private String defaultDocId;
	private String defaultDocSize;
	private String defaultImage;
	private String nonDefaultImage;
	private String noDoc;
	private String showDeleteDoc;
	private String showEditDoc;
	/**
	 * Returns the full comment, or "" without a document. As a side effect it stores a short form
	 * in docDiskName: comments over 12 characters become their first 12 plus "...".
	 */
	public String getDocDiskName() {
		 String tmpComment="";
		
		if(doc!=null)
		{
			tmpComment = doc.getComment();
			log.debug("doc name is"+tmpComment);
			if (tmpComment.equalsIgnoreCase("conversation"))
	    		   tmpComment=tmpComment.substring(0,12);
			if(tmpComment.length() > 12)
			{
				docDiskName=tmpComment.substring(0,12)+"...";
			}
			else
			{
				docDiskName=tmpComment;
			}
		}
			
		return tmpComment;
	}

	public void setDocDiskName(String docDiskName) {
		this.docDiskName = docDiskName;
	}


	/**
	 * Returns a JavaScript call that passes the current request context path to downloadDoc; the
	 * clickDownload field is not read here.
	 */
	public String getClickDownload() {

		return "downloadDoc(this,'"+ FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath()+"')";
	
	

	}

	public void setClickDownload(String clickDownload) {
		this.clickDownload = clickDownload;
	}

	/**
	 * Returns the selected document's page count, or "0" when none is selected.
	 */
	public String getNoOfPages(){
		noOfPages="0";
		if(doc!=null)
			return doc.getNoOfPages();
		return noOfPages;

	}

	public void setNoOfPages(String noOfPages) {
		this.noOfPages = noOfPages;
	}

	/**
	 * Builds the applet markup for the selected document with type "script"; only "docList" gets
	 * special toolbar handling in getAppString.
	 */
	public String getAppletString() {
		return getAppString(wdmodel, doc,"script");
	}

	public void setAppletString(String appletString) {
		this.appletString = appletString;
	}

	/**
	 * Builds the getdocument servlet URL for the selected document, stores it in iframeString and
	 * returns it; returns "" without a document.
	 */
	public String getIframeString() {
		if(doc==null)
			return "";
		FacesContext context = FacesContext.getCurrentInstance();
		String isDocFlag = "N";
		WDSession wfsession = getWDSession();
		String strSessionVal = wfsession.getM_strSessionValue();
		ResourceBundle genRSB = getRSB();
		try{
			isDocFlag = WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "ISDocFlag","N");
		}catch(Exception ex)
		{
			isDocFlag = "N";
		}	

				 HttpServletRequest req = (HttpServletRequest) context.getExternalContext().getRequest();
				// With no session value, falls back to the JSESSIONID cookie, or the container
				// session id when no such cookie exists.
				if ("".equals(strSessionVal)) 
				{
					String jsessionid = req.getSession().getId();
					Cookie[] cookies = req.getCookies();
					if(cookies != null) {
						for(Cookie cook: cookies) {
							if("JSESSIONID".equalsIgnoreCase(cook.getName())) {
								jsessionid = cook.getValue();
								 break;
							}
						}
					}
					strSessionVal = ";jsessionid="+jsessionid;
		}	
		try {
			// ISIndex is "image#volume#..."; a missing "#" gives volume "1". Examples: "123" gives
			// 123 and 1; "123#4" and "123#4#7" both give 123 and 4.
			String strISIndex = doc.getISIndex();
			String strImgIndex = "";
			String strVolIndex = "";
			if(strISIndex.indexOf("#") == -1)
			{
				strImgIndex = strISIndex;
				strVolIndex = "1";
			}
			else
			{
				strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1,strISIndex.length());
				if(strISIndex.indexOf("#") != -1)
				{
					strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				}
				else
				{
					strVolIndex = strISIndex;
				}
			}

			String docExt = doc.getCreatedByAppName();
			String extAdd="";
			// A null or literal "null" extension adds no suffix to DocumentName.
			if(docExt != null && !docExt.equalsIgnoreCase("null"))
			{
				extAdd = "." + docExt;
			}
			else
			{
				docExt = "";
			}
			String strArchivalMode = wdmodel.getWorkitem().getStrArchivalMode();
			String strArchivalCabinet = wfsession.getM_objCabinetInfo().getM_strArchivalCabinet();
			String wid = wdmodel.getWorkitem().getWorkitemID();
			String pid = wdmodel.getWorkitem().getProcessInstanceId();
			String taskid = wdmodel.getWorkitem().getTaskId();
			WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "pdfOpAllViewer", "Y");
			// For "mht" documents on a remote server the name always ends in ".mht"; the local URL
			// uses the normal extension suffix.
			if((docExt.indexOf("mht") != -1))
			{
				if (wfsession.getM_objRemoteServerInfo() != null && wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals("")){
					iframeString=wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl()+"/webdesktop/servlet"
								+ "/getdocument?ImgIndex=" + strImgIndex
								+ "&VolIndex=" + strVolIndex
								+ "&DocExt=" + docExt
								+ "&DocIndex=" + doc.getDocumentIndex()
								+ "&PageNo=1"
								+ "&NoOfPages="+doc.getNoOfPages()
								+"&DocumentName="+doc.getDocumentName()+".mht"
								+"&docType="+doc.getDocumentType()
								+"&DocSize="+doc.getOrigDocumentSize()
								+"&ArchivalMode=" + strArchivalMode
								+"&ArchivalCabinet=" + strArchivalCabinet
								+"&wid=" + wid
								+"&pid=" + pid
								+"&taskid=" + taskid;
				}
				else{
							iframeString=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet"
								+ "/getdocument?ImgIndex=" + strImgIndex
								+ "&VolIndex=" + strVolIndex
								+ "&DocExt=" + docExt
								+ "&DocIndex=" + doc.getDocumentIndex()
								+ "&PageNo=1"
								+ "&NoOfPages="+doc.getNoOfPages()
								+"&DocumentName="+doc.getDocumentName() + extAdd
								+"&docType="+doc.getDocumentType()
								+"&DocSize="+doc.getOrigDocumentSize()
								+"&ArchivalMode=" + strArchivalMode
								+"&ArchivalCabinet=" + strArchivalCabinet
								+"&wid=" + wid
								+"&pid=" + pid
								+"&taskid=" + taskid;
				}
			}
			else{
						// Remote non-mht URLs also carry the cabinet name and DMS session id,
						// which the local form omits.
						if (wfsession.getM_objRemoteServerInfo() != null && wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals("")){
						iframeString=wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl()+"/webdesktop/servlet"
									+ "/getdocument?ImgIndex=" + strImgIndex
									+ "&VolIndex=" + strVolIndex
									+ "&DocExt=" + docExt
									+ "&DocIndex=" + doc.getDocumentIndex()
									+ "&PageNo=1"
									+ "&NoOfPages="+doc.getNoOfPages()
									+"&DocumentName="+doc.getDocumentName() + extAdd
									+"&EngineName="+ wfsession.getM_objCabinetInfo().getM_strCabinetName()
									+ "&DMSSessionId=" + wfsession.getM_objUserInfo().getM_strSessionId()
									+"&docType="+doc.getDocumentType()
									+"&DocSize="+doc.getOrigDocumentSize()
									+"&ArchivalMode=" + strArchivalMode
									+"&ArchivalCabinet=" + strArchivalCabinet
									+"&wid=" + wid
									+"&pid=" + pid
									+"&taskid=" + taskid;
						}
						else{
						iframeString=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet"
									+ "/getdocument?ImgIndex=" + strImgIndex
									+ "&VolIndex=" + strVolIndex
									+ "&DocExt=" + docExt
									+ "&DocIndex=" + doc.getDocumentIndex()
									+ "&PageNo=1"
									+ "&NoOfPages="+doc.getNoOfPages()
									+"&DocumentName="+doc.getDocumentName() + extAdd
									+"&docType="+doc.getDocumentType()
									+"&ArchivalMode=" + strArchivalMode
									+"&ArchivalCabinet=" + strArchivalCabinet
									+"&DocSize="+doc.getOrigDocumentSize()
									+"&wid=" + wid
									+"&pid=" + pid
									+"&taskid=" + taskid;
						}
			}
			// With ISDocFlag "Y" and a volume block id, eleven storage fields are joined with the
			// SEPERATOR9 bundle string in this fixed order and sent as ExtParam.
			if(isDocFlag.equalsIgnoreCase("Y") && !doc.getVolBlockId().equals(""))
			{
				StringBuilder paramBuild = new StringBuilder();
				paramBuild.append(doc.getVolBlockId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemotePortId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemoteSiteId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getVolBlockPath());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemoteSiteAddress());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentVersionNo());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDiskId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentOffset());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocHeader());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentBufferSize());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getOldVolumeId());
				iframeString += "&ExtParam="+paramBuild.toString();
			}
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(),ex);
		}
		return iframeString;
	}

	public void setIframeString(String iframeString) {
		this.iframeString = iframeString;
	}

	/**
	 * Collects viewer settings from cabinet config and cookies, builds the document, annotation
	 * and stamp servlet URLs, then emits APPLET or OBJECT markup with one PARAM per setting. The
	 * config reads here are not wrapped in try, so a throw from them reaches the caller.
	 */
	public String getAppString(WorkdeskModel workdeskModel,WFDocument doc,String type) {
		WDSession wfsession = getWDSession();
		String strSessionVal = wfsession.getM_strSessionValue();
		// With the cookie flag set the session value is cleared, which makes the code below use
		// the JSESSIONID form.
		if(wfsession.isM_bCookieFlag())
			strSessionVal = "";
		String appletString="";
		String ZoomLens="0";
		String ResizePercentage="256";
		String ZoomLensPercentage="0";
		Cookie ZoomLensPercentageCookie=null;
		Cookie ZoomLensCookie=null;
		String penThickness="3";
		Cookie resizeCookie = GeneralFns.getCookie("ResizePercentage");
		Cookie penThicknessCookie = GeneralFns.getCookie("PenThickness");
		String printOption = null;
		String editAnnot = "false";
		String strShowDefaulToolbarFlag="N";
		String strDefaultJre="Y";
		String strZoomLens="N";
		String zoomLensAttributes="";
		String InitialZoomLensPercentage="";
		String strAllPages="N";
		String strAppletLogo="";
		String printParameter="1";
		String strDynamicStamp="";
		String CroppedImageSize="32";
		String isAnnotationToolBar="Y";  
		String CropOptions="1";
		String CroppedImageMinQuality="20";
		String isAnnotationBurningRequired = "N";
		String isAnnotationBurningRequiredToJpegCompressedTif="N";
		String watermarkPrinting="4";
		String isDocFlag="N";
		String strStampServletCall="Y";
		String strIpLogger = "-1";
		strStampServletCall = WDCabinetList.getConfValue(getCabinetName(), "StampServletCall", "Y");
		strAppletLogo = WDCabinetList.getConfValue(getCabinetName(), "AppletLogo", "Y");
		strShowDefaulToolbarFlag=WDCabinetList.getConfValue(getCabinetName(), "ShowDefaulToolbarFlag", "N");
		WDCabinetList.getConfValue(getCabinetName(), "AppletCacheVersion", "1.56.66.01");
		ResizePercentage=WDCabinetList.getConfValue(getCabinetName(), "ResizePercentage", "256");
		strDefaultJre=WDCabinetList.getConfValue(getCabinetName(), "IsDefaultJre", "Y");
		strZoomLens=WDCabinetList.getConfValue(getCabinetName(), "IsZoomLens", "N");
		zoomLensAttributes=WDCabinetList.getConfValue(getCabinetName(), "ZoomLensAttributes", "300,200,1");
		 InitialZoomLensPercentage=WDCabinetList.getConfValue(getCabinetName(), "InitialZoomLensPercentage", "");	
		 strAllPages = WDCabinetList.getConfValue(getCabinetName(), "IsAllPages", "N");
		 strDynamicStamp=WDCabinetList.getConfValue(getCabinetName(), "DynamicStamp", ""); 
		 	    
		 CroppedImageSize=WDCabinetList.getConfValue(getCabinetName(), "CroppedImageSize", "32");
		isAnnotationToolBar=WDCabinetList.getConfValue(getCabinetName(), "IsAnnotationToolBar", "Y");  
		CropOptions=WDCabinetList.getConfValue(getCabinetName(), "CropOptions", "1");
		CroppedImageMinQuality=WDCabinetList.getConfValue(getCabinetName(), "CroppedImageMinQuality", "20");
		String strViewAnnotation=WDCabinetList.getConfValue(getCabinetName(), "ViewAnnotation", "Y");
		isAnnotationBurningRequired=WDCabinetList. getConfValue(getCabinetName(), "IsAnnotBurntCropping", "N").toUpperCase();
		isAnnotationBurningRequiredToJpegCompressedTif=WDCabinetList. getConfValue(getCabinetName(), "IsAnnotBurntCroppingToJpgCompressTiff", "N").toUpperCase();
		watermarkPrinting=WDCabinetList. getConfValue(getCabinetName(), "WatermarkPrinting", "4");
		isDocFlag = WDCabinetList.getConfValue(getCabinetName(), "ISDocFlag","N");
		strIpLogger= WDCabinetList.getConfValue(getCabinetName(), "IP_LOGGER","-1");

		// Cookie values go through encodeAttributeValue before being placed inside quoted PARAM
		// values; ZoomLens is only compared with "1" and "0", so it is used raw.
		if(resizeCookie != null) {
			ResizePercentage = encodeAttributeValue(resizeCookie.getValue());
		}
		if(penThicknessCookie != null) {
			penThickness = encodeAttributeValue(penThicknessCookie.getValue());
		}
		
		ZoomLensCookie = GeneralFns.getCookie("ZoomLens");
		
		if(ZoomLensCookie!=null) 
		{
			ZoomLens = ZoomLensCookie.getValue();
		}
				
		ZoomLensPercentageCookie = GeneralFns.getCookie("ZoomLensPercentage");
		if(ZoomLensPercentageCookie!=null) 
		{	
			ZoomLensPercentage = encodeAttributeValue(ZoomLensPercentageCookie.getValue());
		}

		printOption=WDCabinetList. getConfValue(getCabinetName(), "PrintOption", "Y").toUpperCase();

		printParameter=WDCabinetList. getConfValue(getCabinetName(), "PrintParameter", "1");

		String viewMode = workdeskModel.getViewMode();
		// Annotations are editable in every view mode except read mode.
		if(viewMode.equalsIgnoreCase(WFConstants.READ_MODE))
		{
			editAnnot = "false";
		}
		else
		{
			editAnnot = "true";
		}
		String servletPath=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet";
		log.debug(servletPath);
		String wid = wdmodel.getWorkitem().getWorkitemID();
		String pid = wdmodel.getWorkitem().getProcessInstanceId();
		String taskid = wdmodel.getWorkitem().getTaskId();
	    FacesContext context = FacesContext.getCurrentInstance();
	    HttpServletRequest webRequest=(HttpServletRequest)context.getExternalContext().getRequest();
	    webRequest.getSession();
		if ("".equals(strSessionVal)) {
			String jsessionid = webRequest.getSession().getId();
			Cookie[] cookies = webRequest.getCookies();
			if(cookies != null) {
				for(Cookie cook: cookies) {
					if("JSESSIONID".equalsIgnoreCase(cook.getName())) {
						jsessionid = cook.getValue();
						 break;
					}
				}
			}				
			strSessionVal = ";jsessionid="+jsessionid;
		}
	    ResourceBundle genRSB = getRSB();
	    // The last character of the bundle's "Path" value is dropped before it becomes part of the
	    // annotation toolbar properties file name.
	    String strPath = genRSB.getString("Path");
	    strPath = strPath.substring(0,strPath.length() - 1); 
	   
	    String url=null;
	    try {
			String strISIndex = doc.getISIndex();
			String strImgIndex = "";
			String strVolIndex = "";
			if(strISIndex.indexOf("#") == -1)
			{
				strImgIndex = strISIndex;
				strVolIndex = "1";
			}
			else
			{
				strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1,strISIndex.length());
				if(strISIndex.indexOf("#") != -1)
				{
					strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				}
				else
				{
					strVolIndex = strISIndex;
				}
			}
			String docExt = doc.getCreatedByAppName();
			String extAdd="";
			if(docExt != null && !docExt.equalsIgnoreCase("null"))
			{
				extAdd = "." + docExt;
			}
			else
			{
				docExt = "";
			}
			String strArchivalMode = wdmodel.getWorkitem().getStrArchivalMode();
			String strArchivalCabinet = wfsession.getM_objCabinetInfo().getM_strArchivalCabinet();
	    // Same ISIndex split and server choice as getIframeString, but the document name is
	    // URL-encoded in UTF-8 and no taskid is added.
	    if (wfsession.getM_objRemoteServerInfo() != null && wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals(""))
	        url = wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl()+"/webdesktop/servlet"
				+ "/getdocument?ImgIndex=" + strImgIndex
				+ "&VolIndex=" + strVolIndex
				+ "&DocExt=" + docExt
				+ "&DocIndex=" + doc.getDocumentIndex()
				+ "&PageNo=1"
				+"&DocumentName="+URLEncoder.encode(doc.getDocumentName(),"UTF-8") + extAdd
				+"&EngineName="+ wfsession.getM_objCabinetInfo().getM_strCabinetName()
				+"&DMSSessionId=" + wfsession.getM_objUserInfo().getM_strSessionId()
				+"&docType="+doc.getDocumentType()
				+"&DocSize="+doc.getOrigDocumentSize()
				+"&ArchivalMode=" + strArchivalMode
				+"&ArchivalCabinet=" + strArchivalCabinet
				+"&wid=" + wid
				+"&pid=" + pid;
			else
				url = servletPath
				+ "/getdocument?ImgIndex=" + strImgIndex
				+ "&VolIndex=" + strVolIndex
				+ "&DocExt=" + docExt
				+ "&DocIndex=" + doc.getDocumentIndex()
				+ "&PageNo=1"
				+"&docType="+doc.getDocumentType()
				+"&DocumentName="+URLEncoder.encode(doc.getDocumentName(),"UTF-8") + extAdd
				+"&DocSize="+doc.getOrigDocumentSize()
				+"&ArchivalMode=" + strArchivalMode
				+"&ArchivalCabinet=" + strArchivalCabinet
				+"&wid=" +wid
				+"&pid="+pid;
				if(strAllPages.equalsIgnoreCase("Y"))		
					url = url +"&AllPages=Y";   
			url += "&docType="+doc.getDocumentType();
	    	if(isDocFlag.equalsIgnoreCase("Y") && !doc.getVolBlockId().equals(""))
			{
				StringBuilder paramBuild = new StringBuilder();
				paramBuild.append(doc.getVolBlockId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemotePortId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemoteSiteId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getVolBlockPath());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getRemoteSiteAddress());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentVersionNo());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDiskId());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentOffset());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocHeader());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getDocumentBufferSize());
				paramBuild.append(genRSB.getString("SEPERATOR9"));
				paramBuild.append(doc.getOldVolumeId());
				url += "&ExtParam="+paramBuild.toString();
			}
		} catch (Exception ex) {
			WDUtility.printErr(ex.getMessage(),ex);
		}
	    
	    String annotUrl=servletPath+"/viewimageannotation?DocId="+doc.getDocumentIndex()+"&PageNo=1";
	    // The save URL carries the session value so the applet's save requests reach the same
	    // session; taskid is added only when non-empty.
	    String writeUrl=servletPath+"/imageannotation/DocId="+doc.getDocumentIndex()+"&pid="+pid+"&wid="+wid+"&Option=SaveAnnot&PageNo=1"+strSessionVal;
		 if (taskid != null && !taskid.isEmpty())  
		 {
			writeUrl+="&taskid="+taskid;
		}
		// If a per-user stamp.ini exists under the application path
		// (webtop/applet/stamps/USERNAME), the URL points to that user's folder; otherwise it
		// points to the shared stamp.ini.
		String sStampIniPath="";
			  sContextPath=wfsession.getM_strWebContextPath();
				sStampIniPath = GeneralFns.getApplicationPath();  
				sStampIniPath += "webtop" + File.separator + "applet"+ File.separator + "stamps" + File.separator+ wfsession.getM_objUserInfo().getM_strUserName().toUpperCase() +File.separator + "stamp.ini";
				File f = new File(sStampIniPath);
				if(! f.exists())
				sStampIniPath = wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() +"/webtop/applet/stamps/stamp.ini";
				else
				sStampIniPath = wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() +"/webtop/applet/stamps/"+wfsession.getM_objUserInfo().getM_strUserName().toUpperCase()+File.separator+"stamp.ini";				
			// Stored in the field so getPrintAppletString can reuse it.
			stampUrl=servletPath+"/viewimagestamp?DocId="+doc.getDocumentIndex()+"&PageNo=1";

		String toolbarPath=wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/webtop/applet/AnnotationToolbar_" + strPath + ".properties";
		String annotationColor="";
				try{
					if(WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "AnnotationColor", "")!=null && WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "AnnotationColor", "").length()>0)
							annotationColor=WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "AnnotationColor", "");
				}catch(Exception ex){java.util.logging.Logger.getLogger(WDDocumentView.class.getName()).log(Level.SEVERE, null, ex);}
		String IsZoomWindowChangeRequired="";
		// An empty setting is replaced by "true", so the PARAM below is added unless the value is
		// null.
		try{    
					IsZoomWindowChangeRequired=WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "IsZoomWindowChangeRequired","true");
 					if(IsZoomWindowChangeRequired!=null && IsZoomWindowChangeRequired.length()==0)
				IsZoomWindowChangeRequired="true";
				}catch(Exception ex){java.util.logging.Logger.getLogger(WDDocumentView.class.getName()).log(Level.SEVERE, null, ex);}
		String toolBar = wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() + "/webtop/applet/ToolBarBean.properties";
		// Height defaults to 570 and the applet gets height minus 200, or minus 55 in "em" mode.
		// Example: 570 gives 370, or 515 in "em". A non-numeric height throws
		// NumberFormatException out of this method.
		String appHeight = webRequest.getParameter("height");
		String wdView = webRequest.getParameter("wdViewmode");
		if(wdView ==null)
			wdView = webRequest.getParameter("wdView");
		String appletWidth = "97%";
	    String fromCustom = webRequest.getParameter("fromCustom");
		// Custom pages passing fromCustom=Y get a fixed 500-pixel width instead of 97%.
		if(fromCustom!=null && "Y".equalsIgnoreCase(fromCustom)){
			appletWidth = "500";
		}
		if(appHeight ==null)
			appHeight = "570";
		int heightH = Integer.parseInt(appHeight) - 200;
		if(wdView!=null && wdView.equalsIgnoreCase("em"))
		{
			heightH = Integer.parseInt(appHeight) - 55;
		}
		StringBuilder appletText=new StringBuilder("");
		// IsDefaultJre "Y" emits an APPLET tag; otherwise an OBJECT tag chosen by User-Agent, with
		// code, codebase and archive as PARAMs. The closing tag at the end matches the same flag.
		if(strDefaultJre.equalsIgnoreCase("Y"))
		    appletText=new StringBuilder("<APPLET MAYSCRIPT   code=com.garlevel.applet.AnnotationBase.EditableAnnotationApplet.class archive='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() +"/webtop/applet/editableannotationapplet.jar' Name='IVApplet' width='"+appletWidth+"' height='"+ heightH+"'" +" codebase='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/' cabbase='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/editableannotationapplet.cab'>");
		else
		{
			 if(webRequest.getHeader("User-Agent").indexOf("MSIE")!=-1) //MSIE
				  appletText=new StringBuilder("<object classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93'  name='IVApplet' width='"+appletWidth+"' height='"+ heightH +"'>");
			  else	//Mozilla
				  appletText=new StringBuilder("<object type='application/x-java-applet;version=1.6' name='IVApplet' width='100%' height='"+ heightH +"'>");
			  
			appletText.append("<PARAM NAME='code'  VALUE='com.garlevel.applet.AnnotationBase.EditableAnnotationApplet.class'>");
			appletText.append("<PARAM NAME='codebase'  VALUE='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/'>");
			appletText.append("<PARAM NAME='archive'  VALUE='" +wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL() +"/webtop/applet/editableannotationapplet.jar'>");
			appletText.append("<PARAM NAME='cabbase'  VALUE='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/editableannotationapplet.cab'>");
		}
			appletText.append("<PARAM NAME='cache_archive'  VALUE='editableannotationapplet.jar'>");
			appletText.append("<PARAM NAME='jnlp_href'  VALUE='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/NGDoc.jnlp'>");

			if(strAppletLogo.equalsIgnoreCase("Y"))
			appletText.append("<PARAM NAME='image'  VALUE='"+sContextPath+"/webtop/images/bmp.gif'>");			

			appletText.append("<Param name='URL_Image' value='"+url+"'>");
			if("Y".equalsIgnoreCase(strViewAnnotation)){
			appletText.append("<PARAM NAME='URL_Annotation' value='"+annotUrl+"'>");
			appletText.append("<PARAM name='URL_AnnotCGI' value='"+writeUrl+"'>");
			}
			appletText.append("<PARAM NAME='flag_Multipage'  VALUE='true'>");
			appletText.append("<PARAM NAME='NumberOfPages'  VALUE='"+doc.getNoOfPages()+"'>");
			appletText.append("<PARAM NAME='num_VisiblePage' VALUE='1'>");
			appletText.append("<PARAM NAME='ResizePercentage'  value='"+ResizePercentage+"'>");
                        appletText.append("<PARAM NAME='ToolBarFlag' VALUE='true'>");
			appletText.append("<PARAM NAME='AnnotationDisplay' value='true'>");
			appletText.append("<PARAM NAME='MenuBar' VALUE='false'>");
			// The UTF8Encoding PARAM is added only when the cabinet's encoding is UTF-8.
			if(WDUtility.getEncoding(wfsession.getM_objCabinetInfo().getM_strCabinetName()).equalsIgnoreCase("UTF-8")){
					appletText.append("<PARAM NAME='UTF8Encoding' VALUE="+true+">");
			}
			appletText.append("<PARAM NAME='codebase_lookup' VALUE='false'>");  
			// Toolbar mode 4 applies for "docList", for a hidden annotation toolbar with the
			// default toolbar flag on, and for a checked-out document, read mode or right "0".
			// Otherwise mode 1 applies for an unchecked-out document with the default toolbar
			// flag, else mode 2.
			if("docList".equalsIgnoreCase(type)){
				appletText.append("<PARAM NAME='DynamicHideNShowToolBar' VALUE=4 >");  
			}
			else if(isAnnotationToolBar.equalsIgnoreCase("N") && strShowDefaulToolbarFlag.equalsIgnoreCase("Y"))
			{
				appletText.append("<PARAM NAME='DynamicHideNShowToolBar' VALUE=4 >");
			}				
			else if((doc.getCheckoutStatus().equalsIgnoreCase("Y") || viewMode.equalsIgnoreCase(WFConstants.READ_MODE))|| (m_strAnnotationRight.equalsIgnoreCase("0") ||(isAnnotationToolBar.equalsIgnoreCase("N") && strShowDefaulToolbarFlag.equalsIgnoreCase("Y"))))
			{
				appletText.append("<PARAM NAME='DynamicHideNShowToolBar' VALUE=4 >");  
			}
			else
			{ 
				if(doc.getCheckoutStatus().equalsIgnoreCase("N") && strShowDefaulToolbarFlag.equalsIgnoreCase("Y"))
					appletText.append("<PARAM NAME='DynamicHideNShowToolBar' VALUE=1 >");  
				else			
				appletText.append("<PARAM NAME='DynamicHideNShowToolBar' VALUE=2 >");  
			}
			// A configured InitialZoomLensPercentage wins over cookies; otherwise cookie "1" turns
			// the lens on with the cookie percentage, "0" turns it off, and any other value adds
			// nothing.
			if(InitialZoomLensPercentage.length()>0){
				appletText.append("<PARAM NAME='InitialZoomLensPercentage' VALUE='"+InitialZoomLensPercentage+"'>");  
			}else 
			if(ZoomLens.equalsIgnoreCase("1"))
			{
				appletText.append("<PARAM NAME='InitialZoomLensStatus' VALUE='true'>");  
					appletText.append("<PARAM NAME='InitialZoomLensPercentage' VALUE='"+ZoomLensPercentage+"'>");  
				}
			else
			if(ZoomLens.equalsIgnoreCase("0"))
			{
				appletText.append("<PARAM NAME='InitialZoomLensStatus' VALUE='false'>");  
			}
			// Only "N" disables printing; the value was uppercased when read.
			if(printOption.equalsIgnoreCase("N"))
			{
				appletText.append("<PARAM NAME='PrintOption' VALUE='false'>");
			}
			else
			{		
				appletText.append("<PARAM NAME='PrintOption' VALUE='true'>");
			}
			if(printParameter != null)
			appletText.append("<PARAM NAME='PrintParameter' VALUE='"+printParameter+"'>");  
		
			if(isAnnotationBurningRequired.equalsIgnoreCase("Y"))
			appletText.append("<PARAM NAME='IsAnnotationBurningRequired' VALUE='true'>");   
		else
		appletText.append("<PARAM NAME='IsAnnotationBurningRequired' VALUE='false'>"); 
			// Stamp INI and stamp image URLs are passed only when StampServletCall is "Y".
			if(strStampServletCall.equalsIgnoreCase("Y"))
			{
			appletText.append("<PARAM NAME='URL_StampINIPath' VALUE='"+sStampIniPath+"'>");  
			appletText.append("<PARAM NAME='URL_ImageStampFile' VALUE='"+stampUrl+"'>");
			}
			appletText.append("<PARAM NAME='URL_toolbarPropertiesFile' VALUE='"+toolBar+"'>");  
			appletText.append("<PARAM NAME='URL_annotToolbarPropertiesFile' VALUE='"+toolbarPath+"'>");  
			if(annotationColor!=null && annotationColor.length()>0)
			appletText.append("<PARAM NAME='AnnotationColor' VALUE='"+annotationColor+"'>"); 
			appletText.append("<PARAM NAME='CurrentUserName' VALUE='"+wfsession.getM_objUserInfo().getM_strUserName()+"'>");  
			if(IsZoomWindowChangeRequired!=null && IsZoomWindowChangeRequired.length()>0)
			appletText.append("<PARAM NAME='IsZoomWindowChangeRequired' VALUE='"+IsZoomWindowChangeRequired+"'>"); 
			 appletText.append("<PARAM NAME='BrightnessOption' VALUE='true'>"); 
			 appletText.append("<PARAM NAME='DynamicText' VALUE='"+wfsession.getM_objUserInfo().getM_strFamilyName()+"'>");  
			  appletText.append("<PARAM NAME='TransformOption' VALUE='true'>"); 
			 appletText.append("<PARAM NAME='CropOptions' VALUE='"+CropOptions+"'>"); 
			 appletText.append("<PARAM NAME='CroppedImageMinQuality' VALUE='"+CroppedImageMinQuality+"'>"); 	
			 if(isAnnotationBurningRequiredToJpegCompressedTif.equalsIgnoreCase("Y"))
			 appletText.append("<PARAM NAME='isAnnotationBurningRequiredToJpegCompressedTif' VALUE='true'>"); 
			else
			appletText.append("<PARAM NAME='isAnnotationBurningRequiredToJpegCompressedTif' VALUE='false'>"); 
			// IsAllPages "Y" turns off server-side multipage paging and turns on server-side
			// support, matching the AllPages=Y added to the image URL.
			if(strAllPages.equalsIgnoreCase("Y"))
			{
			appletText.append("<PARAM NAME='ServerSupportMultiPage' VALUE='false'>");
			appletText.append("<PARAM NAME='ServerSideSupport' VALUE='true'>"); 
			}
			else
			appletText.append("<PARAM NAME='ServerSupportMultiPage' VALUE='true'>");
			appletText.append("<PARAM NAME='annotToolbar_Alignment' VALUE='west'>");
			
			// ZoomLensAttributes must hold at least three comma-separated tokens or nextToken
			// throws. Example: "300, 200, 1" gives "300,200,1,true".
			if(strZoomLens.equalsIgnoreCase("Y")){
				StringTokenizer zoomTokens=new StringTokenizer(zoomLensAttributes,",");
				String strLensWidth=zoomTokens.nextToken();
				String strLensHeight=zoomTokens.nextToken();
				String strLensLoc=zoomTokens.nextToken();
				appletText.append("<PARAM NAME=ZoomLensForZoning VALUE='"+strLensWidth.trim()+","+strLensHeight.trim()+","+strLensLoc.trim()+",true'>");
			}
			appletText.append("<PARAM NAME='EditAnnotationOption' VALUE='"+editAnnot+"'>");
			appletText.append("<PARAM NAME='CroppedImageSize' VALUE='"+CroppedImageSize+"'>");  
			// With a DynamicStamp servlet configured, a second DynamicText PARAM carries family
			// name, document index and type as query-style pairs.
			String dynamicData	= "FamilyName="+wfsession.getM_objUserInfo().getM_strFamilyName()+"&DocIndex="+doc.getDocumentIndex()+"&DocType="+doc.getDocumentType();
			if(!strDynamicStamp.equals(""))
			{   
				appletText.append("<PARAM NAME='URL_DynamicImageStamp' VALUE='"+servletPath+"/"+strDynamicStamp+"'>");  
				appletText.append("<PARAM NAME='DynamicText' VALUE='"+dynamicData+"'>");  
			}
			
			appletText.append("<PARAM NAME='PenThickness' VALUE='"+penThickness+"'>");
			String strAnnotationFont = "";
			try{				
			strAnnotationFont=WDCabinetList.getConfValue(wfsession.getM_objCabinetInfo().getM_strCabinetName(), "AnnotationFont", "");
						}catch(Exception ex){java.util.logging.Logger.getLogger(WDDocumentView.class.getName()).log(Level.SEVERE, null, ex);}
			if(!strAnnotationFont.equals(""))
			{
			appletText.append("<PARAM NAME='DefaultFontSettings' VALUE='"+strAnnotationFont+"'>");
			}
			String strPrintWithPrintApplet="";
				try{
				strPrintWithPrintApplet = WDCabinetList.getConfValue(getCabinetName(), "PrintWithPrintApplet", "N");
				}catch(Exception ex){WDUtility.printErr(ex.getMessage(),ex);}
				// Any value other than "N" enables PrintingWithPrintApplet, the same rule the
				// constructor uses.
				if(strPrintWithPrintApplet.equalsIgnoreCase("N"))
					appletText.append("<PARAM NAME='PrintingWithPrintApplet' VALUE='false'>");
				else
				{
					appletText.append("<PARAM NAME='PrintingWithPrintApplet' VALUE='true'>"); 			         
				}
				appletText.append("<PARAM NAME='watermarkPrinting' VALUE='"+watermarkPrinting+"'>");
				appletText.append("<PARAM NAME='RequestMethod' VALUE='POST'>");
				appletText.append("<PARAM NAME='IP_LOGGER' VALUE='" +strIpLogger+"'>");
	      if(strDefaultJre.equalsIgnoreCase("Y"))
				appletText.append("</Applet>");
		else
				appletText.append("</object>");		
			    return appletText.toString();
	}

	public boolean isRenderApplet() {
		return renderApplet;
	}

	public void setRenderApplet(boolean renderApplet) {
		this.renderApplet = renderApplet;
	}

	public boolean isRenderIframe() {
		return renderIframe;
	}

	public void setRenderIframe(boolean renderIframe) {
		this.renderIframe = renderIframe;
	}

	public String getDisplayDocActionPanel() {
		
		return displayDocActionPanel;
	}

	public void setDisplayDocActionPanel(String displayDocActionPanel) {
		this.displayDocActionPanel = displayDocActionPanel;
	}

	/**
	 * Builds the select items for the document picker. It also fills m_strDocInfoJSON with one
	 * JSON entry per viewable document, keyed by document index, holding the URL, index fields,
	 * type, applet markup and action panel. Finally it marks the JSF response complete so later
	 * lifecycle phases are skipped.
	 */
	public ArrayList getDocumentNamesList() {
		HttpServletRequest request = getRequest();
		getResponse();
		DocumentHandler documentHandler = new DocumentHandler(wdmodel);
		boolean isOpAll=false;
		isOpAll = WDCabinetList.getConfValue(getCabinetName(), "IsOpAll", "N").equalsIgnoreCase("Y");
		documentNamesList = new ArrayList();
		ArrayList docList = getViewableDocList();
		log.debug("got doc list"+docList);
		// The placeholder with value "-1" is added only when no default document is shown and the
		// list is non-empty.
		if(isDefaultDoc==false && docList.size()>0){
			documentNamesList.add(new SelectItem("-1","-------"+WDUtility.GetRSBMessage("LABEL_SELECT_DOCUMENT", "WDGEN")+"--------"));
		}
		Iterator i = docList.iterator();
		WFDocument doc = new WFDocument();
		// JSONObject works as a Map here, so a repeated document index would replace the earlier
		// entry.
		Map<String,JSONObject> objDocMap=new JSONObject();
		 WDSession wfsession = getWDSession();
		StringBuilder strResponse=null;
		ResourceBundle genRSB = getRSB();
		String strEncoding = genRSB.getString("Encoding");
		String strDocCommentsOnlyFlag = WDCabinetList.getConfValue(getCabinetName(), "ShowDocCommentsOnly", "N");
		
		while(i.hasNext()){
			doc = (WFDocument) i.next();
			
			// ShowDocCommentsOnly "Y" labels entries as "name(comment)" instead of the display
			// name built by getViewableDocList.
			if("Y".equalsIgnoreCase(strDocCommentsOnlyFlag))
				documentNamesList.add(new SelectItem(doc.getDocumentIndex(),doc.getDocumentName()+"("+doc.getComment()+")"));
			else{
				documentNamesList.add(new SelectItem(doc.getDocumentIndex(),doc.getDocumentDisplayName()));
			}
			String servletPath=  wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet";
			String isIndex = "";
			try {
				// The JSON carries the ISIndex URL-encoded with the bundle's Encoding; the image
				// and volume indexes below are split from the raw value.
				isIndex = URLEncoder.encode(doc.getISIndex(),strEncoding);
			} catch (UnsupportedEncodingException ex) {
				WDUtility.printErr(ex.getMessage(),ex);
			} 
			String strISIndex = doc.getISIndex();
			String strImgIndex = "";
			String strVolIndex = "";
			if(strISIndex.indexOf("#") == -1)
			{
				strImgIndex = strISIndex;
				strVolIndex = "1";
			}
			else
			{
				strImgIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				strISIndex = strISIndex.substring(strISIndex.indexOf("#") + 1,strISIndex.length());
				if(strISIndex.indexOf("#") != -1)
				{
					strVolIndex = strISIndex.substring(0, strISIndex.indexOf("#"));
				}
				else
				{
					strVolIndex = strISIndex;
				}
			}
			String url=null;
			String strSessionVal = wfsession.getM_strSessionValue();
			if ("".equals(strSessionVal)) 
			{
				String jsessionid = request.getSession().getId();
				Cookie[] cookies = request.getCookies();
				if(cookies != null) {
					for(Cookie cook: cookies) {
						if("JSESSIONID".equalsIgnoreCase(cook.getName())) {
							jsessionid = cook.getValue();
							 break;
						}
					}
				}
				strSessionVal = ";jsessionid="+jsessionid;
			}	
			String pdfOpAllViewer=WDCabinetList.getConfValue(getCabinetName(), "pdfOpAllViewer", "Y");
			// The pdf-to-"N" change is repeated per document so its JSON type and viewer choice
			// match the constructor.
			if(pdfOpAllViewer.equalsIgnoreCase("N")&&  doc.getCreatedByAppName().equalsIgnoreCase("pdf")){
				doc.setDocumentType("N");
			}
			String strArchivalMode = wdmodel.getWorkitem().getStrArchivalMode();
			String wid = wdmodel.getWorkitem().getWorkitemID();
			String pid = wdmodel.getWorkitem().getProcessInstanceId();
			String taskid = wdmodel.getWorkitem().getTaskId();
			String strArchivalCabinet = wfsession.getM_objCabinetInfo().getM_strArchivalCabinet();			
			if (wfsession.getM_objRemoteServerInfo() != null && wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl() != null && !wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl().equals("")){
				url = wfsession.getM_objRemoteServerInfo().getM_strRemoteServerUrl()+"/webdesktop/servlet"
				+ "/getdocument?ImgIndex=" + strImgIndex
				+ "&VolIndex=" + strVolIndex
				+ "&DocExt=" + doc.getCreatedByAppName()
				+ "&DocIndex=" + doc.getDocumentIndex()
				+ "&PageNo=1"
				+"&EngineName="+ wfsession.getM_objCabinetInfo().getM_strCabinetName()
				+"&DMSSessionId="  + wfsession.getM_objUserInfo().getM_strSessionId()
				+"&docType="+doc.getDocumentType()
				+"&DocSize="+doc.getOrigDocumentSize()
				+"&ArchivalMode=" + strArchivalMode
				+"&ArchivalCabinet=" + strArchivalCabinet
				+"&wid=" + wid
				+"&pid=" + pid
				+"&taskid=" + taskid;
			}
			else{
				url=servletPath
				+ "/getdocument?ImgIndex=" + strImgIndex
				+ "&VolIndex=" + strVolIndex
				+ "&DocExt=" + doc.getCreatedByAppName()
				+ "&DocIndex=" + doc.getDocumentIndex()
				+ "&PageNo=1"
				+"&docType="+doc.getDocumentType()
				+"&DocSize="+doc.getOrigDocumentSize()
				+"&ArchivalMode=" + strArchivalMode
				+"&ArchivalCabinet=" + strArchivalCabinet
				+"&wid=" + wid
				+"&pid=" + pid
				+"&taskid=" + taskid;
			}
			String docExt = doc.getCreatedByAppName();
			String m_strSupportedMimeType = "Y";
			// An extension that maps to Application/octet-stream is flagged as an unsupported MIME
			// type.
			if(WFConfiguration.getMimeType(docExt.toLowerCase()).equalsIgnoreCase("Application/octet-stream")){
				m_strSupportedMimeType = "N";
			}else{
				m_strSupportedMimeType = "Y";
			}
			if(docExt != null && !docExt.equalsIgnoreCase("null"))
			{
				docExt = "." + docExt;
			}
			else
			{
				docExt = "";
			}
			 
			try{

			if(doc.getCreatedByAppName().indexOf("mht") != -1)
			{
				url += "&DocumentName="+URLEncoder.encode(doc.getDocumentName(),"UTF-8") +".mht";
			}
			else{
				
				url += "&DocumentName="+URLEncoder.encode(doc.getDocumentName(),"UTF-8") + docExt;
			}
			
			}catch(Exception e){}

			// The fragment asks a browser PDF viewer to hide its toolbar and navigation panes.
			if("pdf".equalsIgnoreCase(doc.getCreatedByAppName()))
				url +="#toolbar=0&navpanes=0";

			JSONObject docObj=new JSONObject();
			JSONArray docPropertyArray=new JSONArray();
			JSONObject docProperty=new JSONObject();
			docProperty.put("docUrl",url);
			docProperty.put("servletPath",servletPath);
			docProperty.put("NoOfPages",doc.getNoOfPages());
			docProperty.put("ISIndex",isIndex);
			docProperty.put("DocExt",doc.getCreatedByAppName());
			docProperty.put("SupportedMimeType",m_strSupportedMimeType);
			docProperty.put("DocIndex",doc.getDocumentIndex());
			docProperty.put("DocName",doc.getDocumentName());
			docProperty.put("PageToDisplay","1");
			docProperty.put("isMultiPage","true");
			docProperty.put("DocType",doc.getDocumentType());
			docProperty.put("ImgIndex",strImgIndex);
			docProperty.put("VolIndex",strVolIndex);
			docProperty.put("DocOrgName",doc.getDocOrgName());
			docPropertyArray.add(docProperty);
			docObj.put("document",docPropertyArray);
			// Image documents without IsOpAll get applet markup from a new WDDocumentView, which
			// reruns the whole constructor, including the static pid, wid and taskid assignments.
			if(doc.getDocumentType().equalsIgnoreCase("I") && !isOpAll){
				docObj.put("htmlJSON",new WDDocumentView(wdmodel).getAppString(wdmodel,doc,"html"));
			}
			else
				docObj.put("htmlJSON","");
			docObj.put("actionPanel",documentHandler.getActionpanel(doc));
			objDocMap.put(doc.getDocumentIndex(),docObj);
		}
		strResponse = new StringBuilder(objDocMap.toString());
		m_strDocInfoJSON = strResponse.toString();	
		getFacesContext().responseComplete();

		return documentNamesList;
	}

	

	public void setDocumentNamesList(ArrayList documentNamesList) {
		this.documentNamesList = documentNamesList;
	}

	/**
	 * Returns "-1" when no document is selected or the request asked not to show a default.
	 */
	public String getDefaultDocId() {
		if(doc!=null && isDefaultDoc)
				return doc.getDocumentIndex();
		else
			return "-1";
	}

	public void setDefaultDocId(String defaultDocId) {
		this.defaultDocId = defaultDocId;
	}

	/**
	 * Returns the ResizePercentage cookie as-is, or "256" without it; unlike getAppString, it does
	 * not escape the value.
	 */
	public String getDefaultDocSize() {
		Cookie resizeCookie = GeneralFns.getCookie("ResizePercentage");
		if(resizeCookie != null) {
			defaultDocSize = resizeCookie.getValue();
		}
		else
		{
			defaultDocSize = "256";
		}
		return defaultDocSize;
	}

	public void setDefaultDocSize(String defaultDocSize) {
		this.defaultDocSize = defaultDocSize;
	}

	public String getDefaultImage() {
		return defaultImage;
	}

	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}

	public String getNonDefaultImage() {
		return nonDefaultImage;
	}

	public void setNonDefaultImage(String nonDefaultImage) {
		this.nonDefaultImage = nonDefaultImage;
	}

	public String getNoDoc() {
		return noDoc;
	}

	public void setNoDoc(String noDoc) {
		this.noDoc = noDoc;
	}

	public String getShowDeleteDoc() {
		return showDeleteDoc;
	}

	public void setShowDeleteDoc(String showDeleteDoc) {
		this.showDeleteDoc = showDeleteDoc;
	}
	
	public void setDocCheckOut(int docCheckOut) {
		this.docCheckOut = docCheckOut;
	}
	
	public String getStrDocOrgFlag() {
		return strDocOrgFlag;
	}

	public void setStrDocOrgFlag(String strDocOrgFlag) {
		this.strDocOrgFlag = strDocOrgFlag;
	}
	
		public String getM_strCheckAnnotRights() {
		return m_strCheckAnnotRights;
	}

	public void setM_strCheckAnnotRights(String m_strCheckAnnotRights) {
	this.m_strCheckAnnotRights = m_strCheckAnnotRights;

	}
	
	
	public boolean isIsDocLength() 
	{
		return isDocLength;
	}

	public void setIsDocLength(boolean isDocLength) 
	{
		this.isDocLength = isDocLength;
	}

	public String getIsDoc() 
	{
		return isDoc;
	}

	public void setIsDoc(String isDoc) 
	{
		this.isDoc = isDoc;
	}
	
	

	public String getIfrmUrl() 
	{
		return ifrmUrl;
	}

	public void setIfrmUrl(String ifrmUrl) 
	{
		this.ifrmUrl = ifrmUrl;
	}
	public boolean isIsEditStr() {
		return isEditStr;
	}

	public void setIsEditStr(boolean isEditStr) {
		this.isEditStr = isEditStr;
	}

	/**
	 * Re-reads ConfirmAnnotationSave on every call; a failure returns the value from the previous
	 * call.
	 */
	public String getM_strConfirmAnnotationSave() {
	try{	
		m_strConfirmAnnotationSave=WDCabinetList.getConfValue(getCabinetName(), "ConfirmAnnotationSave", "Y");
	}catch(Exception e){}	
		return m_strConfirmAnnotationSave;
	}

	public void setM_strConfirmAnnotationSave(String m_strConfirmAnnotationSave) {
	
		this.m_strConfirmAnnotationSave = m_strConfirmAnnotationSave;
	}
	public String getShowEditDoc() {
		return showEditDoc;
	}

	public void setShowEditDoc(String showEditDoc) {
		this.showEditDoc = showEditDoc;
	}
	/**
	 * Re-reads IsAllPages on every call, the same setting getAppString uses for AllPages.
	 */
	public String getM_strAllPages() {
		try{	
			m_strAllPages=WDCabinetList.getConfValue(getCabinetName(), "IsAllPages", "N");
		}catch(Exception e){}
		
			return m_strAllPages;
	}

	public void setM_strAllPages(String m_strAllPages) {
	
		this.m_strAllPages = m_strAllPages;
	}
	public boolean isIsDefaultDoc() {
		return isDefaultDoc;
	}

	public void setIsDefaultDoc(boolean isDefaultDoc) {
		this.isDefaultDoc = isDefaultDoc;
	}

	public String getShowOpenDownloadFlag() {
		return showOpenDownloadFlag;
	}

	public void setShowOpenDownloadFlag(String showOpenDownloadFlag) {
		this.showOpenDownloadFlag = showOpenDownloadFlag;
	}
	public boolean isIsPrintWithPrintApplet() {
		return isPrintWithPrintApplet;
	}

	public void setIsPrintWithPrintApplet(boolean isPrintWithPrintApplet) {
		this.isPrintWithPrintApplet = isPrintWithPrintApplet;
	}
	/**
	 * Builds a 1x1 applet for printing with the user name as a text watermark. The stamp URL is
	 * included only when StampServletCall is "Y", and only if getAppString has already set
	 * stampUrl.
	 */
	public String getPrintAppletString() {
		String printAppletString = "";
		FacesContext context = FacesContext.getCurrentInstance();
		 WDSession wfsession = getWDSession();
		String printParameter="1";
		String strStampServletCall="Y";
		printParameter=WDCabinetList. getConfValue(getCabinetName(), "PrintParameter", "1");
		HttpServletRequest webRequest=(HttpServletRequest)context.getExternalContext().getRequest();
		String strHideDefaultPort="N";
		String strIpLogger="-1";
		try{
		strHideDefaultPort = WDCabinetList.getConfValue(getCabinetName(), "HideDefaultPort", "N");
		strStampServletCall = WDCabinetList.getConfValue(getCabinetName(), "StampServletCall", "Y");
		strIpLogger = WDCabinetList.getConfValue(getCabinetName(), "IP_LOGGER", "-1");
		}catch(Exception ex){WDUtility.printErr(ex.getMessage(),ex);}

		printAppletString = "<APPLET MAYSCRIPT   code=com.garlevel.PrintApplet1_2.PrintApplet.class  Name='pa' width='1px' height='1px' codebase='"+wfsession.getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/webtop/applet/'>";
			printAppletString += "<PARAM NAME='CACHE_ARCHIVE' VALUE='printapplet.jar'>";
			printAppletString += "<PARAM NAME='ServerSupportMultiPage' VALUE='true'>";
			printAppletString+="<PARAM NAME='PrintParameter' VALUE='"+printParameter+"'>";
			printAppletString+="<PARAM NAME='TextWaterMarkPosition' VALUE='4'>";
			if(strStampServletCall.equalsIgnoreCase("Y"))
				printAppletString += "<PARAM NAME='URL_ImageStampFile' VALUE='"+stampUrl+"'>";
			printAppletString += "<PARAM NAME='TextAsWaterMark' VALUE='" + wfsession.getM_objUserInfo().getM_strUserName() + "'>";
				printAppletString +="<PARAM NAME='IP_LOGGER' VALUE='"+strIpLogger+"'>";
	printAppletString+="</Applet>";

		return printAppletString;
	}

	public void setPrintAppletString(String printAppletString) {
		this.printAppletString = printAppletString;
	}

	public String getM_strAnnotationRight() {
		return m_strAnnotationRight;
	}

	public void setM_strAnnotationRight(String m_strAnnotationRight) {
		this.m_strAnnotationRight = m_strAnnotationRight;
	}

	public String getM_strDocInfoJSON() {
		return m_strDocInfoJSON;
	}

	public void setM_strDocInfoJSON(String m_strDocInfoJSON) {
		this.m_strDocInfoJSON = m_strDocInfoJSON;
	}
	private boolean m_bAddDocument; 
	private boolean m_bImportDocument;
	private boolean m_bScanDocument; 
	private boolean m_bOmniScanIntegrated;
	
	public boolean isM_bScanDocument() {
		return m_bScanDocument;
	}

	public void setM_bScanDocument(boolean m_bScanDocument) {
		this.m_bScanDocument = m_bScanDocument;
	}
	
	public boolean isM_bAddDocument() {
		return m_bAddDocument;
	}

	public void setM_bAddDocument(boolean m_bAddDocument) {
		this.m_bAddDocument = m_bAddDocument;
	}

	

	public boolean isM_bImportDocument() {
		return m_bImportDocument;
	}

	public void setM_bImportDocument(boolean m_bImportDocument) {
		this.m_bImportDocument = m_bImportDocument;
	}
	
	/**
	 * Case-insensitive linear search of the preference array; an empty array returns false.
	 */
	public boolean toShowInToolBar(String strShowarray[],String strOption)
	{
		for(int i = 0;i < strShowarray.length; i++ )
			{
				if( strOption.equalsIgnoreCase(strShowarray[i] ))
				{
					return true;
				}
			} 
			return false;
	}

	public boolean isM_bOmniScanIntegrated() {
		return m_bOmniScanIntegrated;
	}

	public void setM_bOmniScanIntegrated(boolean m_bOmniScanIntegrated) {
		this.m_bOmniScanIntegrated = m_bOmniScanIntegrated;
	}

	/**
	 * Replaces the five HTML-special characters with entities so a cookie value cannot end a
	 * quoted PARAM value; null returns null. Example: "a'b" becomes "a&#39;b".
	 */
	private static String encodeAttributeValue(String value) {
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch(c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&#39;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
