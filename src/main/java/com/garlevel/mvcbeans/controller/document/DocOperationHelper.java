/*
 * Static lookups over a workitem's document list (WFDocument) and doc type list (WFDoctype).
 * Document names may end in a parenthesised suffix after the doc type name, and findDocType strips
 * it so a document can be matched to its type, as latestDocTypeIndex and findDocTypeAttribute do.
 * Name and id comparisons ignore case, except in isdocTypedocPresent and getDocumentForId. Index
 * results are 0-based with -1 for no match, except latestDocTypeIndex, whose positions start at 1.
 * showAllDoc and isAnyDocTypeAddable answer view questions from a WorkdeskModel's interfaces, view
 * mode and doc type attributes.
 */
package com.garlevel.mvcbeans.controller.document;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WFDoctype;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.util.WDUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.faces.context.FacesContext;

public class DocOperationHelper extends WDBaseBean {
	
	/**
	 * return index of latest created doctype
	 * @param documentList ArrayList of attachements
	 * @param DocType doctype name
	 */
  public static int latestDocTypeIndex(ArrayList documentList, String DocType)
  {
    WFDocument document;
    
    String maxDate = null;
    int maxIndex = -1;
    Iterator docIterator = documentList.iterator();
    int count = 0;
    // Creation times must follow this pattern for a document to take part in the date comparison.
    SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date parsedDate=null;
   
    // count is raised before the type check, so results are 1-based. For [A, B, A] where both A
    // documents parse, the later-created A gives 3. With equal times the later one in the list
    // wins because of >=. A time that fails to parse is skipped; if it belongs to the first match,
    // maxIndex stays -1 and the next match is taken as the first.
    while (docIterator.hasNext())
    {
      count++;
      document = (WFDocument)docIterator.next();
      if ( (findDocType(document.getDocumentName()).equalsIgnoreCase(DocType))  )
      {
    	  try
		  {
    		  if(maxIndex == -1)
    		  {
    			   maxDate = document.getCreationDateTime();
    			   parsedDate = ft.parse(maxDate);
   	   		           maxIndex=count;
    		  }
    		 else if(ft.parse(document.getCreationDateTime()).compareTo(parsedDate) >= 0)
		     {
		      maxDate = document.getCreationDateTime();
		      parsedDate = ft.parse(maxDate);
		      maxIndex=count;
		     }
		  }catch(Exception e) {}
      }
    }
    return maxIndex;
  }
  /**
   * return Doctypename after removing version appended to document name
   * @param DocName name of document
   */
  public static String findDocType(String DocName)
  {
   // Strips only when the name ends with ")", cutting at the first "(". So "Invoice(2)" gives
   // "Invoice", "A(b)(c)" gives "A", "Invoice(2).pdf" comes back unchanged, and "(2)" gives an
   // empty string.
   if ( (DocName.indexOf("(") != -1 ) && (DocName.lastIndexOf(")") == (DocName.length() -1))  )
    DocName = DocName.substring(0,DocName.indexOf("("));
    
    return DocName;
  
  }
  
 /**
  * return true if a document with the given name exists in the list
  * @param documentList ArrayList of attachement
  * @param DocName name of document
  */
  
