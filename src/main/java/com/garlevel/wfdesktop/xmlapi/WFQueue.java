package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WFConfiguration;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;

/**
 * This class has all these methods which are used to call the Queues API's of
 * NGWorkFlow
 */
public class WFQueue {

    /**
     * The method is used to call the WMGetQueueList API of NGWorkFlow
     *
     * @return	String:: Decompressed output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefID : The unique procDefID of respective process of
     * which activities the queue to be fetched
     * @param strQueueAssociation : Queue association filter
     * @param strActivityID : ActivityID of the activity whose queues have to
     * be fetched.
     * @param strStreamID : If specified then user queues pertaining to this
     * streamID will be fetched.
     * @param strSortOrder : It specifies the sort order of the result based on
     * which the result will be fetched.
     * @param strOrderBy : Column name based on which the output will be sorted
     * @param strLastValue : The value of the column specified in OrderBy
     * parameter for the last record that was fetched previously
     * @param strLastIndex : The index of the last record that was fetched
     * previously.
     * @param strNoOfRecordsToFetch : No. of records to fetch
     * @param strDataFlag : It specifies what data should return to the Call.
     * @param strQueueType : It specifies the queue type.
     * @param strUserId : User ID
     */
    public static String WMGetQueueList(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefID, String strQueueAssociation, String strActivityID, String strStreamID, String strSortOrder, String strOrderBy, String strLastValue, String strLastIndex, String strNoOfRecordsToFetch, String strDataFlag, String strQueueType, String strUserId) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMGetQueueList", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);

        try {
            // The ZipBuffer value comes from configuration with "Y" as its default; if reading it
            // throws a WFException the tag is left out entirely.
            wfInputXml.appendTagAndValue("ZipBuffer", WFConfiguration.getConfValue("ZipBuffer", "Y"));
        } catch (WFException wf) {
        }

        // The Filter element is written only when at least one of these arguments is non-null;
        // strActivityID alone does not trigger it, though it is written inside when the block
        // runs.
        if ((strProcessDefID != null) || (strQueueAssociation != null) || (strStreamID != null) || (strQueueType != null) || (strQueueType != null) || (strUserId != null)) {
            wfInputXml.appendTagStart("Filter");
            wfInputXml.appendTagAndValue("UserId", strUserId);
            wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessDefID);
            wfInputXml.appendTagAndValue("QueueAssociation", strQueueAssociation);
            wfInputXml.appendTagAndValue("ActivityID", strActivityID);
            wfInputXml.appendTagAndValue("StreamID", strStreamID);
            wfInputXml.appendTagAndValue("QueueType", strQueueType);
            wfInputXml.appendTagEnd("Filter");
        }
        // BatchInfo is always written, even when every paging argument is null.
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);

        wfInputXml.appendTagAndValue("LastValue", strLastValue);

        wfInputXml.appendTagAndValue("LastIndex", strLastIndex);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo");
        // DataFlag sits after BatchInfo at the top level, not inside it.
        wfInputXml.appendTagAndValue("DataFlag", strDataFlag);

        wfInputXml.appendEndCallName("WMGetQueueList", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        try {
            // The output is passed through DeCompressData, which matches the ZipBuffer request; if
            // that throws an IOException the raw output from execute is returned unchanged.
            strOutputXml = WDUtility.DeCompressData(strOutputXml);
        } catch (IOException ex) {
        }

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetQueueProperty API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strQueueId : Queue id
     * @param strDataFlag : Indicate what data should return to the Call
     */
    public static String WFGetQueueProperty(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strQueueId, String strDataFlag) {
        // Unlike WMGetQueueList, this request sends no ZipBuffer tag and its output is returned
        // without decompression.
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetQueueProperty", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // The queue id is written under QueueID, not the QueueId spelling used by the variable
        // mapping request.
        wfInputXml.appendTagAndValue("QueueID", strQueueId);
        wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
        wfInputXml.appendEndCallName("WFGetQueueProperty", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }
}
