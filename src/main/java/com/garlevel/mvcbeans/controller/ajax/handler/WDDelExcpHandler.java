/*
 * Undoes exception actions on a workitem that are held in memory but not yet saved, and answers
 * with a JSON object. With an expId parameter it rolls back one exception sequence and reports the
 * comment and status of the history entry that is now last. It also reports which of the clear,
 * response and reject actions the exception's rights allow. Without expId it rolls back every
 * sequence, across all of the workitem's exceptions, that carries a temporary status. All changes
 * are made in place on the WorkdeskModel found in the workitem map by the same pid/wid/taskid key
 * as in VersionHandler.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WDDelExcpHandler extends WDBaseBean implements AjaxHandler{
	
    /**
     * The reply has the keys clear, response and reject ("enable" or "disable"), plus cmnts and
     * status. The three action keys start as "disable", and only the single-sequence path can
     * enable them.
     */
    public void handleRequest(HttpServletRequest request, HttpServletResponse response) {
        
        String pid=request.getParameter("pid");
        String wid=request.getParameter("wid");
        String taskid=request.getParameter("taskid");
        
        FacesContext ctx=FacesContext.getCurrentInstance();
         
        LinkedHashMap workitemMap =  getWDWorkitems().getWorkItems();
        
        WorkdeskModel wdmodel=new WorkdeskModel();
        if(taskid!=null && !taskid.isEmpty()){
           wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
        }else{
             wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
        }
        // excpMap maps exception ids to WorkFlowException objects, and each exception's
        // getExpSeqMap maps sequence ids to ExceptionSeq objects.
        LinkedHashMap excpMap=wdmodel.getExceptionMap();
        
        String expId=request.getParameter("expId");
        
        String expSeqId = "";
        JSONObject res= new JSONObject();
        String cmnts="";
        String status="";
        
        res.put("clear","disable");
        res.put("response","disable");
        res.put("reject","disable");
        
        if(expId!=null){
	        // expId arrives as "<exceptionId>_<sequenceId>"
	        expSeqId = expId.substring(expId.indexOf("_")+1);
			// Splits at the first underscore, so "7_2" gives exception "7" and sequence "2", and
			// "A_B_C" gives "A" and "B_C". expId must contain an underscore for this split to
			// work.
			expId = expId.substring(0,expId.indexOf("_")); 
	        WorkFlowException exp = (WorkFlowException)excpMap.get(expId);
	        ExceptionSeq expSeq=(ExceptionSeq)exp.getExpSeqMap().get(expSeqId);
	        ArrayList excpHistList = expSeq.getExceptionHistories();
	       
        // A sequence whose temp status is "tempRaised" (case ignored) is removed outright together
        // with its history, and nothing is reported back, so cmnts and status stay empty.
        if(((ExceptionSeq)exp.getExpSeqMap().get(expSeqId)).getTempStatus().equalsIgnoreCase("tempRaised"))
        {
            excpHistList.clear();
            exp.getExpSeqMap().remove(expSeqId);
        }
        else
        {
	      
            ResourceBundle genRSB = getRSB();
            // Drops the newest history entry and then reads the entry that is now last, so the
            // list needs at least two entries; e.g. three entries leave two, and the second
            // supplies cmnts and status.
            excpHistList.remove(excpHistList.size()-1);
             
             ExceptionHistory expHistObj = (ExceptionHistory)excpHistList.get(excpHistList.size()-1);
             cmnts=expHistObj.getComments();
             status=expHistObj.getActionIndex();
            
             // Action indexes "9", "10", "104" and "105" are replaced by the RAISED, CLEARED,
             // RESPONDED and REJECTED labels from the resource bundle, and any other value is
             // returned unchanged. Falling back to "9" also empties the sequence's clear comment.
             if(status.equals("9"))
             	{
            	 	status= genRSB.getString("RAISED");	
            	 	expSeq.setExcpClearComment("");
             	}
	             else if(status.equals("10"))
               	{
	            	 status= genRSB.getString("CLEARED");
               	}
               	else if(status.equals("104"))
               	{
            	 	status= genRSB.getString("RESPONDED");
               	}
               	else if(status.equals("105"))
               	{
            	 	status= genRSB.getString("REJECTED");
               	}
            
             // Resetting the temp status and the operated flag leaves the sequence with no pending
             // action.
             expSeq.setTempStatus("");
             expSeq.setBoolOperated(false);
             ArrayList expRightsList = exp.getExpRightsList();
             // A rights entry can only switch a button on, so one matching entry is enough. A VC
             // right enables clear for status R or Rs and reject for Rs, and a VA right enables
             // response for R or Rj, all compared case-insensitively against the sequence's
             // getStatus.
             for(int count=0;count<expRightsList.size();count++)
             {
                 if(((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC") && ((ExceptionSeq)expSeq).getStatus()!=null && (((ExceptionSeq)expSeq).getStatus().equalsIgnoreCase("R") || ((ExceptionSeq)expSeq).getStatus().equalsIgnoreCase("Rs")))
                 {
                 	res.put("clear","enable");
                 }
                 if(((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VA") && ((ExceptionSeq)expSeq).getStatus()!=null && (((ExceptionSeq)expSeq).getStatus().equalsIgnoreCase("R") || ((ExceptionSeq)expSeq).getStatus().equalsIgnoreCase("Rj")))                               
                 {
                         res.put("response","enable");
                 }
                 if(((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC") && ((ExceptionSeq)expSeq).getStatus()!=null && ((ExceptionSeq)expSeq).getStatus().equalsIgnoreCase("Rs"))                                       
                 {
                     res.put("reject","enable");
                 }
             }
            }
        }else{
        	
        	// Bulk rollback walks every exception and each of its sequences; a sequence with a
        	// null or empty temp status is left untouched.
        	Set excpKeys=excpMap.keySet();	
    		Iterator excpIt=excpKeys.iterator();
    		
    		while(excpIt.hasNext()){
    			
    			expId=(String)excpIt.next();
    			WorkFlowException exp = (WorkFlowException)excpMap.get(expId);  		
                ExceptionSeq expSeqObj = null;  
              
                if(exp.getExpSeqMap() != null)
                {                         
                    LinkedHashMap expSeqMap = (LinkedHashMap)exp.getExpSeqMap();
                    Set expSeqIdSet = expSeqMap.keySet();
                    Iterator expSeqIter =  expSeqIdSet.iterator();
                    while (expSeqIter.hasNext()) {
                        expSeqObj = (ExceptionSeq)expSeqMap.get(expSeqIter.next());                         
                        if(!(expSeqObj.getTempStatus() != null && !expSeqObj.getTempStatus().equals("")))
                        {
                           
                        }
                        else
                        {
                            ArrayList excpHistList = expSeqObj.getExceptionHistories();
                            // Here "tempRaised" is compared case-sensitively, unlike the
                            // single-sequence path.
                            if(expSeqObj.getTempStatus().equals("tempRaised"))
                            {
                                excpHistList.clear();
                                // Removing through the iterator rather than through the map avoids
                                // a ConcurrentModificationException while the map is being walked.
                                expSeqIter.remove();
                            }else
                            {
                                // Any other pending action loses its newest history entry and has
                                // its temp status, clear comment and operated flag reset, without
                                // anything being reported back.
                                excpHistList.remove(excpHistList.size()-1);
                                expSeqObj.setTempStatus("");
                                expSeqObj.setExcpClearComment("");
                                expSeqObj.setBoolOperated(false);
                                
                            }
                        }    
                    }
                }    
    		}
        }
        // In the bulk path these are still the empty strings set above.
        res.put("cmnts",cmnts);
        res.put("status",status);
    
       
        try{
            response.getWriter().write(res.toString());
            // responseComplete is reached only when the write succeeds; an IOException is logged
            // and skips it.
            getFacesContext().responseComplete();
            }catch (IOException ex) {
                WDUtility.printErr(ex.getMessage(), ex);
        }
    }
}
