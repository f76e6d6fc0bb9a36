/*
 * Prepares a crop-document form for one request. The constructor reads the process, workitem and
 * task ids from the request and finds the matching WorkdeskModel in the session's workitem map.
 * From that model it fills the doc type choices, the preselected doc type, the folder and volume
 * ids, the servlet URL and the value of the cropped-by attribute, and cabinet settings fix the
 * overwrite and new-version flags. After construction the bean serves these values through getters
 * and setters. getDisableMode recomputes its value from the workitem's documents on each call, and
 * isIsCropComment does the same from the cabinet configuration.
 */
package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import org.apache.myfaces.custom.fileupload.UploadedFile;

@ManagedBean 
public class CropDocController extends WDBaseBean {
	  
 
   /**
    * SelectItems whose value and label are both the doc type definition name; only the
    * constructor's first pass adds to it.
    */
   private List docTypeList; 
  /**
   * Preselected doc type; getDisableMode matches document names against it, so changing it changes
   * that result.
   */
  public  String docType="";
   private UploadedFile docFile;
   
   private String docIndex ="" ;
   private String docName ="";
   private String diskName ="";
   private String addMode=""; 
   private String volumeId ="";
   private String folderId ="";
   private String servetUrl ="";
   /**
    * Starts true and is cleared by getDisableMode once a matching document is seen; only the
    * setter sets it back to true.
    */
   boolean disableMode=true;
   private String selButton="";
   private String delDocId ="";
   private transient String runScript= "";
   
   private WFDoctype wdocType = null;
   private WFDocument doc=null;
   
    /**
     * Kept after construction so getDisableMode can read this workitem's document list.
     */
    WorkdeskModel currentworkdesk = null;
     
     private boolean m_bIsOverwrite = true;
     private boolean m_bIsNewVersion = true;
     
