/*
 * Backs a request-scoped JSF form for editing the comment on the latest history entry of a
 * workflow exception sequence. The constructor reads process, workitem, task and exception
 * identifiers from the request, falling back to the "modify:"-prefixed form fields. It then looks
 * up the matching WorkdeskModel in the session's workitem map. getExcepName lazily fills the name,
 * description and current comment for display. ModifyExcp writes the submitted comment back into
 * that model and exposes the result as a JSON string through jsonObj. Both methods depend on the
 * wdmodel chosen in the constructor.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionHistory;
import com.garlevel.mvcbeans.model.wfobjects.ExceptionSeq;
import com.garlevel.mvcbeans.model.wfobjects.WorkFlowException;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import org.json.simple.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class WDModifyExcpView extends WDBaseBean implements Serializable {

    /**
     * Replaced by the map lookup in the constructor; if no entry matches the key, the lookup
     * yields null.
     */
    WorkdeskModel wdmodel = new WorkdeskModel();

    public WDModifyExcpView() {

        HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
        String pid = req.getParameter("Pid");
        String wid = req.getParameter("Wid");
        String taskid = req.getParameter("Taskid");
        String excpId = req.getParameter("excpid");
        // Removes every literal "<br>" from the passed comment, so "a<br>b" is stored as "ab".
        if (req.getParameter("Comnt") != null) {
            setComnts(req.getParameter("Comnt").replaceAll("<br>", ""));
        }
        LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
        // Fall back to the form-submitted values when the query parameters are absent
        if (pid == null || pid.equals("") || wid == null || wid.equals("")) {
            pid = req.getParameter("modify:pid");
            wid = req.getParameter("modify:wid");
            taskid = req.getParameter("modify:taskid");
            if (taskid != null && !taskid.isEmpty()) {
                wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
            } else {
                wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
            }
            excpId = req.getParameter("modify:excpid");
        }
        
        setExcpId(excpId);
        setInstanceId(pid);
        setWorkitemId(wid);
        setTaskId(taskid);
        // Keys are "pid_wid_taskid" when a task id is present, otherwise "pid_wid"; for example
        // pid "P1", wid "W2", taskid "T3" gives "P1_W2_T3".
        if (taskid != null && !taskid.isEmpty()) {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid + "_" + taskid);
        } else {
            wdmodel = (WorkdeskModel) workitemMap.get(pid + "_" + wid);
        }
    }
    /**
     * An empty name marks that the exception details have not been loaded yet for this request.
     */
    private String excepName = "";

    public String getExcepName() {
        // Loads only on the first call, and fills excepDesc and comnts as a side effect, so those
        // values are current only after this getter has run.
        if (excepName.equals("")) {
            getRequest();
            String excpId = getExcpId();
            // excpId has the form "<exceptionId>_<sequenceId>"
            String excpSeqId = excpId.substring(excpId.indexOf("_") + 1);
            // Splits at the first underscore, so "E5_2" gives exception "E5" and sequence "2",
            // while "E5_2_x" gives sequence "2_x".
            excpId = excpId.substring(0, excpId.indexOf("_"));
            WorkFlowException exp = null;
            Map expMap = wdmodel.getExceptionMap();
            exp = (WorkFlowException) expMap.get(excpId);
            if (exp != null) {
                excepName = exp.getExceptionName();
                setExcepDesc(exp.getDescription());
                ExceptionSeq expSeq = (ExceptionSeq) exp.getExpSeqMap().get(excpSeqId);
                ArrayList excpHistories = expSeq.getExceptionHistories();
                int historyNo = excpHistories.size();
                // The last history entry is taken as the current one, and its comment overwrites
                // any "Comnt" value set by the constructor.
                setComnts(((ExceptionHistory) excpHistories.get(historyNo - 1)).getComments());
            }
        }
        return excepName;
    }

    public void setExcepName(String excepName) {
        this.excepName = excepName;
    }    
    
        private String excepDesc = "";

    public String getExcepDesc() {
      
        return excepDesc;
    }

    public void setExcepDesc(String excepDesc) {
        this.excepDesc = excepDesc;
    }
    
    private String jsonObj = "";
    private String instanceId;
    private String workitemId;
    private String taskId;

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
    
    private String comnts = "";
    private String excpId;

    public String getComnts() {
        return comnts;
    }

    public void setComnts(String comnts) {
        this.comnts = comnts;
    }

    public String getExcpId() {
        return excpId;
    }

    public void setExcpId(String excpId) {
        this.excpId = excpId;
    }

    private String comntLbl = "";

    public String getComntLbl() {
        return comntLbl;
    }

    public void setComntLbl(String comntLbl) {
        this.comntLbl = comntLbl;
    }

    public String ModifyExcp() {
        HttpServletRequest req = getRequest();
        JSONObject obj = new JSONObject();

        // Parse the received data(excpId, comnt)
        String excpId = req.getParameter("modify:excpid");
        // Uses the same "<exceptionId>_<sequenceId>" split as getExcepName.
        String excpSeqId = excpId.substring(excpId.indexOf("_") + 1);
        excpId = excpId.substring(0, excpId.indexOf("_"));
        String comnts = req.getParameter("modify:comnt");

        // In multiline mode this deletes blank or whitespace-only lines, so "a\n  \nb" becomes
        // "a\nb".
        comnts = comnts.replaceAll("(?m)^[ \t]*\r?\n", "");

        LinkedHashMap excpMap = wdmodel.getExceptionMap();
        WorkFlowException exp = (WorkFlowException) excpMap.get(excpId);
        ExceptionSeq expSeq = (ExceptionSeq) exp.getExpSeqMap().get(excpSeqId);
        ArrayList excpHistories = expSeq.getExceptionHistories();
        // The latest history entry is edited in place, so the model's list holds the new comment.
        ExceptionHistory excepHistory = (ExceptionHistory) excpHistories.get(excpHistories.size() - 1);
        excepHistory.setComments(comnts);
        expSeq.setExceptionHistories(excpHistories);
        // A temporary status takes precedence over the stored status. "tempCleared" or "C" routes
        // the text to the clear comment, and "tempRaised" or "R" routes it to the raise comment.
        // Any other value leaves both unchanged.
        if (expSeq.getTempStatus() != null) {
            if (expSeq.getTempStatus().trim().equals("tempCleared")) {
                expSeq.setExcpClearComment(comnts);
            } else if (expSeq.getTempStatus().trim().equals("tempRaised")) {
                expSeq.setExcpRaiseComment(comnts);
            }
        } else {
            if (expSeq.getStatus().trim().equals("C")) {
                expSeq.setExcpClearComment(comnts);
            } else if (expSeq.getStatus().trim().equals("R")) {
                expSeq.setExcpRaiseComment(comnts);
            }
        }

        // Flags are set only when a stored status exists, the sequence is not already marked
        // modified and no temporary status is pending. A second edit therefore does not re-mark
        // it.
        if (expSeq.getStatus() !=  null && !expSeq.getModifiedFlag().equalsIgnoreCase("Y") && (expSeq.getTempStatus() == null||expSeq.getTempStatus().equals(""))) {
            expSeq.setCommentModifyStatus("Y");
            expSeq.setModifiedFlag("Y");
            exp.setModifiedFlag("Y");
        }
        excpMap.put(excpId, exp);
        wdmodel.setExceptionMap(excpMap);
        if (comnts != null) {
            comnts = comnts.replaceAll("\"", "\\\"");
            // JSONObject.escape escapes quotes, backslashes and control characters in the comment
            // before it is placed in the JSON reply.
            comnts = JSONObject.escape(comnts);
        }
        // The reply carries the comment under "cmnt" and the exception's description under
        // "expName".
        obj.put("cmnt", comnts);
        obj.put("expName", exp.getDescription());
        setJsonObj(obj.toString());

        // This navigation outcome selects the view that displays the result.
        return "modify_display";
    }
}