  public static boolean isOrgDocExist( ArrayList documentList, String DocName)
  {
    WFDocument document = null;
    
  
    for(Iterator docIterator = documentList.iterator(); docIterator.hasNext(); ) 
    {
      document = (WFDocument)docIterator.next();
      // Compares whole names with no suffix stripping, so "Invoice" does not match "Invoice(1)".
      if ( (document.getDocumentName().equalsIgnoreCase(DocName))  ) 
      {
       return true;
      }
    }
    
   return false;
  }
  /**
   * return index of specified attachement.
   * @param documentList ArrayList of attachement
   * @param DocName name of document
   */
   public static int findAttachmentIndex(ArrayList documentList, String DocName)
  {
    WFDocument document;
    int Index = -1;
   
    for(Iterator docIterator = documentList.iterator(); docIterator.hasNext(); ) 
    {
     // Index is raised before the compare, so the first document is at 0.
     Index ++;
     document = (WFDocument)docIterator.next();
     if ( (document.getDocumentName().equalsIgnoreCase(DocName))  )   
     {
   	 return Index;
     }
    }
    
    return -1;
  }
 /**
  * return doctype with the given name, or null
  * @param list ArrayList
  * @param docType doctype name
  */ 
  public static WFDoctype getdocType(ArrayList list, String docType)
	{
			
	  WFDoctype doctype;
	  Iterator it = list.iterator();
	  while(it.hasNext())
	  {
	    doctype= (WFDoctype)it.next();
	    // Returns the first type whose definition name matches, ignoring case.
	    if (doctype.getDocumentTypeDefName().equalsIgnoreCase(docType) )
	    {
	    	return doctype;
	    }
	   }
	  return null;
    }
 /**
  * return doctype attribute 
  * @param list ArrayList of doctypes
  * @param docName name of document
  */ 
  public static String findDocTypeAttribute( ArrayList list, String docName)
  {
    String docTypeAttribute = "";
    WFDoctype docType = null;
    String strDocType = findDocType(docName);
    // A name that strips to empty, or a type missing from the list, gives "" rather than null.
    if ( !strDocType.equals("") )
    {
     docType = DocOperationHelper.getdocType(list, strDocType);
	     if (docType != null)
      docTypeAttribute = docType.getAttribute();
    }
    
    return docTypeAttribute;
  }
  /**
   * return index of specified docId
   * @param documentList ArrayList of attachement
   * @param DocId document Id
   */
  public  static int findDocIdIndex(ArrayList documentList, String DocId)
    {
      WFDocument document;
      int Index = -1;
   
      for(Iterator docIterator = documentList.iterator(); docIterator.hasNext(); ) 
      {
        Index ++;
        document = (WFDocument)docIterator.next();
        // Compares the document index (id), not the document name.
        if ( (document.getDocumentIndex().equalsIgnoreCase(DocId))  )   
        {
         	 return Index;
        }
      }
    
      return -1;
    }
  
  /**
   * return true if all the document are readonly
   * @param currentworkdesk WorkdeskModel object
   */
  public static boolean showAllDoc(WorkdeskModel currentworkdesk)
  {
    ArrayList list = currentworkdesk.getDocTypeList();
    WFDoctype doctype  = new WFDoctype();
    // Without a "Document" interface the result is false. Types with definition index "0" are
    // skipped, and any other type whose attribute is M, V, T or B gives false. So an empty list,
    // or one holding only skipped types, gives true.
    if(currentworkdesk.getInterfaceMap().containsKey("Document")) {
    for ( int i = 0; i < list.size(); i++)
    {
      doctype = (WFDoctype)list.get(i);
     if(doctype.getDocumentTypeDefIndex().equalsIgnoreCase("0"))
       continue;
     
    String docAttrb = doctype.getAttribute();
    if (docAttrb.equalsIgnoreCase("M") || docAttrb.equalsIgnoreCase("V") || docAttrb.equalsIgnoreCase("T") ||  docAttrb.equalsIgnoreCase("B"))
      return false;
    }
    return true;
    }
    else
    {
    	return false;
    }
  }
 
  /**
   * if any of doctype is addable
   * @param cabname cabinet name
   * @param currentworkdesk WorkdeskModel objects
   */
  public static boolean isAnyDocTypeAddable(String cabname,WorkdeskModel currentworkdesk)
  {
	  // The checks run in order, and the first one that decides wins. If IsImportDocOnQuery is "Y"
	  // on a query work step, the result is true even in read mode. Otherwise read mode gives
	  // false. A ScanTool interface gives true unless the workitem has a task id. A failed
	  // configuration lookup is logged and treated as "N".
	  String strImportDoc = "N";
		try {
			strImportDoc = WDCabinetList.getConfValue(cabname,
					"IsImportDocOnQuery", "N");
		} catch (Exception e) {
			WDUtility.printErr(e.getMessage(), e);
		}
		
		if(strImportDoc.equalsIgnoreCase("Y"))
		{
			if (currentworkdesk.isQueryWorkStep()) {
				return true;

			}
		}
		if (currentworkdesk.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)) {

			return false;	

		}
		