     /**
      * Holds the value of the workitem attribute named by the croppedByField parameter, not the
      * attribute's name.
      */
     private String croppedByFieldName ="";
	public CropDocController(){
		
		 FacesContext context = FacesContext.getCurrentInstance();
	        HttpServletRequest webRequest = (HttpServletRequest) context
	                .getExternalContext().getRequest();
	       
	        webRequest.getSession();
	        // Both settings default to "Y" and are compared ignoring case, so a missing key or "y"
	        // turns the flag on, and any other value such as "N" or "yes" turns it off.
	        String m_strIsOverwrite = WDCabinetList.getConfValue(getCabinetName(),
	            "IsOverwrite", "Y");
	        String m_strIsNewVersion = WDCabinetList.getConfValue(getCabinetName(),
		            "IsNewVersion", "Y");
	        
	        m_bIsOverwrite ="Y".equalsIgnoreCase(m_strIsOverwrite);	        
	        m_bIsNewVersion ="Y".equalsIgnoreCase(m_strIsNewVersion);
	        
	        this.getWDSession().getM_objUserInfo().getM_strSessionId();
	        
	        String pid = webRequest.getParameter("pid");
	        String wid = webRequest.getParameter("wid");
	        String taskid=webRequest.getParameter("taskid");
	        List customDocTypeList=null;
	        StringTokenizer strTokenizer=null;
	        
	        String customDocTypes=webRequest.getParameter("customDocTypes");
	        
     		// A missing parameter or the literal text "null" falls back to the field of the same
     		// name inside cropForm.
     		if(pid == null || pid.equalsIgnoreCase("null"))
	      {
	          pid = webRequest.getParameter("cropForm:pid");
	      }
	        if(wid == null || wid.equalsIgnoreCase("null"))
	      {
	          wid = webRequest.getParameter("cropForm:wid");
	      }
	        if(taskid== null || taskid.equalsIgnoreCase("null"))
	      {
	          taskid = webRequest.getParameter("cropForm:taskid");
	      }
	           
	          docName=webRequest.getParameter("strDocName");
	        WorkdeskModel wdmodel = null;
	        customDocTypeList=new ArrayList();
	        // Comma-separated names: "A,B" gives [A, B], and "A,,B" gives the same because
	        // StringTokenizer drops empty tokens. Spaces are kept, so "A, B" holds " B". An empty
	        // list means no filtering below.
	        if(customDocTypes!=null && customDocTypes.length()>0)
	        {
	        	strTokenizer = new StringTokenizer(customDocTypes,",");
	        	while (strTokenizer.hasMoreElements()) 
	        	{
	        		customDocTypeList.add(strTokenizer.nextElement());
				}
	        }
		        ResourceBundle genRSB = this.getRSB();
		
	        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
	      
	     // Workitems are keyed pid_wid, with _taskid appended when a task id is present; pid P1,
	     // wid 2 and task 5 give P1_2_5. A key with no entry leaves currentworkdesk null, and the
	     // next call on it throws a NullPointerException.
	     if(taskid!=null && !taskid.isEmpty()) {
	        currentworkdesk = (WorkdeskModel)workitemMap.get(pid +"_" + wid +"_"+taskid);
	     }
	     else
	     {
	    	 currentworkdesk = (WorkdeskModel)workitemMap.get(pid +"_" + wid );
	     }
	        	docTypeList = new ArrayList();
		      
		  Iterator it = currentworkdesk.getDocTypeList().iterator();
		   if(taskid!=null && !taskid.isEmpty()) {
		   // Same key as the lookup above, so wdmodel is the same map entry as currentworkdesk.
		   wdmodel= (WorkdeskModel)workitemMap.get(pid +"_" + wid +"_"+taskid);
		   }
		   else
		   {
			  wdmodel= (WorkdeskModel)workitemMap.get(pid +"_" + wid ); 
		   }
		   folderId = wdmodel.getWorkitem().getFolderId();
		   // The volume is resolved from the workitem's route id and folder id.
		   volumeId = String.valueOf(this.getWDSession().getM_iVolId(currentworkdesk.getWorkitem().getRouteId(),currentworkdesk.getWorkitem().getFolderId()));
		   servetUrl= this.getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()+"/servlet/CropDocumentServlet";
		   int count= -1;
		 
		    boolean setrendflg= false;
		    
		    WorkdeskAttribute fieldAttrib=null;
		    
		    LinkedHashMap attribMap=currentworkdesk.getAttributeMap();
		    // An attribute name that is not in the map leaves croppedByFieldName as the empty
		    // string.
		    if(webRequest.getParameter("croppedByField")!=null)
		    {
		    	 fieldAttrib= (WorkdeskAttribute)attribMap.get(webRequest.getParameter("croppedByField"));
				if(fieldAttrib!=null)
				{
				croppedByFieldName=fieldAttrib.getValue();	
				}
				    
		    }
		    
		    
		    // First pass. count is raised before use, so it is wdocType's 0-based position, which
		    // is what isDocTypeAddable checks. The size > 1 guard skips the pass for a one-type
		    // list, so that list offers no choice and the form is hidden further down.
		    while((currentworkdesk.getDocTypeList().size() > 1)&& it.hasNext() )
		    {  
		    count++;
		    wdocType = (WFDoctype)it.next();
		    if(GeneralFns.isDocTypeAddable(
		    this.getCabinetName(),currentworkdesk.getDocTypeList(), count, genRSB,currentworkdesk))
		     {	
		    SelectItem doctype= new SelectItem(wdocType.getDocumentTypeDefName(),wdocType.getDocumentTypeDefName()); 
		        // With a custom list, only names contained in it are offered, and the match is
		        // case-sensitive. setrendflg records that at least one choice was added.
		        if(customDocTypeList.size()>0){
		        	 if(customDocTypeList.contains(wdocType.getDocumentTypeDefName()))
		        	 {
		        		  
		        	  docTypeList.add(doctype);
		        	  setrendflg= true;
		        	 }
		        }
		        else
		        {
		          docTypeList.add(doctype);
		          setrendflg= true;
		        }
		     }
		    }
		    
		      // Runs only when a choice was offered and the entry at position 1 is non-null. It
		      // rescans from position 0 with the three-argument isDocTypeAddable and stops at the
		      // first type that check accepts. wdocType holds the last type visited, so it is read
		      // only when addableFound is set.
		      if( (currentworkdesk.getDocTypeList().size() > 1) && ((WFDoctype) currentworkdesk.getDocTypeList().get(1))!=null&& setrendflg)
		    {
		    count = -1;
		       it = currentworkdesk.getDocTypeList().iterator();
		       // default doc type is the first addable one, if any
		       boolean addableFound = false;
		      while((currentworkdesk.getDocTypeList().size() > 1) && it.hasNext() )
		    {
		    count++;
		    wdocType = (WFDoctype)it.next();
		    if(GeneralFns.isDocTypeAddable(currentworkdesk.getDocTypeList(),count, genRSB))
		       {
		     addableFound = true;
		     break;
		      }
		    }
		      if(addableFound)
		      {
		      this.setDocType(wdocType.getDocumentTypeDefName());
		      }
		      }
		    else if((currentworkdesk.getDocTypeList().size() == 1)|| !setrendflg)
		        {
		          
		    	// Covers a list of exactly one type, or a list from which nothing was offered.
		    	// With more than one type, a choice offered and a null entry at position 1,
		    	// neither branch runs and the form stays rendered.
		    	this.setRendered(false);  
		    }
		    addMode="new";
	}

