/*
 * Builds the JSON answer to an AJAX request about one exception sequence on an open workitem: its
 * action history and which of the raise, modify, undo, clear, response and reject actions the page
 * may offer. handleRequest finds the WorkdeskModel in the session's workitem map and reads its
 * exception map. It then walks the selected sequence's history, filling the history array and
 * remembering who performed the action that matches the current status. Those remembered values,
 * the flags on the exception and sequence, and the rights list decide each enable/disable entry,
 * and the finished object is written to the response before the JSF lifecycle is ended.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WDModifyExceptionHandler extends WDBaseBean implements AjaxHandler
{
    public void handleRequest(HttpServletRequest request, HttpServletResponse response)
    {
        // Both dates are parsed again for each history entry; only their comparison, kept in
        // modifyInteger, is used afterwards.
        Date dateEntryDateTime=null;
        Date dateActionDateTime=null;
        // Stays 0 unless a parse succeeds, and 0 keeps enableModify false; each loop pass
        // overwrites it, so the last entry that parses decides.
        int modifyInteger=0;
        ResourceBundle genRSB = getRSB();       
        String pid=request.getParameter("pid");       
        String wid=request.getParameter("wid");
        String taskid = request.getParameter("taskid");
        String expId=request.getParameter("excpid");
        // excpid must contain an underscore: the text after the first one is the sequence id and
        // the text before it is the exception id, e.g. "12_3" gives expId "12" and expSeqId "3";
        // the sequence id is cut first because the next line overwrites expId.
        String expSeqId = expId.substring(expId.indexOf("_")+1);
        expId = expId.substring(0,expId.indexOf("_"));
        boolean enableModify=Boolean.FALSE;
        
        String strEncoding = getRSB().getString("Encoding");        
        
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        WorkdeskModel wdmodel = new WorkdeskModel();
        // The workitem map is keyed pid_wid, with _taskid appended when a task id is sent, so the
        // key must match how the entry was stored.
        if(taskid != null && !taskid.isEmpty())
            wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
        else
            wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid);        
        LinkedHashMap excpMap = wdmodel.getExceptionMap();
        
        Set exceptionIdSet = excpMap.keySet();
        Iterator excepIterator = exceptionIdSet.iterator();
        WorkFlowException exp = null;                
        
        JSONObject res = new JSONObject();
        ArrayList expRightsList = null;
        // Raise defaults to disabled and turns on if any exception in the map grants a "VR" right;
        // the break only leaves the rights loop for that one exception, so the outer scan
        // continues.
        res.put("raise","disable");
        while(excepIterator.hasNext()){
            exp = (WorkFlowException)excpMap.get(excepIterator.next());
            if (null!=exp) {
                expRightsList = exp.getExpRightsList();
                for (int count = 0; count < expRightsList.size(); count++) {
                    if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VR")) {
                        res.put("raise","enable");
                        break;
                    }
                }
            }
        }
         
        // The requested exception and sequence must be present in their maps; history entries are
        // emitted in the list's order.
        exp = (WorkFlowException)excpMap.get(expId);
        ExceptionSeq expSeq = (ExceptionSeq)exp.getExpSeqMap().get(expSeqId);
        ArrayList excepHistList = expSeq.getExceptionHistories();
        Iterator excepHistIt = excepHistList.iterator();
        
        JSONArray resArray = new JSONArray();
        String strExpStatus = expSeq.getStatus();
        String modifyUser = "";
        String modifyActivityName = "";
        while (excepHistIt.hasNext()) {  
            JSONObject histObj = new JSONObject();
            ExceptionHistory excepHistObj = (ExceptionHistory) excepHistIt.next();
            histObj.put("N", exp.getExceptionName());
            // Action indexes 9, 104 and 105 map to raised, responded and rejected, and any other
            // index is reported as cleared. When an entry's action matches the sequence's current
            // status (R, Rs, Rj or C), its user and activity are remembered, so after the loop
            // they hold the last such entry.
            if (excepHistObj.getActionIndex().equals("9")) {
                histObj.put("A", genRSB.getString("RAISED"));
                if (strExpStatus.equalsIgnoreCase("R")) {
                    modifyUser = excepHistObj.getUserName();
                    modifyActivityName = excepHistObj.getActivityName();
                }
            } 
            else if (excepHistObj.getActionIndex().equals("104")) {
                histObj.put("A", genRSB.getString("RESPONDED"));
                if (strExpStatus.equalsIgnoreCase("Rs")) {
                    modifyUser = excepHistObj.getUserName();
                    modifyActivityName = excepHistObj.getActivityName();
                }
            } 
            else if (excepHistObj.getActionIndex().equals("105")) {
                histObj.put("A", genRSB.getString("REJECTED"));
                if (strExpStatus.equalsIgnoreCase("Rj")) {
                    modifyUser = excepHistObj.getUserName();
                    modifyActivityName = excepHistObj.getActivityName();
                }
            } else{
                histObj.put("A", genRSB.getString("CLEARED"));
                if (strExpStatus.equalsIgnoreCase("C")) {
                    modifyUser = excepHistObj.getUserName();
                    modifyActivityName = excepHistObj.getActivityName();
                }
            }
            histObj.put("By", excepHistObj.getUserName());
            histObj.put("At", excepHistObj.getActivityName());
            // The action time is converted with the user's date format and "/" as the separator.
            histObj.put("On", WDUtility.dateDBtoLocal(excepHistObj.getActionDateTime(), getDateFormat(), "/"));
            // Comments are optional; newlines become <br> before encoding with the configured
            // Encoding, so the page shows the line breaks.
            if(excepHistObj.getComments()!=null)
                histObj.put("C", WDUtility.encode(strEncoding, excepHistObj.getComments().replaceAll("\n","<br>")));
            resArray.add(histObj);
            // checking that exception has not been modified or response has not been taken from some other user
            try
            {
                // Both timestamps must be in yyyy-MM-dd HH:mm:ss. A positive result means this
                // action came after the workitem was entered, e.g. an action at 10:05 against an
                // entry at 10:00 gives a positive value. A parse failure is only logged and leaves
                // the previous value.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                dateEntryDateTime= formatter.parse(wdmodel.getWorkitem().getEntryDateTime());            
                dateActionDateTime=formatter.parse(excepHistObj.getActionDateTime());
                modifyInteger=dateActionDateTime.compareTo(dateEntryDateTime);
            }
            catch (Exception e)
            {
                WDUtility.printErr(e.getMessage(), e);
            }
        }
        res.put("hist", resArray);
        // Modify is offered from the history only when the logged-in user and the workitem's
        // current activity match the user and activity of the action behind the current status,
        // and that action came after the workitem was entered.
        if(getWDSession().getM_objUserInfo().getM_strUserName().equalsIgnoreCase(modifyUser) && wdmodel.getWorkitem().getActivityName().equalsIgnoreCase(modifyActivityName) && modifyInteger>0)
            enableModify=Boolean.TRUE;
        
        // Modify is also enabled when both the exception and the sequence carry a Y modified flag,
        // or when the sequence has a temp status; undo depends on the temp status alone.
        if ((exp.getModifiedFlag() != null && exp.getModifiedFlag().equalsIgnoreCase("Y") && expSeq.getModifiedFlag() != null && expSeq.getModifiedFlag().equalsIgnoreCase("y"))
                ||(expSeq.getTempStatus() != null && expSeq.getTempStatus().indexOf("temp") != -1) || enableModify) {
            res.put("modify","enable");
        } else {    res.put("modify","disable"); }
        if (expSeq.getTempStatus() != null && expSeq.getTempStatus() != null && expSeq.getTempStatus().indexOf("temp") != -1) {
            res.put("undo","enable");
        } else{ res.put("undo","disable");  }
        
        // Clear, response and reject start disabled and can only be switched on by the rights
        // check below.
        res.put("clear","disable");
        res.put("response","disable");
        res.put("reject","disable");
        
        // Rights are checked only for a sequence that has not been operated on and is not flagged
        // modified, and every check also needs an empty temp status. VC allows clear on R or Rs
        // and reject on Rs; VA allows response on R or Rj.
        if (!(expSeq.isBoolOperated() || (expSeq.getModifiedFlag() != null && expSeq.getModifiedFlag().equalsIgnoreCase("Y")))) {
            expRightsList = exp.getExpRightsList();
            for (int count = 0; count < expRightsList.size(); count++) {
                if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC") && expSeq.getStatus() != null && ( expSeq.getStatus().equalsIgnoreCase("R") || expSeq.getStatus().equalsIgnoreCase("Rs")) && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                    res.put("clear","enable");
                }
                if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VA") && expSeq.getStatus() != null && (expSeq.getStatus().equalsIgnoreCase("R") || expSeq.getStatus().equalsIgnoreCase("Rj")) && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                    res.put("response","enable");
                }
                if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VC") && expSeq.getStatus() != null && expSeq.getStatus().equalsIgnoreCase("Rs") && (expSeq.getTempStatus() == null || expSeq.getTempStatus().equals(""))) {
                    res.put("reject","enable");
                }
            }
        }       
        
        try 
        {
            // responseComplete tells JSF to skip rendering a page, so the JSON written here is the
            // whole body; a write failure is only logged.
            response.getWriter().write(res.toString());
            getFacesContext().responseComplete();

        } catch (IOException ex) 
        {
            WDUtility.printErr(ex.getMessage(), ex);
        }
                        
    }
}
