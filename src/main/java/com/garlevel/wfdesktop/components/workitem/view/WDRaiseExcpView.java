/*
 * Raises a workflow exception on a work item that is already loaded in the session and reports the
 * result as JSON for the page. The constructor reads the process instance, work item and task ids
 * from the request, finds the matching WorkdeskModel in the session's work item map and keeps it
 * in wdmodel. RaiseExcp then finds the chosen exception in that model, fires any eligible triggers
 * and appends a new sequence entry marked tempRaised. It stores a JSON summary in jsonObj for the
 * raise_dis view to read.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean
@RequestScoped
public class WDRaiseExcpView extends WDBaseBean implements Serializable{
	
	/**
	 * Replaced in the constructor by the session's model for the requested work item; the map
	 * lookup yields null when no entry has the built key.
	 */
	WorkdeskModel wdmodel = new WorkdeskModel();
	/**
	 * Bundle used for the RAISED status text and for date formatting.
	 */
	ResourceBundle genRSB =getRSB();
	
	private String instanceId;
	private String workitemId;
	private String taskId;
		
	public WDRaiseExcpView(){
		
		FacesContext ctx = FacesContext.getCurrentInstance();
		HttpServletRequest req = (HttpServletRequest)ctx.getExternalContext().getRequest();
		String pid = req.getParameter("Pid");
		String wid = req.getParameter("Wid");
		String taskid = req.getParameter("Taskid");
		String expWtype = req.getParameter("expWtype");
		LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
		// Fall back to the form's fields when the request carries no ids
		if(pid == null || pid.equals("") || wid==null || wid.equals("")){
			pid = req.getParameter("raise:pid");
			wid = req.getParameter("raise:wid");
			taskid = req.getParameter("raise:taskid");
			expWtype = req.getParameter("raise:expWtype");
		}
		if(taskid!=null && !taskid.isEmpty()){
			// Task-level items are keyed pid_wid_taskid, so Pid "P1", Wid "3" and Taskid "T2" give
			// "P1_3_T2"; with no task id the key is "P1_3".
			wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid+"_"+taskid);
		}else{
			wdmodel = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
		}
		setInstanceId(pid);
		setWorkitemId(wid);
		setTaskId(taskid);
		
 		// expWtype keeps its empty default when neither parameter name supplies a value.
 		if (expWtype != null) {
           setExpWtype(expWtype);
		}
		
		
	}	
	
	/**
	 * Returns the raise_dis outcome; the real result is the JSON string left in jsonObj.
	 */
	public String RaiseExcp(){
			
					FacesContext context = FacesContext.getCurrentInstance();
					HttpServletRequest req = (HttpServletRequest)context.getExternalContext().getRequest();
					JSONObject obj = new JSONObject();
					
					String excpId = req.getParameter("raise:Exp");
					// The raise:Exp value must contain '#', and only the part before it is the
					// exception id, so "E7#Approval" looks up "E7".
					excpId = excpId.substring(0,excpId.indexOf("#"));
					String comnts = req.getParameter("raise:comnt");
					req.getParameter("raise:expWtype");
					LinkedHashMap excpMap =  wdmodel.getExceptionMap();
					WorkFlowException exp = (WorkFlowException) excpMap.get(excpId);
					JSONArray responseArray = new JSONArray();
					String isTrig = "N";
					String trigType = "N";
					ArrayList expRightsList = exp.getExpRightsList();
					for(int count=0;count<expRightsList.size();count++){						
						// Only rights of type VR are checked for triggers; trigType keeps the last
						// such trigger's type even when that type is not fired, and each fired
						// trigger replaces responseArray, so the JSON carries the last one's
						// result.
						if(((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("VR")){
							TriggerInterface trigger = ((WorkFlowException.RightsInfo)expRightsList.get(count)).getTrigger();
							if(trigger!=null){
								trigType = trigger.getTriggerType();
								try{
								if(trigType.equalsIgnoreCase("L") || trigType.equalsIgnoreCase("D") || trigType.equalsIgnoreCase("G") || trigType.equalsIgnoreCase("E")){
									isTrig = "Y";
									responseArray = trigger.fireTrigger(wdmodel);
								}
								}
								catch(WFException ex)
								{
									// A trigger failure is logged and skipped; isTrig has already
									// been set to Y, and responseArray keeps its earlier value.
									WDUtility.printErr(ex.getMessage(), ex);
								}
							}
						}
					}
					int totalSeq = exp.getTotalSeq();
					// The new sequence id is the old total plus one, so a total of 3 gives id "4",
					// and the total stored on the exception is raised to match.
					totalSeq = totalSeq + 1;					
					exp.setTotalSeq(totalSeq);
					String expName = exp.getExceptionName();
					// The history entry uses the fixed code "9" with the current activity name,
					// the session user and the current time.
					ExceptionHistory excpHistory = new ExceptionHistory("9", wdmodel.getWorkitem().getActivityName(), getWDSession().getM_objUserInfo().getM_strUserName(), WDUtility.getCurrentDateTime(), comnts);
					ArrayList excpHistories = new ArrayList();
					excpHistories.add(excpHistory);
					ExceptionSeq exceptionSeq = new ExceptionSeq();
					exceptionSeq.setExpSeqID(totalSeq+"");
					exceptionSeq.setBoolOperated(true);
					exceptionSeq.setExceptionHistories(excpHistories);
					exceptionSeq.setTempStatus("tempRaised");
					exceptionSeq.setExcpRaiseComment(comnts);
					// The sequence map is created on the first raise; later raises add to it under
					// their new id.
					if(exp.getExpSeqMap()==null){
						LinkedHashMap expSeqMap = new LinkedHashMap();
						expSeqMap.put(totalSeq+"", exceptionSeq);
						exp.setExpSeqMap(expSeqMap);
					}else{
						exp.getExpSeqMap().put(totalSeq+"", exceptionSeq);
					}
					// Writes the exception and its map back into the model for this work item.
					excpMap.put(excpId, exp);
					wdmodel.setExceptionMap(excpMap);
					
					obj.put("stat", genRSB.getString("RAISED"));
					obj.put("isTrig", isTrig);
					// Trigger results and the ids needed to follow them up are sent only when a
					// trigger fired.
					if(isTrig.equalsIgnoreCase("Y")){
						obj.put("trig", responseArray);
						obj.put("pid", getInstanceId());
						obj.put("wid", getWorkitemId());
						obj.put("taskid", getTaskId());
					}
					obj.put("trigType", trigType);
					obj.put("name", expName);
					obj.put("user", getWDSession().getM_objUserInfo().getM_strUserName());
					// Converts the current database-format time to the user's date format with '/'
					// separators.
					obj.put("time", WDUtility.dateDBtoLocal(WDUtility.getCurrentDateTime(), getDateFormat(), "/", genRSB));
					obj.put("w_name", wdmodel.getWorkitem().getActivityName());
					if(comnts!=null){
						comnts = comnts.replaceAll("\"", "\\\"");
						// Comments pass through JSONObject.escape before being put in the object;
						// a null comment is stored as it is.
						comnts = JSONObject.escape(comnts);
					}
					obj.put("cmnt", comnts);
					obj.put("seqId", totalSeq+"");
					setJsonObj(obj.toString());
					
			
				return "raise_dis";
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
	
	private String excepDesc="";
	
	
	public String getExcepDesc() {
	return excepDesc;
	}
	
	public void setExcepDesc(String excepDesc) {
	this.excepDesc = excepDesc;
	}
	
	private String comnts="";
	private String excp;
	public String getComnts() {
		return comnts;
	}

	public void setComnts(String comnts) {
		this.comnts = comnts;
	}

	public String getExcp() {
		return excp;
	}

	public void setExcp(String excp) {
		this.excp = excp;
	}
	
	
	private String excpId;

	public String getExcpId() {
		// Derived on each read from excp, which must contain '#'; the stored value is overwritten,
		// so setExcpId has no lasting effect on what this getter returns.
		excpId = excp.substring(0,excp.indexOf("#"));
		return excpId;
	}

	public void setExcpId(String excpId) {
		this.excpId = excpId;
	}
	//for storing the working JSON object in the variable
	private String jsonObj ="";

	public String getJsonObj() {
		return jsonObj;
	}

	public void setJsonObj(String jsonObj) {
		this.jsonObj = jsonObj;
	}
	
	private String expWtype = "";

	public String getExpWtype() {
		return expWtype;
	}

	public void setExpWtype(String expWtype) {
		this.expWtype = expWtype;
	}
	
}
