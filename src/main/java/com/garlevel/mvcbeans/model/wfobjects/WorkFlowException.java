/*
 * Models one workflow exception definition with its sequences and builds the XML that saves
 * changed sequences. expSeqMap holds ExceptionSeq objects in insertion order. getSaveXML emits one
 * Exception element for each sequence flagged "Y", and setModifiedFlagDeep then clears those flags
 * together with this object's own flag. The inherited modifiedFlag gates the whole save: when it
 * is not "Y", no sequence is examined.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class WorkFlowException
        extends WFObject implements Serializable{

    private String                    exceptionName;
    private String                    exceptionID;
    private String                    exceptionType="";
    private String                    description;
    private int                       totalSeq=0;
    private String                    expTrigType;
    /**
     * Raw LinkedHashMap, so insertion order sets the order of Exception elements in the save XML.
     * Values are cast to ExceptionSeq, so any other value type causes ClassCastException.
     */
    private LinkedHashMap             expSeqMap;
    private List                      triggerList;
    private ArrayList                 expRightsList;     //This Arraylist maintains exceptionName against TriggerInterface
    public WorkFlowException()
    {
    }

     public WorkFlowException(String exceptionID,String exceptionName,String desciption){
        this.exceptionID=exceptionID;
        this.exceptionName=exceptionName;
        this.description=desciption;

    }


    public int getTotalSeq() {
        return totalSeq;
    }

    public void setTotalSeq(int totalSeq) {
        this.totalSeq = totalSeq;
    }

    public String getExpTrigType() {
        return expTrigType;
    }

    public void setExpTrigType(String expTrigType) {
        this.expTrigType = expTrigType;
    }

    public LinkedHashMap getExpSeqMap()
    {
        return (this.expSeqMap);
    }

    public void setExpSeqMap(LinkedHashMap exceptionSeqMap)
    {
        this.expSeqMap = exceptionSeqMap;
    }

    @Override
    public String getSaveXML()
    {   
        String      returnXML = "";
        String 		inputXml="";
        if (this.modifiedFlag.equalsIgnoreCase("Y")) {
            // Requires expSeqMap to have been set: a null map throws NullPointerException here
            // once the object is flagged modified.
            LinkedHashMap expSeqMap = getExpSeqMap();
            Set expSeqSet = expSeqMap.keySet();
            Iterator expSeqIt = expSeqSet.iterator();
            while (expSeqIt.hasNext())
            {
                ExceptionSeq expSeqObj = (ExceptionSeq) expSeqMap.get(expSeqIt.next());
                if (expSeqObj.getModifiedFlag().equalsIgnoreCase("Y")) {
                    ArrayList expHistories = expSeqObj.getExceptionHistories();
                    WFInputXml wfInputXml = new WFInputXml();
                    wfInputXml.appendTagAndValue("ExceptionDefIndex",exceptionID);
                    wfInputXml.appendTagAndValue("ExceptionDefName",exceptionName);

                    // Order matters: a changed comment sends "M" even when the status is "Rs" or
                    // "Rj". Otherwise "Rs" maps to "A" and "Rj" to "D", both compared
                    // case-sensitively, and any other status such as "R" is sent as is.
                    if(expSeqObj.getCommentModifyStatus().equalsIgnoreCase("Y")) 
                    {
                    	wfInputXml.appendTagAndValue("Status","M");
                    }
                    else if (expSeqObj.getStatus().equals("Rs"))   //For RESTED EXCEPTION 
                    {
                    	wfInputXml.appendTagAndValue("Status","A");
                    }
                    else if ((expSeqObj.getStatus().equals("Rj"))) //For REJECTED EXCEPTION 
                    {
                    	wfInputXml.appendTagAndValue("Status","D");
                    }
                    else
                    {
                       	wfInputXml.appendTagAndValue("Status",expSeqObj.getStatus());
                    }
                    
                    // Only the latest history entry's comments are sent, so each sequence's
                    // history list must be non-empty or get throws IndexOutOfBoundsException.
                    wfInputXml.appendTagAndValue("ExceptionComments",((ExceptionHistory) expHistories.get(expHistories.size() - 1)).getComments());

                    // No sequence id for a raised exception whose comment is unchanged
                    if (expSeqObj.getStatus().equalsIgnoreCase("R") && !(expSeqObj.getCommentModifyStatus().equalsIgnoreCase("Y")))
                    {
                    }
                    else
                    {
                        // Example: status "R" with an unchanged comment omits ExcpSeqId, while "R"
                        // with a changed comment, or status "Rs", includes it. The "R" test
                        // ignores case, unlike the "Rs" and "Rj" tests above.
                        wfInputXml.appendTagAndValue("ExcpSeqId",expSeqObj.getExpSeqID());
                    }

                    WFInputXml wfInputXmlParent = new WFInputXml();

                    inputXml = wfInputXml.toString();
                    // Each non-empty fragment is wrapped in its own Exception element and
                    // appended, so several changed sequences yield consecutive Exception elements
                    // with no enclosing root.
                    if(!inputXml.equalsIgnoreCase(""))
                    {
                        wfInputXmlParent.appendTagAndValue("Exception",wfInputXml.toString());
                        returnXML+=wfInputXmlParent.toString();
                    }
                }
            }
        }//end if

        return returnXML;

    }

    public List getTriggerList(){
         // Created lazily so callers can add to the returned list without a null check. The same
         // instance is kept and returned afterwards.
         if(triggerList==null)
            {
                triggerList = new ArrayList();
            }
            return triggerList;
    }
    public void setTriggerList(List triggerList){
        this.triggerList=triggerList;
    }

     public ArrayList getExpRightsList()
    {
        // Unlike getTriggerList, this returns null until setExpRightsList is called.
        return expRightsList;
    }

    public void setExpRightsList(ArrayList expRightsList)
    {
        this.expRightsList=expRightsList;
    }

    private boolean bVisible=true;
    public boolean isbVisible() {
        return bVisible;
    }

    public void setbVisible(boolean bVisible) {
        this.bVisible = bVisible;
    }

    public String getExceptionID() {
        return exceptionID;
    }

    public void setExceptionID(String exceptionID) {
        this.exceptionID = exceptionID;
    }

    public String getExceptionName() {
        return exceptionName;
    }

    public void setExceptionName(String exceptionName) {
        this.exceptionName = exceptionName;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Static, so a RightsInfo holds no reference to an enclosing WorkFlowException. It pairs one
     * exception type with one trigger.
     */
    public static class RightsInfo implements Serializable {

        private String                exceptionType = "";
        private TriggerInterface      trigger = null;

        public String getExceptionType() {
            return exceptionType;
        }

        public void setExceptionType(String exceptionName) {
            this.exceptionType = exceptionName;
        }

        public TriggerInterface getTrigger() {
            return trigger;
        }

        public void setTrigger(TriggerInterface trigger) {
            this.trigger = trigger;
        }
    }

    /**
     * Touches only sequences currently flagged "Y": each takes the new flag and has its comment
     * status reset to "N". Passing "N" therefore makes a later getSaveXML return an empty string.
     * Like getSaveXML, it needs expSeqMap set.
     */
    public void setModifiedFlagDeep(String modifiedFlag){
        LinkedHashMap           expSeqMap = getExpSeqMap();
        Set                     expSeqSet = expSeqMap.keySet();
        Iterator                expSeqIt = expSeqSet.iterator();

        while (expSeqIt.hasNext())
        {
            ExceptionSeq expSeqObj = (ExceptionSeq)expSeqMap.get(expSeqIt.next());
            if(expSeqObj.getModifiedFlag().equalsIgnoreCase("Y")){
                expSeqObj.setModifiedFlag(modifiedFlag);
                expSeqObj.setCommentModifyStatus("N");
            }
        }
        // This object's own flag is set last and unconditionally, even when no sequence was
        // flagged.
        this.setModifiedFlag(modifiedFlag);
    }
}