	public UploadedFile getDocFile() {
		return docFile;
	}

	public void setDocFile(UploadedFile docFile) {
		
		this.docFile = docFile;
		
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		
		this.docType= docType;
	}

	public List getDocTypeList() {
		  
		return docTypeList;
		
	}

	public void setDocTypeList(List docTypeList) {
		this.docTypeList = docTypeList;
	}

	public String getDocIndex() {
		return docIndex;
	}

	public void setDocIndex(String docIndex) {
		this.docIndex = docIndex;
	}

	public String getDocName() {
		return docName;
	}

	public void setDocName(String docName) {
		this.docName = docName;
	}

	public String getDiskName() {
		return diskName;
	}

	public void setDiskName(String diskName) {
		this.diskName = diskName;
	}

	public String getAddMode() {
		return addMode;
	}

	public void setAddMode(String addMode) {
		this.addMode = addMode;
	}
	
	/**
	 * Uses a case-sensitive substring test, so docType "Bill" finds a document named "Billing(1)".
	 * An empty docType matches any document, so any attachment clears the flag. Once cleared, the
	 * flag stays false for the rest of the bean's life.
	 */
	public boolean getDisableMode() {
		
		if(DocOperationHelper.isdocTypedocPresent(currentworkdesk.getDocumentList(), this.getDocType()))
		{
			 disableMode=false;
		}
		
			return disableMode;
	}
	public void setDisableMode(boolean disableMode) {
		this.disableMode = disableMode;
	}
	
	public String getSelButton() {
		
		return selButton;
	}
	public void setSelButton(String selbutton) {
		selButton=selbutton;
	}
	
	public String getDelDocId() {
		return delDocId;
	}
	public void setDelDocId(String delDocId) {
		this.delDocId = delDocId;
	}
	
	public String getRunScript() {
		
		// Only null is mapped to "false"; the initial empty string is returned as it is.
		if(runScript==null)
        {
           runScript ="false";
        }
		return runScript;
	}
	
	public void setRunScript(String runScript) {
		this.runScript = runScript;
	}
	
	/**
	 * Field initializers run before the constructor body whatever their position in the class, so
	 * this true is already set before the constructor may hide the form.
	 */
	private boolean rendered = true;

	/**
	 * @return the rendered
	 */
	public boolean isRendered() {
		return rendered;
	}

	/**
	 * @param rendered the rendered to set
	 */
	public void setRendered(boolean rendered) {
		this.rendered = rendered;
	}

	/**
	 * @return the folderId
	 */
	public String getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId the folderId to set
	 */
	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the volumeId
	 */
	public String getVolumeId() {
		return volumeId;
	}

	/**
	 * @param volumeId the volumeId to set
	 */
	public void setVolumeId(String volumeId) {
		this.volumeId = volumeId;
	}

	/**
	 * @return the servetUrl
	 */
	public String getServetUrl() {
		return servetUrl;
	}

	/**
	 * @param servetUrl the servetUrl to set
	 */
	public void setServetUrl(String servetUrl) {
		this.servetUrl = servetUrl;
	}
	public boolean isM_bIsOverwrite() {
		return m_bIsOverwrite;
	}

	public void setM_bIsOverwrite(boolean m_bIsOverwrite) {
		this.m_bIsOverwrite = m_bIsOverwrite;
	}
	public boolean isM_bIsNewVersion() {
		return m_bIsNewVersion;
	}

	public void setM_bIsNewVersion(boolean m_bIsNewVersion) {
		this.m_bIsNewVersion = m_bIsNewVersion;
	}

	/**
	 * @return the croppedByFieldName
	 */
	public String getCroppedByFieldName() {
		return croppedByFieldName;
	}

	/**
	 * @param croppedByFieldName the croppedByFieldName to set
	 */
	public void setCroppedByFieldName(String croppedByFieldName) {
		this.croppedByFieldName = croppedByFieldName;
	}
	
	private boolean isCropComment=false;
	private String strCropComment="";
	/**
	 * Rereads IsCropComment on every call, with "Y" as the default. If the lookup throws, the
	 * value from the previous call, or the initial false, is returned.
	 */
	public boolean isIsCropComment() {
		try
		{
		isCropComment ="Y".equalsIgnoreCase(WDCabinetList.getConfValue(getCabinetName(),
				"IsCropComment", "Y"));

		}
		catch(Exception e)
		{}
		return isCropComment;
	}

	public void setIsCropComment(boolean isCropComment) {
		this.isCropComment = isCropComment;
	}
	
	
	public String getStrCropComment() {
		return strCropComment;
	}

	public void setStrCropComment(String strCropComment) {
		this.strCropComment = strCropComment;
	}
	
	
	
}
