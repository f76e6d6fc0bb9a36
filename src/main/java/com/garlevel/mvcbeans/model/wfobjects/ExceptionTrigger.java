/*
 * Raises, clears or responds to a workflow exception on the current workdesk and reports the
 * outcome as a JSON array. The constructor stores the exception id, name, comment and an action
 * type in a WorkFlowException: "R" raises, "C" clears and anything else responds. fireTrigger
 * finds the matching exception in the workdesk's exception map and requires it to be visible with
 * a right for that action. It then adds a new ExceptionSeq or updates qualifying existing ones
 * through toOperateExp, and fires any trigger attached to the matching right. The exception
 * objects in the workdesk map are changed in place.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.ResourceBundle;
import java.util.Set;

public class ExceptionTrigger extends WFTrigger {

    /**
     * Template built in the constructor; only its id, name, type and description are read, and the
     * exception actually changed comes from the workdesk map.
     */
    private WorkFlowException excptionObj;
    public ExceptionTrigger()
    {
        super();
    }

    public ExceptionTrigger(String strTriggerIndex, String strTriggerName, String strTriggerType, String strTriggerClassName, String exceptionID, String exceptionName, String exceptionType, String raiseViewComment)
    {
        super(strTriggerIndex, strTriggerName, strTriggerType, strTriggerClassName);
        excptionObj= new WorkFlowException(exceptionID, exceptionName, raiseViewComment);
        
        excptionObj.setExpTrigType(exceptionType);
    }

    public JSONArray fireTrigger(WorkdeskModel currentworkdesk) throws WFException{
        JSONArray returnArray = new JSONArray();
        JSONArray responseArray = new JSONArray();
        String excpid = excptionObj.getExceptionID();
        String excpname = excptionObj.getExceptionName();
        String excptype = excptionObj.getExpTrigType();
        // This description is the comment on every history entry written here and is returned
        // under "comments".
        String excpcomments = excptionObj.getDescription();
        String isTrig = "N";
        boolean isRight=false;
        boolean isExp=true;
        currentworkdesk.getExceptionMap();
        // An empty key means the exception is not in the map, and control goes straight to the
        // rights-error response at the end.
        String key=GeneralFns.findExceptionIndex(currentworkdesk.getExceptionMap(), excpid, "index", true);
        if (!key.equals(""))
        {
            WorkFlowException exception = (WorkFlowException)currentworkdesk.getExceptionMap().get(key);
            ArrayList expRightsList=exception.getExpRightsList();
            // A hidden exception leaves isRight false, the same result as a missing right. The
            // right type is matched case-insensitively against "V" plus the action, e.g. action
            // "C" needs "VC".
            if (exception.isbVisible())
            {
                for(int count=0;count<expRightsList.size();count++)
                {
                    if (((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("V"+excptype))
                    {
                        isRight=true;
                    }
                }
            }
            if(isRight)
            {
                JSONArray seqArray=new JSONArray();
                String tmpStatus;            
                // The raise path always adds a new sequence and never touches existing ones.
                if (excptype.equalsIgnoreCase("R"))
                {
                    tmpStatus = "R";
                    // Example: totalSeq 2 becomes 3, and the new sequence's id and map key are
                    // both "3". The counter is stored back before the sequence is built.
                    int totalSeq=exception.getTotalSeq();
                    totalSeq++;
                    exception.setTotalSeq(totalSeq);
                    ExceptionHistory excepHistoryObj=new ExceptionHistory("9",currentworkdesk.getWorkitem().getActivityName(),getWDSession().getM_objUserInfo().getM_strUserName(),WDUtility.getCurrentDateTime(),excpcomments);
                    ArrayList excpHistories=new ArrayList();
                    excpHistories.add(excepHistoryObj);
                    ExceptionSeq exceptionSeq=new ExceptionSeq();
                    exceptionSeq.setExpSeqID(""+totalSeq);
                    exceptionSeq.setExceptionHistories(excpHistories);
                    exceptionSeq.setStatus(tmpStatus);
                    exceptionSeq.setModifiedFlag("Y"); //at the time of raise
                    exceptionSeq.setBoolOperated(true);
                    exception.setModifiedFlag("Y"); //at the time of raise
                    // A LinkedHashMap keeps insertion order, so clear and respond later visit
                    // sequences oldest first.
                    if (exception.getExpSeqMap()==null) //at the time of Raise Exception
                    {
                        LinkedHashMap expSeqMap=new LinkedHashMap();
                        expSeqMap.put(""+totalSeq,exceptionSeq);
                        exception.setExpSeqMap(expSeqMap);
                    }
                    else //in case exception is already raise or cleared
                    {
                        exception.getExpSeqMap().put(""+totalSeq, exceptionSeq);
                    }
                    // A freshly raised sequence is never temporary, hence tempExp "N".
                    JSONObject objSeq=new JSONObject();
                    objSeq.put("seqId", ""+totalSeq);
                    objSeq.put("tempExp", "N");
                    seqArray.add(objSeq);
                }
                else
                {
                    tmpStatus="C";
                    String prevTempSt,prevStatus,actIndex;
                    // "C" sets status "C" on sequences in "R" or "Rs" whose temporary status may
                    // be "tempCleared", with action index "10". Any other type sets "Rs" on
                    // sequences in "R" or "Rj" with "tempResponded", and uses "104".
                    if (excptype.equalsIgnoreCase("C")){
                        tmpStatus = "C";
                        prevTempSt="tempCleared";
                        prevStatus="Rs";
                        actIndex="10";
                    }
                    else
                    {
                        tmpStatus = "Rs";
                        prevTempSt="tempResponded";
                        prevStatus="Rj";
                        actIndex="104";
                    }
                    ArrayList excpHistList;
                    ExceptionSeq expSeqObj=null;
                    String tempExp;            
                    if (exception.getExpSeqMap()!=null)
                    {
                        LinkedHashMap expSeqMap=exception.getExpSeqMap();

                        Set expSeqIdSet=expSeqMap.keySet();
                        Iterator expSeqIter=expSeqIdSet.iterator();
                        // Counts the sequences actually changed; zero means there is nothing to
                        // report.
                        int count=0;
                        
                        while (expSeqIter.hasNext())
                        {
                            expSeqObj=(ExceptionSeq)expSeqMap.get(expSeqIter.next());
                            excpHistList=expSeqObj.getExceptionHistories();
                            tempExp="N";
                            // A sequence carrying the matching temporary status that this trigger
                            // operates on has its last history entry dropped before the final one
                            // is added, and it is reported with tempExp "Y".
                            if ((expSeqObj.getTempStatus()!=null) && (expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt)) && toOperateExp(expSeqObj,prevStatus,prevTempSt))
                            {
                                // The guard keeps a missing or empty history list from failing on
                                // removal.
                                if (excpHistList!=null && excpHistList.size()>0)
                                    excpHistList.remove(excpHistList.size()-1);
                                tempExp="Y";
                            }
                            // Evaluated again after the trim; the trim changes only the history
                            // list, which toOperateExp does not read, so the answer matches the
                            // check above.
                            if (toOperateExp(expSeqObj,prevStatus,prevTempSt)==true)
                            {
                                ExceptionHistory excpHistory1=new ExceptionHistory(actIndex,currentworkdesk.getWorkitem().getActivityName(),getWDSession().
                                        getM_objUserInfo().getM_strUserName(),WDUtility.getCurrentDateTime(),excpcomments);
                                if (excpHistList==null)
                                {
                                    excpHistList=new ArrayList();
                                }
                                excpHistList.add(excpHistory1);
                                expSeqObj.setExceptionHistories(excpHistList);
                                expSeqObj.setStatus(tmpStatus);
                                // Empty tempStatus, modified flag "Y" and boolOperated true make
                                // toOperateExp reject this sequence while these values stand, so a
                                // sequence is operated at most once per state.
                                expSeqObj.setTempStatus("");
                                expSeqObj.setModifiedFlag("Y");//in case of raise or clear
                                expSeqObj.setBoolOperated(true);
                                exception.setModifiedFlag("Y");//in case of raise or clear
                                count++;
                                JSONObject objSeq=new JSONObject();
                                objSeq.put("seqId", expSeqObj.getExpSeqID());
                                objSeq.put("tempExp", tempExp);
                                seqArray.add(objSeq);
                            }
                        }
                        // With no changed sequence, or no sequence map at all, isExp is false: no
                        // detail object is added, but the "0" success entry is still returned.
                        if(count==0) isExp=false;
                    }
                    else
                    {
                        isExp=false;
                    }
                }
                if(isExp==true)
                {
                    JSONObject obj1 = new JSONObject();
                    obj1.put("name", exception.getExceptionName());
                    obj1.put("excepIndex", key);
                    obj1.put("status", tmpStatus);
                    obj1.put("activityName", currentworkdesk.getWorkitem().getActivityName());
                    obj1.put("raisedBy",getWDSession().getM_objUserInfo().getM_strUserName());
                    // Current date and time passed through dateDBtoLocal with this bean's date
                    // format and "/" as separator.
                    obj1.put("currentDate", WDUtility.dateDBtoLocal(WDUtility.getCurrentDateTime(),getDateFormat(),"/"));
                    obj1.put("comments", excpcomments);
                    obj1.put("expSeq", seqArray);
                    expRightsList=exception.getExpRightsList();
                    // Every right matching the action is visited. If several carry a trigger, each
                    // one fires, but responseArray keeps only the last result.
                    for(int count=0;count<expRightsList.size();count++)
                    {
                    if (((WorkFlowException.RightsInfo)expRightsList.get(count)).getExceptionType().equalsIgnoreCase("V"+excptype))
                        {
                            TriggerInterface trigger=((WorkFlowException.RightsInfo)expRightsList.get(count)).getTrigger();
                            if (trigger!=null)
                            {
                                responseArray=trigger.fireTrigger(currentworkdesk);
                                isTrig = "Y";
                            }
                        }    
                    }
                    obj1.put("isTrig", isTrig);
                    if (isTrig.equalsIgnoreCase("Y"))
                        obj1.put("trig", responseArray);
                    returnArray.add(obj1);
                }
                // The status goes ahead of the detail object, giving [status] or [status,
                // details].
                returnArray.add(0,triggerFailed("0","X","success"));
                return returnArray;
            }// if isRight==true ends
        }//if (!key.equals("")) ends
        // Reached when the exception is absent, hidden or lacks the matching right. The message
        // joins the localized "TITLE_EXCEPTION", ": ", the name, a space and RIGHTS_RAISE,
        // RIGHTS_CLEAR or RIGHTS_RESPONSE for type "R", "C" or any other type.
        ResourceBundle genRSB = getRSB();
        if (excptype.equalsIgnoreCase("R"))
            returnArray.add(0, triggerFailed("-1","X",genRSB.getString("TITLE_EXCEPTION")+": "+excpname+" "+genRSB.getString("RIGHTS_RAISE")));
        else if (excptype.equalsIgnoreCase("C"))
            returnArray.add(0, triggerFailed("-1","X",genRSB.getString("TITLE_EXCEPTION")+": "+excpname+" "+genRSB.getString("RIGHTS_CLEAR")));
        else
            returnArray.add(0, triggerFailed("-1","X",genRSB.getString("TITLE_EXCEPTION")+": "+excpname+" "+genRSB.getString("RIGHTS_RESPONSE")));
        return returnArray;
    }

    public WorkFlowException getExcptionObj() {
        return excptionObj;
    }

    public void setExcptionObj(WorkFlowException excptionObj) {
        this.excptionObj = excptionObj;
    }

    /**
     * True only when all of these hold: the sequence is not operated unless its tempStatus equals
     * prevTempSt; its modified flag is not "Y" (null passes); its status is exactly "R" or
     * prevStatus; and its tempStatus is null, empty or prevTempSt. Example for a clear: status
     * "Rs", tempStatus null, boolOperated false and flag unset give true, but the same sequence
     * with boolOperated true gives false.
     */
    private boolean toOperateExp(ExceptionSeq expSeqObj,String prevStatus,String prevTempSt)
    {
        if (expSeqObj.isBoolOperated()&&(expSeqObj.getTempStatus()==null||(!expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt))))
        {
            return false;
        }
        else if ((expSeqObj.getModifiedFlag()!=null)&&(expSeqObj.getModifiedFlag().equalsIgnoreCase("Y")))
        {
            return false;
        }
        else if (expSeqObj.getStatus()==null)
        {
            return false;
        }
        else if (!((expSeqObj.getStatus().equals("R"))||(expSeqObj.getStatus().equals(prevStatus))))
        {
            return false;
        }
        else if ((expSeqObj.getTempStatus()!=null) && (!expSeqObj.getTempStatus().equals("")) && (!expSeqObj.getTempStatus().equalsIgnoreCase(prevTempSt)))
        {
            return false;
        }
        else
            return true;
    }
    
    /**
     * For exception triggers this overload and genDocType do nothing and return a new empty array.
     */
    public JSONArray fireTrigger(WorkdeskModel currentworkdesk, String genDocIndex, String changeEvt)throws WFException{
        JSONArray array = new JSONArray();
        return array;
    }

    public JSONArray genDocType(WorkdeskModel currentworkdesk)throws WFException{
        JSONArray array = new JSONArray();
        return array;
    }
}
