/*
 * Records clearing, responding to or rejecting a workflow exception on a work item cached in the
 * session, and builds a JSON status string for the page. The constructor uses request parameters,
 * or the clear-form fields as a fallback, to pick the WorkdeskModel from the session's work item
 * map. The three action methods call performOp. That method may fire the trigger attached to the
 * matching exception rights, appends a history entry, and marks the exception sequence with a
 * temporary status. It then stores a JSON summary in jsonObj.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.ServletRequest;

@ManagedBean
    @RequestScoped
public class WDClearExcpView extends WDBaseBean{

    /**
     * Replaced in the constructor by the model found in the session map; it becomes null when no
     * entry matches the built key.
     */
    WorkdeskModel wdmodel = new WorkdeskModel();

    public WDClearExcpView() {
        ServletRequest req = (ServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        String pid = req.getParameter("Pid");
        String wid = req.getParameter("Wid");
        String taskid = req.getParameter("Taskid");
        String expWtype=req.getParameter("expWtype");
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();

        // Fall back to the form's fields when the plain parameters are missing
        if (pid == null || pid.equals("") || wid == null || wid.equals("")) {
            pid = req.getParameter("clear:pid");
            wid = req.getParameter("clear:wid");
            taskid = req.getParameter("clear:taskid");
            expWtype=req.getParameter("clear:expWtype");
        }

        // Example: Pid "P1", Wid "2" and Taskid "5" look up "P1_2_5"; with no Taskid the key is
        // "P1_2".
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);

        }

        setInstanceId(pid);
        setWorkitemId(wid);
        setTaskId(taskid);
        if (expWtype != null) {
            setExpWtype(expWtype);
        }
        excepName = req.getParameter("expName");
        excepId = req.getParameter("expId");
        if (excepId == null) {
            excepId = req.getParameter("clear:expId");
        }
    }
    
    /**
     * Field initializers run before the constructor body even though they are declared after it,
     * so these defaults never overwrite values set there.
     */
    private String comnts = "";

    public String getComnts() {
        return comnts;
    }

    public void setComnts(String comnts) {
        this.comnts = comnts;
    }
    private String jsonObj="";
    private String instanceId;
    private String workitemId;
    private String taskId;
    private String excepName;
    private String excepId;

    public String getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(String jsonObj) {
        this.jsonObj = jsonObj;
    }
      
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getWorkitemId() {
        return workitemId;
    }

    public void setWorkitemId(String workitemId) {
        this.workitemId = workitemId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getExcepName() {
        return excepName;
    }

    public void setExcepName(String excepName) {
        this.excepName = excepName;
    }

    public String getExcepId() {
        return excepId;
    }

    public void setExcepId(String excepId) {
        this.excepId = excepId;
    }
    private String expWtype="";  

    public String getExpWtype() {
        return expWtype;
    }

    public void setExpWtype(String expWtype) {
        this.expWtype = expWtype;
    }
    
    /**
     * JSF action methods; each records its operation and returns clear_display as the navigation
     * outcome.
     */
    public String ClearExcp() {
        performOp("C"); //Clear
        return "clear_display";
    }
    
    public String ResponseExcp() {
        performOp("Rs"); //Respond
        return "clear_display";
    }
    
     public String RejectExcp() {
        performOp("Rj"); //Reject
        return "clear_display";
    }
    
      
    /**
     * Applies operation C, Rs or Rj to one exception sequence of the current work item and stores
     * the result in jsonObj. The exception id, comment and work item type are read from the form
     * fields, not from the values captured in the constructor.
     */
    public void performOp(String expOp)
    {
        ServletRequest req = (ServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        
        ResourceBundle genRSB=this.getRSB();
        JSONObject obj=new JSONObject();
        String excpId=req.getParameter("clear:expId");
        // clear:expId holds the exception id and sequence id joined by the first underscore, so
        // "12_3" gives excpId "12" and expSeqId "3". Without an underscore, substring(0, -1)
        // throws.
        String expSeqId=excpId.substring(excpId.indexOf("_")+1);
        excpId=excpId.substring(0, excpId.indexOf("_"));
        // This local variable shadows the comnts field, which this method leaves unchanged.
        String comnts = req.getParameter("clear:comnt");
        String excpWorkItem=req.getParameter("clear:expWtype");
        
        FacesContext context = FacesContext.getCurrentInstance();
        LinkedHashMap excpMap=this.wdmodel.getExceptionMap();
        WorkFlowException exp=(WorkFlowException) excpMap.get(excpId);
        
        JSONArray responseArray=new JSONArray();
      
        String isTrig="N";
        String clearBtn="N";
        String trigType="N";
        String expRights="";
        // Rights type used to find a trigger: VC for clear and VA for respond; reject keeps the
        // empty string.
        if(expOp.equalsIgnoreCase("C"))
        {
            expRights="VC";
        }
        else if(expOp.equalsIgnoreCase("Rs"))
        {
            expRights="VA";
        }
        
        // Firing trigger only if not reject case in case of response or clear
        if (!expOp.equalsIgnoreCase("Rj")) {
            ArrayList expRightsList = exp.getExpRightsList();
            // Every rights entry of the matching type is checked, so when several carry triggers,
            // the last one seen sets trigType and the last one fired sets responseArray.
            for (int count = 0; count < expRightsList.size(); count++) {
                if (((WorkFlowException.RightsInfo) expRightsList.get(count)).getExceptionType().equalsIgnoreCase(expRights)) {
                    TriggerInterface trigger = ((WorkFlowException.RightsInfo) expRightsList.get(count)).getTrigger();
                    if (trigger != null) {
                        trigType=trigger.getTriggerType();
                        try {
                            if (trigType.equalsIgnoreCase("L") || trigType.equalsIgnoreCase("D") || trigType.equalsIgnoreCase("G") || trigType.equalsIgnoreCase("E")) {
                                // isTrig is set before firing, so a WFException, which is only
                                // logged, still reports Y with the earlier responseArray.
                                isTrig = "Y";
                                responseArray=trigger.fireTrigger(wdmodel);
                            }
                        } catch (WFException ex) {
                            WDUtility.printErr(ex.getMessage(), ex);
                        }

                    }
                }
            }
        }
        String expName=exp.getExceptionName();
        ExceptionSeq exceptionSeq=(ExceptionSeq) exp.getExpSeqMap().get(expSeqId);
        ArrayList excpHistories=exceptionSeq.getExceptionHistories();
        if(excpHistories==null)
        {
        excpHistories=new ArrayList();
        }
        // The action index passed here is overwritten below for each operation: 10 for clear, 104
        // for respond and 105 for reject.
        ExceptionHistory excpHistory=new ExceptionHistory("10",wdmodel.getWorkitem().getActivityName(),getWDSession().getM_objUserInfo().getM_strUserName(),WDUtility.getCurrentDateTime(),comnts);
        if(expOp.equalsIgnoreCase("C"))
        {
        excpHistory.setActionIndex("10");
        exceptionSeq.setTempStatus("tempCleared");
        exceptionSeq.setExcpClearComment(comnts);
        }
        else if(expOp.equalsIgnoreCase("Rs"))
        {
        excpHistory.setActionIndex("104");
        exceptionSeq.setTempStatus("tempResponded");
        }
        else if(expOp.equalsIgnoreCase("Rj"))
        {
        excpHistory.setActionIndex("105");
        exceptionSeq.setTempStatus("tempRejected");
        }
        
        excpHistories.add(excpHistory);
        // Together with the temporary status set above, this flags the sequence as handled in this
        // view.
        exceptionSeq.setBoolOperated(true);
        exceptionSeq.setExceptionHistories(excpHistories);
        // The exception was modified in place; putting it back and resetting the map keeps the
        // model's map current.
        excpMap.put(excpId,exp);
       this.wdmodel.setExceptionMap(excpMap);
      
        if(expOp.equalsIgnoreCase("C"))
        {
            obj.put("stat","Cleared");
        }
        else if(expOp.equalsIgnoreCase("Rs"))
        {
            obj.put("stat","Responded");
        }
        else if(expOp.equalsIgnoreCase("Rj"))
        {
            obj.put("stat","Rejected");
        }
        obj.put("isTrig",isTrig);
        // Trigger results and the instance and workitem ids are added only when a trigger was
        // fired.
        if(isTrig.equalsIgnoreCase("Y"))
        {
            obj.put("trig",responseArray);
            obj.put("pid",getInstanceId());
            obj.put("wid",getWorkitemId());
        }
        obj.put("trigType",trigType);
        obj.put("name", expName);
        obj.put("user", getWDSession().getM_objUserInfo().getM_strUserName());
        // The current time is converted to the user's date format with "/" as the separator.
        obj.put("time", WDUtility.dateDBtoLocal(WDUtility.getCurrentDateTime(),getDateFormat(),"/",genRSB));
        obj.put("w_name",wdmodel.getWorkitem().getActivityName());
        // Comment text is JSON-escaped before it is stored; a null comment is stored as null under
        // cmnt.
        if(comnts != null)
        {
            comnts = comnts.replaceAll("\"", "\\\"");
            comnts = JSONObject.escape(comnts);
        }
        obj.put("cmnt", comnts);
        obj.put("seqId",expSeqId);
        this.setJsonObj(obj.toString());
    }
}
