/*
 * Request-scoped bean whose constructor builds the doc type choices for the workitem named by the
 * pid, wid and taskid request parameters. It lists the doc types that pass the addable check and
 * are visible, and preselects the first of them. It also sets rendered and bNotAddable, and the
 * getters then serve these values to the page.
 */
package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class GenRespWoDocController extends WDBaseBean
{  
private List docTypeList; 
public  String docType="";
/**
 * True when at least one doc type passed the addable check but none was visible, so nothing could
 * be listed.
 */
private boolean bNotAddable = false;

public GenRespWoDocController()
{
	 FacesContext context = FacesContext.getCurrentInstance();
     HttpServletRequest webRequest = (HttpServletRequest) context.getExternalContext().getRequest();
     
     webRequest.getSession();
     this.getWDSession().getM_objUserInfo().getM_strSessionId();
     
     ResourceBundle genRsb = this.getRSB();
     String pid = webRequest.getParameter("pid");
     String wid = webRequest.getParameter("wid");
     String taskid=webRequest.getParameter("taskid");
     LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
     WorkdeskModel currentworkdesk = null;
     // There is no fallback for missing parameters; a missing pid or wid enters the key as the
     // text "null".
     if(taskid!=null && !taskid.isEmpty()) {
     currentworkdesk = (WorkdeskModel)workitemMap.get(pid +"_" + wid +"_"+taskid);
     }
     else
     {
    	 currentworkdesk = (WorkdeskModel)workitemMap.get(pid +"_" + wid );
     }
     WFDoctype wdocType = null;
    
     docTypeList = new ArrayList();
        
     Iterator it = currentworkdesk.getDocTypeList().iterator();	        
     int count = -1;
     boolean setrendflg = false ;
     
     // setrendflg is set for every addable type, visible or not. Only visible types are listed,
     // and only they switch rendered on. Because rendered starts false, it stays false when no
     // visible addable type exists.
     while((currentworkdesk.getDocTypeList().size() > 1) && it.hasNext() )
     {
      count++;
      wdocType = (WFDoctype)it.next();
      
      if(GeneralFns.isDocTypeAddable(
       currentworkdesk.getDocTypeList(), count, genRsb))
      {
       setrendflg = true ;
       if(wdocType.isbVisible())
       {  
        SelectItem doctype = null;
        // The item value is always the definition name. The label is the localized name when that
        // is non-null and non-empty, and the definition name otherwise.
        if(wdocType.getLocalizedDocTypeName()!=null && !(wdocType.getLocalizedDocTypeName().equals("")))
        {
         doctype= new SelectItem(wdocType.getDocumentTypeDefName(),wdocType.getLocalizedDocTypeName());
           
        
        }else {
        doctype= new SelectItem(wdocType.getDocumentTypeDefName(),wdocType.getDocumentTypeDefName());
        
        }         
       docTypeList.add(doctype);
       this.setRendered(true);
       }
      }
     }

     
       // Preselects the first type that is both addable and visible. If there is none, docType
       // keeps its initial empty value.
       if( (currentworkdesk.getDocTypeList().size() > 1) && ((WFDoctype) currentworkdesk.getDocTypeList().get(1))!=null&& setrendflg)
     {
      count = -1;
        it = currentworkdesk.getDocTypeList().iterator();	        	
        // default doc type is the first addable visible one, if any
        boolean addableFound = false;
       while((currentworkdesk.getDocTypeList().size() > 1) && it.hasNext() )
     {
     count++;
     wdocType = (WFDoctype)it.next();
    
     if(GeneralFns.isDocTypeAddable(currentworkdesk.getDocTypeList(),    count, genRsb))
       {
    	   if(wdocType.isbVisible()){
        addableFound = true;
        break;
    	   }
       }
     }
       if(addableFound)
       {
       this.setDocType(wdocType.getDocumentTypeDefName());
       }
       }
     else if((currentworkdesk.getDocTypeList().size() == 1)|| !setrendflg)
         {
           
           this.setRendered(false); 
     }
     // Example: three types, two addable but both invisible. setrendflg is true while the list is
     // empty, so bNotAddable becomes true.
     if(setrendflg && docTypeList.size()==0){
         bNotAddable = true;
     }
} //contructor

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
	/**
	 * @return the notAddable
	 */
	public boolean isbNotAddable() {
		return bNotAddable;
	}

	/**
	 * @param notAddable the notAddable to set
	 */
	public void setbNotAddable(boolean bNotAddable) {
		this.bNotAddable = bNotAddable;
	}
	/**
	 * Defaults to false; only a visible addable type in the constructor's first pass turns it on.
	 */
	private boolean rendered;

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
	
}