		if(currentworkdesk.getInterfaceMap().containsKey("ScanTool"))
		{
			if((currentworkdesk.getWorkitem().getTaskId()!=null)&&(!currentworkdesk.getWorkitem().getTaskId().isEmpty()))
			{
				//do nothing
			}
			else
			{
				return true;
			}
		}
	  ArrayList list = currentworkdesk.getDocTypeList();

    WFDoctype doctype = new WFDoctype();
    String docAttrb;
    // Any type whose attribute is not V makes the result true; an empty list, or one where every
    // attribute is V, gives false.
    for(int i=0;i<list.size();i++) 
    {
      doctype = (WFDoctype)list.get(i);
      docAttrb = doctype.getAttribute();
      if(docAttrb.equalsIgnoreCase("V"))
      	continue;
      else
      return true;
      
    }
    return false;

  
  }
  
  public static WFDocument getDocumentForId(String docIndex)
  {
	  
	  FacesContext ctx = FacesContext.getCurrentInstance();
	  // Needs a current FacesContext whose request carries the currentworkitem attribute.
	  WorkdeskModel wdmodel = (WorkdeskModel)ctx.getApplication().createValueBinding("#{requestScope.currentworkitem}").getValue(ctx);
	  ArrayList list = wdmodel.getDocumentList();
	  Iterator it= list.iterator();
	  WFDocument doc=new WFDocument();
	  // The loop does not stop at a match, so the last document with this index wins. With no
	  // match, a new empty WFDocument is returned instead of null.
	  while(it.hasNext())
	  {
		  WFDocument tempdoc=(WFDocument)it.next();
		  if(docIndex.equals(tempdoc.getDocumentIndex()))
		  {
			  doc=tempdoc;
		  }
	  }
	  
	  return doc;
  }
  
  public static boolean isdocTypedocPresent(ArrayList list,String docType,WorkdeskModel wdmodel)
	  {
		  WFDocument document;
		  Iterator it= list.iterator();
		  while(it.hasNext())
		  {
			  document=(WFDocument)it.next();
			// Case-sensitive substring test, so "Bill" also finds "Billing", and an empty docType
			// is found in any document.
			if(document.getDocumentName().indexOf(docType)!=-1)
			{
				return true;
			}
	    	
		   
		  }
		return false;
	   }
  
  public static boolean isdocTypedocPresent(ArrayList list,String docType)
	  {
	  WFDocument document;
	  Iterator it= list.iterator();
	  while(it.hasNext())
	  {
		  document=(WFDocument)it.next();
		// Same substring test as the three-argument overload; CropDocController.getDisableMode
		// depends on it.
		if(document.getDocumentName().indexOf(docType)!=-1)
		{
			return true;
		}   	
	   
	  }
	return false;
   }
  /**
 * @param documentList ArrayList of attachement
 * @param DocName name of document
 */
 public static boolean isConversationExist( ArrayList documentList, String DocName)
 {
   WFDocument document = null;
   
 
   Iterator docIterator = documentList.iterator(); 
   StringBuffer strDocName=null;
   while(docIterator.hasNext())
     {
     strDocName= new StringBuffer();
     document = (WFDocument)docIterator.next();
     strDocName.append(document.getDocumentName());
     // Cuts at the first "(" whether or not the name ends with ")", unlike findDocType. So
     // "Chat(1).txt" becomes "Chat" and matches DocName "chat".
     if ((document.getDocumentName().indexOf("(") != -1)) 
     {
    	    strDocName= new StringBuffer();
	    strDocName.append(document.getDocumentName().substring(0,document.getDocumentName().indexOf("(")));
	 }
     if ( (strDocName.toString().equalsIgnoreCase(DocName))  ) 
     {
      return true;
     }
     }
   return false;
 
 }
 
 }
