package com.garlevel.wfdesktop.xmlapi;

/**
 * This class has all these methods which are used to call the Processes API's of
 * NGWorkFlow
 *
 */
public class WFProcess {

    /**
     * The method is used to call the WMGetProcessList API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strDataFlag : Flag that indicates what data should be return to
     * the Call.
     * @param strQueueName : Name of user Queue
     * @param strState : State of Process
     * @param strFrom : It Specifies the start date from which to fetch the
     * process.
     * @param strTo : It Specifies the end date till the process will be fetch.
     * @param strSortOrder : It specifies the sort order of the result based on
     * which the result will be fetched.
     * @param strOrderBy : Column name based on which the output will be sorted
     * @param strLastValue : The value of the column specified in OrderBy
     * parameter for the last record that was fetched previously.
     * @param strLastId : The id of the last record that was fetched earlier
     * @param strNoOfRecordsToFetch : No. of records to fetch
     * @param strVersionFlag : This flag is used to identify the latest version
     * of process.
     * @param strRightString : Rights flag
     */
    public static String WMGetProcessList(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strDataFlag, String strQueueName, String strState, String strFrom, String strTo, String strSortOrder, String strOrderBy, String strLastValue, String strLastId, String strNoOfRecordsToFetch, String strVersionFlag, String strRightString) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        // The tags are appended in strict sequence, so each start tag must be matched by its end
        // tag in reverse order; here DateRange closes before Filter because it is nested inside
        // it.
        wfInputXml.appendStartCallName("WMGetProcessList", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
        // RightFlag and LatestVersionFlag sit at the top level of the request, not inside Filter,
        // so moving them would change which element the engine reads them from.
        wfInputXml.appendTagAndValue("RightFlag", strRightString);
        wfInputXml.appendTagAndValue("LatestVersionFlag", strVersionFlag);
        // Filter groups the queue, state and date range conditions; the DateRange block must stay
        // inside it, opened and closed between QueueName and the Filter end tag.
        wfInputXml.appendTagStart("Filter");
        wfInputXml.appendTagAndValue("QueueName", strQueueName);
        wfInputXml.appendTagAndValue("StateFlag", strState);
        // From and To travel together as the bounds of one range, so both are written even when
        // the caller supplies only one of them.
        wfInputXml.appendTagStart("DateRange");
        wfInputXml.appendTagAndValue("From", strFrom);
        wfInputXml.appendTagAndValue("To", strTo);
        wfInputXml.appendTagEnd("DateRange");
        wfInputXml.appendTagEnd("Filter");
        // BatchInfo carries the paging state: for the next page pass back the OrderBy column value
        // and id of the last record from the previous result as LastValue and LastIndex.
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        // The parameter is named strLastId but the tag written is LastIndex, so the value goes out
        // under that element name.
        wfInputXml.appendTagAndValue("LastIndex", strLastId);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo");
        // The end call name must repeat the same API name and suffix used in appendStartCallName,
        // or the request root is left unbalanced.
        wfInputXml.appendEndCallName("WMGetProcessList", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WMFetchProcessDefinition API of
     * NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strCountFlag : Count flag
     * @param strType : Filter type
     * @param strAttributeName : Attribute on which the filter should be applied
     * @param strComparison : Comparison operator of the filter
     * @param strFilterString : It represents the FilterString value.
     * @param strLastValue : The value for the last record that was fetched
     * previously
     * @param strNoOfRecordsToFetch : No. of records to fetch
     */
    public static String WMFetchProcessDefinition(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strCountFlag, String strType, String strAttributeName, String strComparison, String strFilterString, String strLastValue, String strNoOfRecordsToFetch) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        // This request has no sort order or last index; paging relies only on LastValue and
        // NoOfRecordsToFetch inside BatchInfo.
        wfInputXml.appendStartCallName("WMFetchProcessDefinition", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("CountFlag", strCountFlag);
        // Type, AttributeName, Comparison and FilterString together describe a single filter
        // condition and are written as one Filter element.
        wfInputXml.appendTagStart("Filter");
        wfInputXml.appendTagAndValue("Type", strType);
        wfInputXml.appendTagAndValue("AttributeName", strAttributeName);
        wfInputXml.appendTagAndValue("Comparison", strComparison);
        wfInputXml.appendTagAndValue("FilterString", strFilterString);
        wfInputXml.appendTagEnd("Filter");
        wfInputXml.appendTagStart("BatchInfo");
        // Only the last value is sent back for paging here, unlike the process list, which also
        // sends a LastIndex.
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo");
        wfInputXml.appendEndCallName("WMFetchProcessDefinition", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WMGetActivityList API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefId : The unique ID of Process for which the
     * Activities list has to be retrieved.
     * @param strProcessName : Process name
     * @param strActivityQueueId : The unique ID of Queue whose Activities list
     * has to be retrieved.
     * @param strActivityType : It specifies the Activity type
     * @param strSortOrder : It specifies the sort order of the result based on
     * which the result will be fetched.
     * @param strOrderBy : Column name based on which the output will be sorted
     * @param strLastValue : The value of the column specified in OrderBy
     * parameter for the last record that was fetched previously
     * @param strLastId : The id of the last record that was fetched earlier
     * @param strNoOfRecordsToFetch : No. of records to fetch
     */
    public static String WMGetActivityList(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefId, String strProcessName, String strActivityQueueId, String strActivityType, String strSortOrder, String strOrderBy, String strLastValue, String strLastId, String strNoOfRecordsToFetch) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMGetActivityList", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // Both the process definition id and the process name are sent as given; this method does
        // not choose between them.
        wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        wfInputXml.appendTagAndValue("QueueId", strActivityQueueId);
        wfInputXml.appendTagAndValue("ActivityType", strActivityType);
        // Paging fields follow the same pattern as the process list: LastValue and LastIndex come
        // from the final record of the previous page.
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        wfInputXml.appendTagAndValue("LastIndex", strLastId);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo");
        // The closing call name must match the opening one exactly for the request XML to be well
        // formed.
        wfInputXml.appendEndCallName("WMGetActivityList", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the GetActivityProperty API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefId : Unique ID of Process
     * @param strActivityId : Unique ID of Activity
     * @param strCacheTime : Caching time
     */
    public static String GetActivityProperty(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefId, String strActivityId, String strCacheTime) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        // This is a flat request with no nested elements; CacheTime is passed through as a string
        // without any conversion.
        wfInputXml.appendStartCallName("GetActivityProperty", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendTagAndValue("CacheTime", strCacheTime);
        wfInputXml.appendEndCallName("GetActivityProperty", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetDMSFolderDefinition API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefId : Unique ID of Process
     */
    public static String WFGetDMSFolderDefinition(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefId) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetDMSFolderDefinition", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // The parameter is named strProcessDefId while the tag written is ProcessDefinitionId.
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
        wfInputXml.appendEndCallName("WFGetDMSFolderDefinition", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetExternalInterfaceList API of
     * NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessName : Process name
     * @param strProcessDefinitionId : Unique ID of Process definition
     * @param strActivityId : Unique ID of Activity
     * @param strInterfaceId : External interface id
     */
    public static String WFGetExternalInterfaceList(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessName, String strProcessDefinitionId, String strActivityId, String strInterfaceId) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetExternalInterfaceList", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        // Process name, definition id, activity id and interface id are all written flat at the
        // top level of the request.
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefinitionId);
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendTagAndValue("InterfaceId", strInterfaceId);
        wfInputXml.appendEndCallName("WFGetExternalInterfaceList", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetProcessVariables API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefId : Unique ID of Process
     * @param strProcessName : Process name
     * @param strActivityId : Unique ID of Activity
     * @param strActivityType : Type of Activity
     */
    public static String WFGetProcessVariables(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefId, String strProcessName, String strActivityId, String strActivityType) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetProcessVariables", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // The tag is ProcessDefinitionId here, unlike the ProcessDefinitionID spelling used by the
        // activity list request, so element names must be copied exactly per API.
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendTagAndValue("ActivityType", strActivityType);
        wfInputXml.appendEndCallName("WFGetProcessVariables", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetVariableMapping API of NGWorkFlow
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
    public static String WFGetVariableMapping(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strQueueId, String strDataFlag) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetVariableMapping", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        // The queue id is written under QueueId; the queue property request in the queue class
        // uses QueueID instead.
        wfInputXml.appendTagAndValue("QueueId", strQueueId);
        wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
        wfInputXml.appendEndCallName("WFGetVariableMapping", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }

    /**
     * The method is used to call the WFGetDynamicConstants API of NGWorkFlow
     *
     * @return	String:: Output of the API call to NGWorkFlow in XML format
     * @param	strJtsIp : JTS host server IP
     * @param eJtsPort : JTS server port number
     * @param nDebug : Debug flag
     * @param strEngineName : Name of Engine
     * @param strSessionId : Session Id of logged in User
     * @param strProcessDefId : Unique ID of Process
     * @param strProcessName : Process name
     * @param strSortOrder : It specifies the sort order of the result based on
     * which the result will be fetched.
     * @param strOrderBy : Column name based on which the output will be sorted
     * @param strLastValue : The value of the column specified in OrderBy
     * parameter for the last record that was fetched previously.
     * @param strNoOfRecordsToFetch : No. of records to fetch
     * @param strCountFlag : Count flag
     */
    public static String WFGetDynamicConstants(String strJtsIp, int eJtsPort, int nDebug, String strEngineName, String strSessionId,
            String strProcessDefId, String strProcessName, String strSortOrder, String strOrderBy, String strLastValue, String strNoOfRecordsToFetch, String strCountFlag) {

        //genrating a input xml
        WFInputXml wfInputXml = new WFInputXml();
        // This request puts the sort, paging and count fields at the top level instead of wrapping
        // them in a BatchInfo element.
        wfInputXml.appendStartCallName("WFGetDynamicConstants", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        // CountFlag is written last, after the paging fields, just before the closing call name.
        wfInputXml.appendTagAndValue("CountFlag", strCountFlag);
        wfInputXml.appendEndCallName("WFGetDynamicConstants", "Input");

        //connecting to the engine and getting output of tha api call in output xml
        String strOutputXml = WFXmlWrapper.execute(wfInputXml.toString(), strJtsIp, eJtsPort, nDebug, null);

        //returning the outputxml to the caller
        return strOutputXml;
    }
}
