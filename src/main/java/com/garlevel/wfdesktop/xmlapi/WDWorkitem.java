/*
 * Builds XML request strings for a workflow server's work-item, process-instance, worklist,
 * reminder, mail-queue, form and queue operations. Each method sends its request through
 * WFCallBroker.execute to the host and port the caller passes, and returns the reply as a string.
 * Every method follows one pattern: open a call element with appendStartCallName, append tags in a
 * fixed order, close it with appendEndCallName, then serialize with toString. Many methods also
 * read per-engine settings through WDCabinetList.getConfValue, keyed by the engine name, to fill
 * tag values or switch tags on. Replies to list-style and data-heavy calls are passed through
 * WDUtility.DeCompressData using the engine's configured encoding.
 */
package com.garlevel.wfdesktop.xmlapi;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.IOException;
import java.io.Serializable;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Every method here is static and none reads instance state, so callers invoke them by class name
 * without creating an object. The only per-call inputs are the arguments, the engine
 * configuration, and, for WFGetWorkitemDataExt, the current JSF request and session bean data.
 */
public class WDWorkitem extends WDBaseBean implements Serializable {
    
        /**
         * Sends a WMReassignWorkItem call that names the work item by process instance id plus
         * work item id and moves it from strSourceUser to strTargetUser. reassignComment goes out
         * as the Comments tag and workitemlistMode as OpenMode. The reply is returned exactly as
         * the broker gives it, with no decompression step and no configuration lookup.
         */
        public static String WMReassignWorkItem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId, String strSourceUser, String strTargetUser, String reassignComment, String workitemlistMode) throws IOException, Exception {
         
         WFInputXml wfInputXml;
         // A fresh WFInputXml is built for each call, so no tags from an earlier request can leak
         // into this one; the same holds for every method below that creates its own builder.
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMReassignWorkItem", "Input");
         wfInputXml.appendTagAndValue("EngineName", strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendTagAndValue("SourceUser",strSourceUser);
         wfInputXml.appendTagAndValue("TargetUser",strTargetUser);
         wfInputXml.appendTagAndValue("Comments",reassignComment);
         wfInputXml.appendTagAndValue("OpenMode", workitemlistMode);
         wfInputXml.appendEndCallName("WMReassignWorkItem", "Input");
         // Exceptions thrown by execute are not caught here and propagate to the caller, so a
         // failed call never returns a partial string from this method.
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
    /**
     * The shorter of the two WMGetWorkItem overloads: it identifies the item only by process
     * instance id and work item id and sends no queue context. Tag names use the Id spelling that
     * the other work-item calls in this class also use.
     */
    public static String WMGetWorkItem(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId, String strProcessInstanceId, String strWorkItemId) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMGetWorkItem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
         wfInputXml.appendEndCallName("WMGetWorkItem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
    /**
     * Identical to the overload above except that QueueId and QueueType are appended after
     * WorkItemId. Both values are sent as given, including null or empty ones, because no
     * emptiness check guards them.
     */
    public static String WMGetWorkItem(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId, String strProcessInstanceId, String strWorkItemId, String strQueueId, String strQueueType) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMGetWorkItem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
         wfInputXml.appendTagAndValue("QueueId", strQueueId);
         wfInputXml.appendTagAndValue("QueueType", strQueueType);
         wfInputXml.appendEndCallName("WMGetWorkItem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
     /**
      * Requests external data for one work item at a given process definition and activity. The
      * request asks for a zipped reply through the ZipBuffer tag, and the reply is decompressed
      * before it is returned. TaskId and SubTaskId are optional. DefinitionFlag and CacheTime
      * always follow them, so their position in the request does not depend on whether the task
      * tags were sent.
      */
     public static String WFGetExternalData(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId, String strActivityId, String strProcessInstanceId, String strWorkItemId,String strDefinitionFlag,String strCacheTime, String strVariantId, String taskId, String subTaskId ) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFGetExternalData","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessDefinitionID",strProcessDefId);
         wfInputXml.appendTagAndValue("ActivityID", strActivityId);
         wfInputXml.appendTagAndValue("ProcessInstanceId", strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId", strWorkItemId);
         wfInputXml.appendTagAndValue("VariantId", strVariantId);
         // The ZipBuffer value comes from WDUtility.GetZipBuffer(), the same source the worklist
         // and search methods use, so the request flag here matches theirs.
         wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
         
         // Null or empty task ids are left out entirely rather than sent as empty tags. For
         // example, taskId "" with subTaskId "3" produces only a SubTaskId tag, while taskId "7"
         // with subTaskId null produces only TaskId.
         if ((taskId != null) && (!taskId.isEmpty()))
           wfInputXml.appendTagAndValue("TaskId", taskId);
         if ((subTaskId != null) && (!(subTaskId.isEmpty())))
           wfInputXml.appendTagAndValue("SubTaskId", subTaskId);
         wfInputXml.appendTagAndValue("DefinitionFlag", strDefinitionFlag);
         wfInputXml.appendTagAndValue("CacheTime", strCacheTime);
         wfInputXml.appendEndCallName("WFGetExternalData","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         // The charset used to rebuild the text is read per engine from the Encoding setting, with
         // "UTF-8" passed as the default value to getConfValue.
         String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         // If DeCompressData throws an IOException, the empty catch discards it and the method
         // returns the broker's reply unchanged. A caller can therefore receive either
         // decompressed text or the original reply, depending on whether decompression succeeded.
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml; 
     }
    /**
     * Terminates a whole process instance rather than a single work item. Only the engine, session
     * and instance id are sent, and the tag is spelled ProcessInstanceID, unlike the
     * ProcessInstanceId used by most work-item calls here.
     */
    public static String WMTerminateProcessInstance(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId) throws IOException, Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMTerminateProcessInstance", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendEndCallName("WMTerminateProcessInstance", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 
    }
     /**
      * Deletes by process instance id and forwards the caller's sDeleteHistoryFlag and
      * sReturnDMSInfo as given. DeleteExternalTableDataFlag is not a parameter; it is read from
      * the engine's DeleteExternalTableDataFlag setting, with "N" as the default.
      */
     public static String WFDeleteWorkItem(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String sDeleteHistoryFlag, String sReturnDMSInfo) throws IOException, Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFDeleteWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendTagAndValue("ReturnDMSInfo", sReturnDMSInfo );
        wfInputXml.appendTagAndValue("DeleteHistoryFlag",sDeleteHistoryFlag );
        wfInputXml.appendTagAndValue("DeleteExternalTableDataFlag",WDCabinetList.getConfValue(strEngineName,"DeleteExternalTableDataFlag", "N" ));
        wfInputXml.appendEndCallName("WFDeleteWorkItem", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 
    }
      /**
       * Differs from the other overload in where DeleteHistoryFlag comes from. The value sent is
       * the engine's WIDeleteHistoryFlag setting, with "Y" as the default, rather than the
       * sDeleteHistoryFlag argument. This overload also appends ActivityId last and places
       * DeleteExternalTableDataFlag before DeleteHistoryFlag.
       */
      public static String WFDeleteWorkItem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId, String sDeleteHistoryFlag, String sReturnDMSInfo, String strActivityId) throws IOException, Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFDeleteWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendTagAndValue("ReturnDMSInfo", sReturnDMSInfo );
        String strWIDeleteHistoryFlag = "Y";
        strWIDeleteHistoryFlag = WDCabinetList.getConfValue(strEngineName,"WIDeleteHistoryFlag", "Y" );
        // Both flags are looked up on every call and nothing is cached here, so a change to the
        // engine configuration takes effect on the next delete.
        wfInputXml.appendTagAndValue("DeleteExternalTableDataFlag",WDCabinetList.getConfValue(strEngineName,"DeleteExternalTableDataFlag", "N" ));
        wfInputXml.appendTagAndValue("DeleteHistoryFlag",strWIDeleteHistoryFlag );
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendEndCallName("WFDeleteWorkItem", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 
     } 
    /**
     * Sends WMStartProcess for an existing process instance id together with an ActivityId. There
     * is no configuration lookup and no decompression; the reply is returned as received.
     */
    public static String WMStartProcess(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String strActivityId) throws IOException, Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMStartProcess", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendTagAndValue("ActivityId",strActivityId);
        wfInputXml.appendEndCallName("WMStartProcess", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 
    }
  
     /**
      * Fetches one batch of the worklist through a WMFetchWorkList call. The four
      * WFFetchInstrumentsList overloads share the same layout: top-level flags, then a Filter
      * group, then a BatchInfo group, then trailing ids. This overload is the only one that
      * inserts strFilterString raw with appendXML instead of inside a FilterString tag, so the
      * caller supplies the filter as markup. It also sends ProcessAlias and ProcessDefId.
      */
     public static String WFFetchInstrumentsList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag, String strQueueId, String strType, String strComparison, String strFilterString, String strNoOfRecordsToFetch, String strOrderBy, String strSortOrder, String strLastValue, String strLastProcessInstance, String strLastWorkItemId, String strDataFlag, String strProcessAlias, String strProcessDefId, String strUserIndex, String strQueueType) throws IOException, Exception{
         
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
       wfInputXml.appendStartCallName("WMFetchWorkList","Input");
       wfInputXml.appendTagAndValue("EngineName",strEngineName);
       wfInputXml.appendTagAndValue("SessionId",strSessionId);
       wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
       wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
       // The request asks for a zipped reply with the same GetZipBuffer value used elsewhere,
       // which is why the reply goes through DeCompressData before it is returned.
       wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
       // FetchLockedFlag is read per engine with "N" as the default, and DynamicQueueFlag inside
       // Filter with "Y" as the default. Both are looked up on every call.
       wfInputXml.appendTagAndValue("FetchLockedFlag",WDCabinetList.getConfValue(strEngineName,"FetchLockedFlag", "N" ));
       // Every appendTagStart must be closed by appendTagEnd with the same name before the next
       // group opens. Otherwise Filter and BatchInfo would nest inside each other in the
       // serialized request.
       wfInputXml.appendTagStart("Filter");
       wfInputXml.appendTagAndValue("DynamicQueueFlag",WDCabinetList.getConfValue(strEngineName,"DynamicQueueFlag", "Y" ));
       wfInputXml.appendTagAndValue("QueueId",strQueueId);
       wfInputXml.appendTagAndValue("Type",strType);
       wfInputXml.appendTagAndValue("Comparison",strComparison);
       // The filter text is spliced in as markup between Comparison and the closing Filter tag.
       // The result therefore depends on the fragment itself: a fragment with unbalanced tags
       // would change the structure of the whole request.
       wfInputXml.appendXML(strFilterString);
       wfInputXml.appendTagEnd("Filter");
       // BatchInfo groups the paging inputs: the fetch count, sort column and direction, and the
       // last value, process instance and work item passed in by the caller. The tag for the work
       // item is LastWorkItem, not LastWorkItemId.
       wfInputXml.appendTagStart("BatchInfo");
       wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
       wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
       wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
       wfInputXml.appendTagAndValue("LastValue", strLastValue);
       wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstance);
       wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
       wfInputXml.appendTagEnd("BatchInfo");
       wfInputXml.appendTagAndValue("ProcessAlias", strProcessAlias);
       wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
       wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
       wfInputXml.appendTagAndValue("QueueType", strQueueType);
       wfInputXml.appendEndCallName("WMFetchWorkList","Input");        
       
       String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
       // Decoding uses the engine's Encoding setting, defaulting to UTF-8. An IOException during
       // decompression is swallowed, and the broker's reply is returned as is.
       String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml;  
     }
     
      /**
       * Same WMFetchWorkList request as the first overload, except that ProcessAlias and
       * ProcessDefId are not sent. The filter also travels as the value of a FilterString tag
       * rather than as raw markup.
       */
      public static String WFFetchInstrumentsList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag, String strQueueId, String strType, String strComparison, String strFilterString, String strNoOfRecordsToFetch, String strOrderBy, String strSortOrder, String strLastValue, String strLastProcessInstance, String strLastWorkItemId, String strDataFlag, String strUserIndex, String strQueueType) throws IOException, Exception{
         
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
       wfInputXml.appendStartCallName("WMFetchWorkList","Input");
       wfInputXml.appendTagAndValue("EngineName",strEngineName);
       wfInputXml.appendTagAndValue("SessionId",strSessionId);
       wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
       wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
       wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
       wfInputXml.appendTagAndValue("FetchLockedFlag",WDCabinetList.getConfValue(strEngineName,"FetchLockedFlag", "N" ));
       wfInputXml.appendTagStart("Filter");
        wfInputXml.appendTagAndValue("DynamicQueueFlag",WDCabinetList.getConfValue(strEngineName,"DynamicQueueFlag", "Y" ));
       wfInputXml.appendTagAndValue("QueueId",strQueueId);
       wfInputXml.appendTagAndValue("Type",strType);
       wfInputXml.appendTagAndValue("Comparison",strComparison);
       // The filter string is passed as a tag value here instead of through appendXML. The server
       // therefore receives it inside a FilterString element rather than as child elements of
       // Filter.
       wfInputXml.appendTagAndValue("FilterString",strFilterString);
       wfInputXml.appendTagEnd("Filter");
       wfInputXml.appendTagStart("BatchInfo");
       wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
       wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
       wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
       wfInputXml.appendTagAndValue("LastValue", strLastValue);
       wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstance);
       wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
       wfInputXml.appendTagEnd("BatchInfo");
       wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
       wfInputXml.appendTagAndValue("QueueType", strQueueType);
       wfInputXml.appendEndCallName("WMFetchWorkList","Input");        
       
       String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         // Decompression follows the same rule as the other worklist fetches: on IOException the
         // undecoded reply is returned.
         String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml;  
     }
     
     /**
      * Matches the first overload's tag set, including ProcessAlias and ProcessDefId, but wraps
      * the filter in a FilterString tag. It also appends ClientOrderFlag as the last tag before
      * the call element closes.
      */
     public static String WFFetchInstrumentsList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag, String strQueueId, String strType, String strComparison, String strFilterString, String strNoOfRecordsToFetch, String strOrderBy, String strSortOrder, String strLastValue, String strLastProcessInstance, String strLastWorkItemId, String strDataFlag, String strProcessAlias, String strProcessDefId, String strUserIndex, String strQueueType, String strClientOrderFlag) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
       wfInputXml.appendStartCallName("WMFetchWorkList","Input");
       wfInputXml.appendTagAndValue("EngineName",strEngineName);
       wfInputXml.appendTagAndValue("SessionId",strSessionId);
       wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
       wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
       wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
       wfInputXml.appendTagAndValue("FetchLockedFlag",WDCabinetList.getConfValue(strEngineName,"FetchLockedFlag", "N" ));
       wfInputXml.appendTagStart("Filter");
       wfInputXml.appendTagAndValue("DynamicQueueFlag",WDCabinetList.getConfValue(strEngineName,"DynamicQueueFlag", "Y" ));
       wfInputXml.appendTagAndValue("QueueId",strQueueId);
       wfInputXml.appendTagAndValue("Type",strType);
       wfInputXml.appendTagAndValue("Comparison",strComparison);
       wfInputXml.appendTagAndValue("FilterString",strFilterString);
       wfInputXml.appendTagEnd("Filter");
       wfInputXml.appendTagStart("BatchInfo");
       wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
       wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
       wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
       wfInputXml.appendTagAndValue("LastValue", strLastValue);
       wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstance);
       wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
       wfInputXml.appendTagEnd("BatchInfo");
       wfInputXml.appendTagAndValue("ProcessAlias", strProcessAlias);
       wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
       wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
       wfInputXml.appendTagAndValue("QueueType", strQueueType);
       // ClientOrderFlag is sent unconditionally, so a null or empty argument still reaches the
       // builder rather than being skipped.
       wfInputXml.appendTagAndValue("ClientOrderFlag", strClientOrderFlag);
       wfInputXml.appendEndCallName("WMFetchWorkList","Input");         
       String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml;  
     }
     
     /**
      * The variant with neither ProcessAlias nor ProcessDefId but with ClientOrderFlag. Apart from
      * those, its tag order matches the other FilterString overloads, so a server parsing one of
      * them sees the same structure.
      */
     public static String WFFetchInstrumentsList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag, String strQueueId, String strType, String strComparison, String strFilterString, String strNoOfRecordsToFetch, String strOrderBy, String strSortOrder, String strLastValue, String strLastProcessInstance, String strLastWorkItemId, String strDataFlag, String strUserIndex, String strQueueType, String strClientOrderFlag) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
       wfInputXml.appendStartCallName("WMFetchWorkList","Input");
       wfInputXml.appendTagAndValue("EngineName",strEngineName);
       wfInputXml.appendTagAndValue("SessionId",strSessionId);
       wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
       wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
       wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
       wfInputXml.appendTagAndValue("FetchLockedFlag",WDCabinetList.getConfValue(strEngineName,"FetchLockedFlag", "N" ));
       wfInputXml.appendTagStart("Filter");
       wfInputXml.appendTagAndValue("DynamicQueueFlag",WDCabinetList.getConfValue(strEngineName,"DynamicQueueFlag", "Y" ));
       wfInputXml.appendTagAndValue("QueueId",strQueueId);
       wfInputXml.appendTagAndValue("Type",strType);
       wfInputXml.appendTagAndValue("Comparison",strComparison);
       wfInputXml.appendTagAndValue("FilterString",strFilterString);
       wfInputXml.appendTagEnd("Filter");
       wfInputXml.appendTagStart("BatchInfo");
       wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
       wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
       wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
       wfInputXml.appendTagAndValue("LastValue", strLastValue);
       wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstance);
       wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
       wfInputXml.appendTagEnd("BatchInfo");
       wfInputXml.appendTagAndValue("UserIndex", strUserIndex);
       wfInputXml.appendTagAndValue("QueueType", strQueueType);
       wfInputXml.appendTagAndValue("ClientOrderFlag", strClientOrderFlag);
       wfInputXml.appendEndCallName("WMFetchWorkList","Input");        
       String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         // The encoding is resolved after the broker call returns; a failed call therefore throws
         // before any configuration lookup for decoding.
         String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml;  
     }
     
 
    /**
     * Sends a call spelled WFGetNextUnlockedWorkitem, with a lowercase i in the call name. Unlike
     * the worklist fetches, QueueId sits at the top level rather than inside Filter. No
     * DynamicQueueFlag, FetchLockedFlag or ZipBuffer tag is sent, and the reply is returned
     * without decompression.
     */
    public static String WFGetNextUnlockedWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag, String strType, String strComparison, String strFilterString, String strNoOfRecordsToFetch, String strOrderBy, String strSortOrder, String strDataFlag, String strLastValue, String strLastProcessInstanceId, String strLastWorkItemId, String strQueueId) throws WFException, IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFGetNextUnlockedWorkitem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
         wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
         wfInputXml.appendTagAndValue("QueueId",strQueueId);
         // Filter here holds only Type, Comparison and a FilterString value, while BatchInfo
         // mirrors the worklist fetch paging tags, including LastProcessInstance and LastWorkItem.
         wfInputXml.appendTagStart("Filter");
         wfInputXml.appendTagAndValue("Type",strType);
         wfInputXml.appendTagAndValue("Comparison",strComparison);
         wfInputXml.appendTagAndValue("FilterString",strFilterString);
         wfInputXml.appendTagEnd("Filter");
         wfInputXml.appendTagStart("BatchInfo");
         wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
         wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
         wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
         wfInputXml.appendTagAndValue("LastValue", strLastValue);
         wfInputXml.appendTagAndValue("LastProcessInstance", strLastProcessInstanceId);
         wfInputXml.appendTagAndValue("LastWorkItem", strLastWorkItemId);
         wfInputXml.appendTagEnd("BatchInfo");
         wfInputXml.appendEndCallName("WFGetNextUnlockedWorkitem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         return strOutputXml;        
     }
    /**
     * Completes one work item with an audit status and activity id and sends no Comments tag. Of
     * the three WMCompleteWorkItem overloads, this is the one without comments.
     */
    public static String WMCompleteWorkItem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId, String strAuditStatus, String strActivityId, String strTaskId, String strSubTaskId ) throws IOException, Exception{
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMCompleteWorkItem", "Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendTagAndValue("AuditStatus",strAuditStatus);
         wfInputXml.appendTagAndValue("ActivityId",strActivityId);
         // Task tags follow the shared rule: each is sent only when non-null and non-empty. With
         // strTaskId "12" and strSubTaskId "" the request carries TaskId only.
         if((strTaskId != null) && (!strTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("TaskId",strTaskId);
         if((strSubTaskId != null) && (!strSubTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("SubTaskId",strSubTaskId);
         wfInputXml.appendEndCallName("WMCompleteWorkItem", "Input");
         
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
    /**
     * Same as the overload above, plus a Comments tag placed between AuditStatus and ActivityId.
     */
    public static String WMCompleteWorkItem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId, String strAuditStatus, String strComment, String strActivityId, String strTaskId, String strSubTaskId ) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMCompleteWorkItem", "Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendTagAndValue("AuditStatus",strAuditStatus);
         wfInputXml.appendTagAndValue("Comments",strComment);
         wfInputXml.appendTagAndValue("ActivityId",strActivityId);
         if((strTaskId != null) && (!strTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("TaskId",strTaskId);
         if((strSubTaskId != null) && (!strSubTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("SubTaskId",strSubTaskId);
         wfInputXml.appendEndCallName("WMCompleteWorkItem", "Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
     /**
      * Takes no debug argument and adds YesBringNextWI after ActivityId. The value is sent as
      * passed, with no check or normalisation here, so the server interprets whatever string the
      * caller provides.
      */
     public static String WMCompleteWorkItem(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId, String strAuditStatus, String strComment, String strActivityId, String yesBringNextWI, String strTaskId, String strSubTaskId ) throws IOException, Exception{
         
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMCompleteWorkItem", "Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendTagAndValue("AuditStatus",strAuditStatus);
         wfInputXml.appendTagAndValue("Comments",strComment);
         wfInputXml.appendTagAndValue("ActivityId",strActivityId);
         wfInputXml.appendTagAndValue("YesBringNextWI",yesBringNextWI);
         if((strTaskId != null) && (!strTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("TaskId",strTaskId);
         if((strSubTaskId != null) && (!strSubTaskId.isEmpty()))
           wfInputXml.appendTagAndValue("SubTaskId",strSubTaskId);
         wfInputXml.appendEndCallName("WMCompleteWorkItem", "Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
     }
    public static String WFSetExternalData(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strUserName, String strUserIndex, String strProcessDefID, String strActivityId, String strProcessInstanceId, String strWorkItemId, String strExceptionData, String strToDoListData, String strActionData, String strDocumentTypeData, String strtaskid, String lastModifiedTime, String activityType  )throws IOException, Exception{
       
    WFInputXml wfInputXml;
    wfInputXml = new WFInputXml();
    wfInputXml.appendStartCallName("WFSetExternalData", "Input");
    wfInputXml.appendTagAndValue("EngineName",strEngineName);
    wfInputXml.appendTagAndValue("SessionId",strSessionId);
    wfInputXml.appendTagAndValue("UserName",strUserName);
    wfInputXml.appendTagAndValue("UserIndex",strUserIndex);
    wfInputXml.appendTagAndValue("ProcessDefinitionID",strProcessDefID);
    wfInputXml.appendTagAndValue("ActivityID",strActivityId);
    wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
    wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
    wfInputXml.appendTagAndValue("ActivityType",activityType);
    // lastModifiedTime is dereferenced directly, so callers must pass a non-null string. An empty
    // string leaves the LastModifiedTime tag out, and any non-empty value is sent unchanged.
    if(lastModifiedTime.length() != 0)
        wfInputXml.appendTagAndValue("LastModifiedTime",lastModifiedTime);
    // The task id is optional: a null or empty strtaskid omits the TaskId tag. There is no
    // SubTaskId counterpart in this call.
    if((strtaskid != null) && (!strtaskid.isEmpty()))
      wfInputXml.appendTagAndValue("TaskId",strtaskid);
    wfInputXml.appendTagAndValue("Exceptions",strExceptionData);
    wfInputXml.appendTagAndValue("ToDoLists",strToDoListData);
    wfInputXml.appendTagAndValue("Actions",strActionData);
    wfInputXml.appendTagAndValue("DocumentTypes",strDocumentTypeData);
    wfInputXml.appendEndCallName("WFSetExternalData", "Input");
    String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
    return strOutputXml; 
    }
    
    /**
     * Assigns attribute values to a work item and can also complete it in the same
     * WMAssignWorkItemAttributes call. The builder is supplied by the caller, so anything already
     * in it is sent ahead of this call element, and after return it still holds the whole request.
     * The broker is invoked through the four-argument execute, which also passes
     * enableDataSecurity.
     */
    public static String WFSetAttributes(String strJtsIp, int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strProcessInstanceId, String strWorkItemId, String strUserDefFlag, String strAttributeData, String strComplete, String strAuditStatus, String strComment, String strActivityId, String strtaskid, String strsubtaskid, String strTaskTemplateData, String strProcessDefID, String lastModifiedTime, String activityType, boolean enableDataSecurity, WFInputXml wfInputXml)throws Exception{
       
         wfInputXml.appendStartCallName("WMAssignWorkItemAttributes", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
        wfInputXml.appendTagAndValue("ActivityId",strActivityId);
        wfInputXml.appendTagAndValue("ProcessDefId",strProcessDefID);
        // LastModifiedTime and ActivityType are sent unconditionally here, unlike
        // WFSetExternalData, which drops an empty LastModifiedTime.
        wfInputXml.appendTagAndValue("LastModifiedTime",lastModifiedTime);
        wfInputXml.appendTagAndValue("ActivityType",activityType);
        if((strtaskid != null) && (!strtaskid.isEmpty()))
          wfInputXml.appendTagAndValue("TaskId",strtaskid);
        if((strsubtaskid != null) && (!strsubtaskid.isEmpty()))
          wfInputXml.appendTagAndValue("SubTaskId",strsubtaskid);
        // Completion tags depend on strComplete. With null, no completion tags are sent. With "N",
        // only the complete tag is sent. With "D" or "d", complete is followed by AuditStatus and
        // Comments, because equalsIgnoreCase accepts either case.
        if(strComplete != null)
        {
            wfInputXml.appendTagAndValue("complete",strComplete);
            if("D".equalsIgnoreCase(strComplete))
            {
                       wfInputXml.appendTagAndValue("AuditStatus",strAuditStatus);
                       wfInputXml.appendTagAndValue("Comments",strComment);
            }
               
         }
        // A non-null flag is sent even when empty; only null omits UserDefVarFlag. Attributes, by
        // contrast, is sent unconditionally right after.
        if(strUserDefFlag != null){
            wfInputXml.appendTagAndValue("UserDefVarFlag",strUserDefFlag);
        }
        wfInputXml.appendTagAndValue("Attributes",strAttributeData);
        // TaskData is added only for a non-null, non-empty template string, and it is the last tag
        // before the call element closes.
        if((strTaskTemplateData != null) && (!strTaskTemplateData.isEmpty()) )
          wfInputXml.appendTagAndValue("TaskData",strTaskTemplateData);
        wfInputXml.appendEndCallName("WMAssignWorkItemAttributes", "Input"); 
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort, enableDataSecurity);
        return strOutputXml; 
    }
    
    /**
     * Creates a new process instance of strProcessId. The queue and activity ids are sent as
     * given, and the tag ProcessDefinitionID carries the process id.
     */
    public static String WMCreateProcessInstance(String strJtsIp,int nJtsPort,String strEngineName, String strSessionId,String strProcessId,String sQueueId, String sActivityId) throws Exception {
    
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMCreateProcessInstance", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefinitionID",strProcessId);
        wfInputXml.appendTagAndValue("QueueId",sQueueId);
        wfInputXml.appendTagAndValue("ActivityId",sActivityId);
        wfInputXml.appendEndCallName("WMCreateProcessInstance", "Input");  

        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }
    /**
     * Uploads a work item without initiating it: InitiateAlso is fixed to "N", and Attributes and
     * Documents are sent as empty values. Only the process definition, queue, start activity and
     * variant come from the caller.
     */
    public static String WFUploadWorkItem(String strJtsIp,int nJtsPort,String strEngineName, String strSessionId,String strProcessId,String m_strQueueId, String sActivityId, String strVariantId) throws Exception {
    
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFUploadWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefId",strProcessId);
        wfInputXml.appendTagAndValue("QueueId",m_strQueueId);
        wfInputXml.appendTagAndValue("InitiateFromActivityId",sActivityId);
        wfInputXml.appendTagAndValue("InitiateAlso","N");
        wfInputXml.appendTagAndValue("Attributes","");
        wfInputXml.appendTagAndValue("VariantId",strVariantId);
        wfInputXml.appendTagAndValue("Documents","");
        wfInputXml.appendEndCallName("WFUploadWorkItem", "Input");  
       
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }
    /**
     * A fuller upload than the overload above. The caller's attribute markup and UserDefVarFlag
     * are included, and the InitiateAlso flag is derived from strInitiateAlsoFlag. Documents is
     * still sent empty.
     */
    public static String WFUploadWorkItem(String strJtsIp,int nJtsPort,String strEngineName, String strSessionId,String strProcessId,String m_strQueueId, String sActivityId, String strVariantId, String attributeString, String strUserDefFlag, String strInitiateAlsoFlag) throws Exception {
    
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFUploadWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefId",strProcessId);
        wfInputXml.appendTagAndValue("QueueId",m_strQueueId);
        wfInputXml.appendTagAndValue("InitiateFromActivityId",sActivityId);
        wfInputXml.appendTagAndValue("UserDefVarFlag",strUserDefFlag);
        // strInitiateAlsoFlag must be non-null because equalsIgnoreCase is called on it directly.
        // "Y" or "y" sends InitiateAlso Y; any other value, such as "yes" or "", sends N.
        if(strInitiateAlsoFlag.equalsIgnoreCase("Y"))
            wfInputXml.appendTagAndValue("InitiateAlso","Y");
        else
            wfInputXml.appendTagAndValue("InitiateAlso","N");
        // attributeString is spliced in as raw markup between InitiateAlso and VariantId, so the
        // caller builds the attribute elements themselves.
        wfInputXml.appendXML(attributeString);
        wfInputXml.appendTagAndValue("VariantId",strVariantId);
        wfInputXml.appendTagAndValue("Documents","");
        wfInputXml.appendEndCallName("WFUploadWorkItem", "Input");  
       
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }
    
    /**
     * Unlocks one work item. The extra tags depend on sUnlockOption, compared without regard to
     * case. Null or any other value sends only the identifying tags.
     */
    public static String WMUnlockWorkItem(String strJtsIp, int nJtsPort,String strEngineName, String strSessionId,String strProcessInstanceId, String strWorkItemId, String sUnlockOption) throws Exception  {
             
       WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMUnlockWorkItem", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemID",strWorkItemId);
        // With "w" or "W", the UnlockOption tag is sent with the caller's own spelling. With "PM"
        // in any case, three other tags are added instead and UnlockOption is not sent at all.
        if(sUnlockOption != null && sUnlockOption.equalsIgnoreCase("W"))
        {
            wfInputXml.appendTagAndValue("UnlockOption",sUnlockOption);
        }else if(sUnlockOption != null && sUnlockOption.equalsIgnoreCase("PM"))
        {
            // RightFlag and Admin are fixed literals in this branch and are not taken from any
            // argument or configuration. Changing them changes every PM-mode unlock request.
            wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
            wfInputXml.appendTagAndValue("RightFlag", "010100");
            wfInputXml.appendTagAndValue("Admin", "Y");
        } 
        wfInputXml.appendEndCallName("WMUnlockWorkItem","Input");
        
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml;
    }
    /**
     * Sends a call spelled WFLinkWorkitem that links or unlinks two process instances according to
     * cOperation. The work item id accompanies the primary instance id, and the reply is returned
     * undecoded.
     */
    public static String WFLinkWorkItems(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String cOperation, String nProcessInstanceId, String nLinkedProcessInstanceID, String strWorkitemId ) throws Exception {
        
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFLinkWorkitem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("Operation",cOperation);
         wfInputXml.appendTagAndValue("ProcessInstanceID",nProcessInstanceId);
         wfInputXml.appendTagAndValue("LinkedProcessInstanceID",nLinkedProcessInstanceID);
         wfInputXml.appendTagAndValue("WorkItemID",strWorkitemId);
         wfInputXml.appendEndCallName("WFLinkWorkitem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         return strOutputXml;        
     }
     /**
      * Searches work items through a WFSearchWorkItemList call. The request asks for a zipped
      * reply and decompresses the result, and it also sends ShowAllWorkItemsFlag from
      * configuration. Paging tags inside BatchInfo are named differently from the worklist fetch:
      * WorkitemID and ProcessInstanceId carry the last row's ids.
      */
     public static String WFSearchWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strFilterXml,String strNoOfRecordsToFetch,String strOrderBy,String strSortOrder,String strLastValue,String strLastProcessInstanceId,String strLastWorkitemId,String strLastProcessDefId,String strDataFlag,String strUserDefFlag)throws IOException, Exception
     {
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSearchWorkItemList", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        String showAllWorkItemsFlag = "Y";
        wfInputXml.appendTagAndValue("ZipBuffer", WDUtility.GetZipBuffer());
        // ShowAllWorkItemsFlag comes from the engine configuration, with "Y" as the default, and
        // is appended later, after UserDefVarFlag.
        showAllWorkItemsFlag = WDCabinetList.getConfValue(strEngineName,"ShowAllWorkItemsFlag", "Y" );
        // The filter is sent as the value of a Filter tag through appendTagAndValue, not spliced
        // as raw markup as in the first worklist fetch overload.
        wfInputXml.appendTagAndValue("Filter", strFilterXml);
        wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
        wfInputXml.appendTagStart("BatchInfo");
        wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        wfInputXml.appendTagAndValue("LastProcessDefId", strLastProcessDefId);
        wfInputXml.appendTagAndValue("WorkitemID", strLastWorkitemId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", strLastProcessInstanceId);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo"); 
        wfInputXml.appendTagAndValue("UserDefVarFlag",strUserDefFlag);
        wfInputXml.appendTagAndValue("ShowAllWorkItemsFlag", showAllWorkItemsFlag);
        // usestdparser is a fixed "Y" sent on every search and is not configurable through any
        // argument.
        wfInputXml.appendTagAndValue("usestdparser", "Y");
        wfInputXml.appendEndCallName("WFSearchWorkItemList", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
 // As with the other zipped calls, an IOException during decompression is swallowed and the reply
 // is returned as received.
 String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
         strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
         }
         catch(IOException e){}
         return strOutputXml;  
     }
     
    /**
     * Refers a work item to strTargetUser, with referComment sent as Comments. There is no
     * source-user tag, unlike WMReassignWorkItem.
     */
    public static String WFReferWorkItem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkItemId, String strTargetUser, String referComment) throws Exception {
            
            WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFReferWorkItem", "Input");
            wfInputXml.appendTagAndValue("EngineName", strEngineName);
            wfInputXml.appendTagAndValue("SessionId",strSessionId);
            wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
            wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
            wfInputXml.appendTagAndValue("TargetUser",strTargetUser);
            wfInputXml.appendTagAndValue("Comments",referComment);
            wfInputXml.appendEndCallName("WFReferWorkItem", "Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);    
    return strOutputXml;    
       }
    
        /**
         * Same referral request as the overload above with one more piece of content, strWiInfo,
         * appended just before the call element closes.
         */
        public static String WFReferWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strProcessInstanceId,String strWorkItemId,String strTargetUser,String referComment,String strWiInfo) throws Exception {
            
            WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
            wfInputXml.appendStartCallName("WFReferWorkItem", "Input");
            wfInputXml.appendTagAndValue("EngineName", strEngineName);
            wfInputXml.appendTagAndValue("SessionId",strSessionId);
            wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
            wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
            wfInputXml.appendTagAndValue("TargetUser",strTargetUser);
            wfInputXml.appendTagAndValue("Comments",referComment);
            // The one-argument appendTagAndValue form is used here, so strWiInfo is passed as a
            // single string without a tag name supplied by this method.
            wfInputXml.appendTagAndValue(strWiInfo);
            wfInputXml.appendEndCallName("WFReferWorkItem", "Input");
          String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
          return strOutputXml;
    }
    
       
    
    /**
     * Withdraws a work item, identified by process instance id and work item id, through a call
     * spelled WFWithdrawWorkitem. The reply is returned unchanged.
     */
    public static String WFWithdrawWorkitem(String strJtsIp, int nJtsPort,String strEngineName, String strSessionId,String strProcessInstanceId, String strWorkItemId) throws Exception  {
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFWithdrawWorkitem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendEndCallName("WFWithdrawWorkitem","Input");
         
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml;
    }
    /**
     * Sends the plural call WFSetReminders with all reminder content in a single Reminders tag
     * value. Building that content is left to the caller.
     */
    public static String WFSetReminder(String strJtsIp, int nJtsPort, int nDebug,String strEngineName, String strSessionId ,String strReminderData) throws Exception {
                
            WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFSetReminders", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("Reminders", strReminderData);
        wfInputXml.appendEndCallName("WFSetReminders", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml;
    }
    
    
    /**
     * Reads reminders through WFGetReminders as one page at a time. The caller's last reminder
     * index and value go out as LastIndex and LastValue, together with sort order, page size,
     * DataFlag and OrderBy.
     */
    public static String WFGetReminder(String strJtsIp, int nJtsPort, int nDebug,String strEngineName, String strSessionId,String strCurrDateTime, String strLastReminderIndex, String strSortOrder, String strLastReminderValue, String strNoOfRecordsToFetch, String strDataFlag, String strOrderBy ) throws Exception {
                
            WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetReminders", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId );
        wfInputXml.appendTagAndValue("CurrentDateTime", strCurrDateTime);
        wfInputXml.appendTagAndValue("LastIndex", strLastReminderIndex);
        wfInputXml.appendTagAndValue("SortOrder", strSortOrder);
        wfInputXml.appendTagAndValue("LastValue", strLastReminderValue);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch", strNoOfRecordsToFetch);
        wfInputXml.appendTagAndValue("DataFlag",strDataFlag );
        wfInputXml.appendTagAndValue("OrderBy",strOrderBy);
        wfInputXml.appendEndCallName("WFGetReminders", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml;
    }   
    
    /**
     * Fetches pick-list values for one attribute of a process definition and queue, filtered by
     * prefix. startFrom is sent as LastValue, so paging through the list means passing the last
     * value already shown.
     */
    public static String WFPickList(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessDefID, String strQueueId, String strAttribute, String strPrefix, String startFrom , String noOfRecordsToFetch, String strSortOrder) throws Exception       {
            WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFPickList", "Input");
            wfInputXml.appendTagAndValue("EngineName", strEngineName);
            wfInputXml.appendTagAndValue("SessionId", strSessionId );
        wfInputXml.appendTagAndValue("ProcessDefID", strProcessDefID);
        wfInputXml.appendTagAndValue("QueueId",strQueueId);
            wfInputXml.appendTagAndValue("Attribute",strAttribute);
            wfInputXml.appendTagAndValue("Prefix", strPrefix);
            wfInputXml.appendTagAndValue("LastValue", startFrom);
            wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch",noOfRecordsToFetch);
        wfInputXml.appendEndCallName("WFPickList", "Input");
        
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml;
        
    }
         
      /**
       * Queues a mail for a work item. Each argument maps to one tag in order: addresses and
       * content become MailFrom, MailTo, MailCC, MailBCC, MailSubject and MailMessage, followed by
       * MailActionType, AgentName and Priority. Nothing is validated or defaulted here.
       */
      public static String WFAddToMailQueue(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessDefId, String strActivityId, String strProcessInstanceId, String strWorkitemId, String strFrom, String strTo, String strCCList, String strBCCList, String strSubject, String strMessage, String StrMailActionType, String strAgentName, String priority) throws Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFAddToMailQueue","Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefId",strProcessDefId);
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId", strWorkitemId);
        wfInputXml.appendTagAndValue("MailFrom",strFrom);
        wfInputXml.appendTagAndValue("MailTo",strTo);
        wfInputXml.appendTagAndValue("MailCC",strCCList);
        wfInputXml.appendTagAndValue("MailBCC",strBCCList);
        wfInputXml.appendTagAndValue("MailSubject", strSubject);
        wfInputXml.appendTagAndValue("MailMessage", strMessage);
        wfInputXml.appendTagAndValue("MailActionType",StrMailActionType);
        wfInputXml.appendTagAndValue("AgentName",strAgentName);
        wfInputXml.appendTagAndValue("Priority",priority);
        wfInputXml.appendEndCallName("WFAddToMailQueue","Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 

    }
    /**
     * Sends WFGenerateLog for one work item and action. The process definition, activity, instance
     * and work item ids use the ID-suffixed tag spelling, followed by ActionID and FieldName.
     */
    public static String WFGenerateLog(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkitemId, String strProcessDefId, String strActivityId, String strActionId, String strFieldName ) throws Exception {
        
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGenerateLog", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefID",strProcessDefId);
        wfInputXml.appendTagAndValue("ActivityID",strActivityId);
        wfInputXml.appendTagAndValue("ProcessInstanceID",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemID",strWorkitemId);
        wfInputXml.appendTagAndValue("ActionID",strActionId);
        wfInputXml.appendTagAndValue("FieldName",strFieldName);
        wfInputXml.appendEndCallName("WFGenerateLog", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        return strOutputXml; 

    }
     /**
      * Despite its name, this sends a WFFetchWorkItemCount call for a queue. Configuration decides
      * FetchLockedFlag and PagingFlag, and a Filter group is added only when a filter string is
      * supplied. The reply is returned without decompression.
      */
     public static String WFFetchWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId, String strQueueId, String strFilterString) throws Exception {
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFFetchWorkItemCount","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("QueueID",strQueueId);
         // Any exception from the FetchLockedFlag lookup is caught and ignored, and the
         // FetchLockedFlag tag is then simply absent from the request.
         try
         {
         wfInputXml.appendTagAndValue("FetchLockedFlag",WDCabinetList.getConfValue(strEngineName,"FetchLockedFlag", "N" ));
         }
         catch(Exception e){
            
         }
         // The Filter group is built only for a non-null, non-empty strFilterString. In that case
         // the queue id appears twice: once as top-level QueueID and once as QueueId inside
         // Filter.
         if (strFilterString != null && !strFilterString.equalsIgnoreCase(""))
         {
         wfInputXml.appendTagStart("Filter");
         wfInputXml.appendTagAndValue("DynamicQueueFlag", "N");
         wfInputXml.appendTagAndValue("QueueId", strQueueId);
         // Type and Comparison are fixed literals for this count call, and DynamicQueueFlag is
         // fixed to "N" rather than read from configuration as in the worklist fetch.
         wfInputXml.appendTagAndValue("Type", "256");
         wfInputXml.appendTagAndValue("Comparison", "0");
         wfInputXml.appendTagAndValue("FilterXML", strFilterString);
         wfInputXml.appendTagEnd ("Filter");
         }
         // PagingFlag Y is appended only when the engine's IsPageBatching setting equals "Y" in
         // any case. The default "N" leaves the tag out.
         String strPageBatching = WDCabinetList.getConfValue(strEngineName, "IsPageBatching", "N");
         if(strPageBatching.equalsIgnoreCase("Y"))
            wfInputXml.appendTagAndValue("PagingFlag","Y");
         wfInputXml.appendEndCallName("WFFetchWorkItemCount","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         return strOutputXml;        
     }
     
     /**
      * Opens a work item and returns its data in one WFGetWorkitemDataExt call, appending to a
      * builder supplied by the caller. It reads the PrevNextOperation request parameter and
      * several engine settings. When sZipBuffer is "Y", it decompresses the reply.
      */
     public static String WFGetWorkitemDataExt(String strJtsIp, int nJtsPort,String strEngineName, String strSessionId,String strProcessInstanceId,String strWorkitemId,String strQueueId, String strQueueType,String strLastProcessInstanceId,String strLastWorkItemId,String strDocOrder, String strSortOrder, String strPrefList, String strGenerateLogFlag,String sZipBuffer, String strUserDefFlag, String strArchivalMode, String clientSite, String strActivityType, boolean enableDataSecurity, WFInputXml wfInputXml) throws Exception {
         HttpServletRequest webRequest = null;
         String prevNextOperation = "";
         // Outside a JSF request, getCurrentInstance returns null. prevNextOperation then stays ""
         // and the method still works, with no request parameter read.
         FacesContext context = FacesContext.getCurrentInstance();
         if(context != null && context.getExternalContext() != null){
            webRequest =(HttpServletRequest) context.getExternalContext().getRequest();
         }
         if(webRequest != null){
            // A missing PrevNextOperation parameter becomes "" rather than null, so the later null
            // test cannot fail on the request value.
            prevNextOperation = webRequest.getParameter("PrevNextOperation") == null ? "" : webRequest.getParameter("PrevNextOperation");
         }
        wfInputXml.appendStartCallName("WFGetWorkitemDataExt", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ArchiveSearch",strArchivalMode);
        wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkitemId",strWorkitemId);
        wfInputXml.appendTagAndValue("QueueId",strQueueId);
        wfInputXml.appendTagAndValue("QueueType",strQueueType);
        wfInputXml.appendTagAndValue("ActivityType",strActivityType);        
        // Both branches append the same LastProcessInstance and LastWorkItem tags. If one of the
        // getConfValue lookups throws, the empty catch skips both tags and the request continues
        // without them.
        try{
            if(prevNextOperation != null && !"true".equalsIgnoreCase(prevNextOperation) &&
            WDCabinetList.getConfValue(strEngineName, "PrevNextUnlock", "N").equalsIgnoreCase("Y")
            && WDCabinetList.getConfValue(strEngineName, "BringNextWIOnDone", "Y").equalsIgnoreCase("Y")){
                
                wfInputXml.appendTagAndValue("LastProcessInstance",strLastProcessInstanceId);
                wfInputXml.appendTagAndValue("LastWorkItem",strLastWorkItemId);
            }
            else{
                wfInputXml.appendTagAndValue("LastProcessInstance",strLastProcessInstanceId);
                wfInputXml.appendTagAndValue("LastWorkItem",strLastWorkItemId);
            }           
        }catch(Exception we){            
        }        
        wfInputXml.appendTagAndValue("DocOrderBy",strDocOrder);
        wfInputXml.appendTagAndValue("DocSortOrder",strSortOrder);
        wfInputXml.appendTagAndValue("ObjectPreferenceList",strPrefList);
        wfInputXml.appendTagAndValue("GenerateLog",strGenerateLogFlag);
        wfInputXml.appendTagAndValue("ZipBuffer",sZipBuffer);
        wfInputXml.appendTagAndValue("UserDefVarFlag",strUserDefFlag);
        // NoOfRecordsToFetch is sent only when the engine configuration provides a non-empty
        // value; the default "" leaves it out.
        String noOfRecordsToFetch = WDCabinetList.getConfValue(strEngineName, "NoOfRecordsToFetch", "");
        if(!"".equals(noOfRecordsToFetch)){
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch",noOfRecordsToFetch);
        }
        // The FixAssignFifoWI setting is read twice. The second read supplies the tag value,
        // which, given the check, is a "Y" in some letter case.
        if("Y".equalsIgnoreCase(WDCabinetList.getConfValue(strEngineName, "FixAssignFifoWI", "N"))){
            wfInputXml.appendTagAndValue("FixAssignFifoWI",WDCabinetList.getConfValue(strEngineName, "FixAssignFifoWI", "N"));
        }
        // ClientSite is sent only by this overload; the wider overload below does not send it.
        wfInputXml.appendTagAndValue("ClientSite",clientSite);
        wfInputXml.appendEndCallName("WFGetWorkitemDataExt", "Input");
        // The data-security flag is handed to execute, which is the same four-argument form used
        // by WFSetAttributes.
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort, enableDataSecurity);
          String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
         try{
            // sZipBuffer must be non-null, because a null here raises NullPointerException, which
            // the IOException catch does not handle. Decompression runs only when the value is "Y"
            // in any case. Any other value returns the reply untouched.
            if(sZipBuffer.equalsIgnoreCase("Y"))
            strOutputXml=WDUtility.DeCompressData(strOutputXml,strEncoding);
         }
         catch(IOException e){}
         return strOutputXml; 
     }
     
     /**
      * A wider WFGetWorkitemDataExt overload. Compared with the one above, it adds worklist paging
      * values as SortOrder, OrderBy and LastValue, optional TaskId and SubTaskId, and, under two
      * engine settings, a Filter taken from session data. It does not send ClientSite. The builder
      * is supplied by the caller, as above.
      */
     public static String WFGetWorkitemDataExt(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessInstanceId, String strWorkitemId, String strQueueId, String strQueueType, String strLastProcessInstanceId, String strLastWorkItemId, String strDocOrder, String strSortOrder, String strPrefList, String strGenerateLogFlag, String sZipBuffer, String strUserDefFlag, String wlSortOrder, String wlOrderBy, String wlSortValue, String strArchivalMode, String taskId, String subTaskId, String strActivityType, boolean enableDataSecurity, WFInputXml wfInputXml)throws Exception{
        
        HttpServletRequest webRequest = null;
        String prevNextOperation = "";
        FacesContext context = FacesContext.getCurrentInstance();
        if(context != null && context.getExternalContext() != null){
            webRequest =(HttpServletRequest) context.getExternalContext().getRequest();
        }
        if(webRequest != null){
            prevNextOperation = webRequest.getParameter("PrevNextOperation") == null ? "" : webRequest.getParameter("PrevNextOperation");
        }

        wfInputXml.appendStartCallName("WFGetWorkitemDataExt", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ArchiveSearch",strArchivalMode);
        wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkitemId",strWorkitemId);
        wfInputXml.appendTagAndValue("QueueId",strQueueId);
        wfInputXml.appendTagAndValue("QueueType",strQueueType);
        wfInputXml.appendTagAndValue("ActivityType",strActivityType);

        try{

            // As in the other overload, both branches append the same two tags. A configuration
            // lookup that throws leaves them out without stopping the request.
            if(prevNextOperation != null && !"true".equalsIgnoreCase(prevNextOperation) &&
            WDCabinetList.getConfValue(strEngineName, "PrevNextUnlock", "N").equalsIgnoreCase("Y")
            && WDCabinetList.getConfValue(strEngineName, "BringNextWIOnDone", "Y").equalsIgnoreCase("Y")){

                wfInputXml.appendTagAndValue("LastProcessInstance",strLastProcessInstanceId);
                wfInputXml.appendTagAndValue("LastWorkItem",strLastWorkItemId);
            }
            else{
                wfInputXml.appendTagAndValue("LastProcessInstance",strLastProcessInstanceId);
                wfInputXml.appendTagAndValue("LastWorkItem",strLastWorkItemId);
            }
        }catch(Exception we){
        }
        // The Filter tag is considered only when PrevNextUnlock is "Y" and BringNextWIOnDone is
        // "Y", both compared without regard to case. Their defaults are "N" and "Y", so
        // PrevNextUnlock alone decides the outcome unless BringNextWIOnDone is configured.
        if(WDCabinetList.getConfValue(strEngineName, "PrevNextUnlock", "N").equalsIgnoreCase("Y") && WDCabinetList.getConfValue(strEngineName, "BringNextWIOnDone", "Y").equalsIgnoreCase("Y")){
            // A new WDBaseBean is created here only to reach getWiSessionData(). An empty filter
            // string skips the Filter tag; any other value, null included, is passed to
            // appendTagAndValue.
            WDBaseBean wDBaseBean = new WDBaseBean();
            String strFilterString = wDBaseBean.getWiSessionData().getM_strFilterString();
            if(!"".equals(strFilterString)){
                wfInputXml.appendTagAndValue("Filter", strFilterString);
            }
        }
        wfInputXml.appendTagAndValue("DocOrderBy",strDocOrder);
        wfInputXml.appendTagAndValue("DocSortOrder",strSortOrder);
        wfInputXml.appendTagAndValue("ObjectPreferenceList",strPrefList);
        wfInputXml.appendTagAndValue("GenerateLog",strGenerateLogFlag);
        wfInputXml.appendTagAndValue("ZipBuffer",sZipBuffer);
        wfInputXml.appendTagAndValue("UserDefVarFlag",strUserDefFlag);
        // These worklist sort values are sent unconditionally and with the names SortOrder,
        // OrderBy and LastValue, which differ from the DocSortOrder and DocOrderBy document tags
        // just above.
        wfInputXml.appendTagAndValue("SortOrder",wlSortOrder);
        wfInputXml.appendTagAndValue("OrderBy",wlOrderBy);
        wfInputXml.appendTagAndValue("LastValue",wlSortValue);
        String noOfRecordsToFetch = WDCabinetList.getConfValue(strEngineName, "NoOfRecordsToFetch", "");
        if(!"".equals(noOfRecordsToFetch)){
            wfInputXml.appendTagAndValue("NoOfRecordsToFetch",noOfRecordsToFetch);
        }
        // The task tags follow the shared optional rule and come after NoOfRecordsToFetch, so
        // their presence does not shift any earlier tag.
        if((taskId != null) && (!taskId.isEmpty()))
          wfInputXml.appendTagAndValue("TaskId",taskId);
        if((subTaskId != null) && (!subTaskId.isEmpty()))
          wfInputXml.appendTagAndValue("SubTaskId",subTaskId);
        if("Y".equalsIgnoreCase(WDCabinetList.getConfValue(strEngineName, "FixAssignFifoWI", "N")))
          wfInputXml.appendTagAndValue("FixAssignFifoWI",WDCabinetList.getConfValue(strEngineName, "FixAssignFifoWI", "N"));
        wfInputXml.appendEndCallName("WFGetWorkitemDataExt", "Input");

        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort, enableDataSecurity);    
        String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
        try{
            // Decompression depends on the caller's sZipBuffer, not on GetZipBuffer. A null
            // sZipBuffer throws NullPointerException, and an IOException returns the raw reply.
            if(sZipBuffer.equalsIgnoreCase("Y"))
            strOutputXml=WDUtility.DeCompressData(strOutputXml,strEncoding);
        }
        catch(IOException e){}
                 
        return strOutputXml; 
    }    
  /**
   * Asks the server to compute a date from strSourceDate using an operator, operand and type, in
   * the context of a process definition and activity. The result is returned as the raw reply.
   */
  public static String WFNextDate(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefinitionId,String strActivityId, String strSourceDate, String strDateOperator, String strOperand, String strType) throws Exception  {
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFNextDate","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefinitionId);
         wfInputXml.appendTagAndValue("ActivityId",strActivityId);
         wfInputXml.appendTagAndValue("SourceDate",strSourceDate);
         wfInputXml.appendTagAndValue("DateOperator",strDateOperator);
         wfInputXml.appendTagAndValue("Operand",strOperand);
         wfInputXml.appendTagAndValue("Type",strType);
         wfInputXml.appendEndCallName("WFNextDate","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);     
         return strOutputXml;        
     }
     /**
      * Sends WMUnAssignWorkitem for one work item; only the engine, session, instance id and work
      * item id are included.
      */
     public static String WMUnAssignWorkitem(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strProcessInstanceId,String strWorkItemId) throws Exception {       
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WMUnAssignWorkitem","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
         wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
         wfInputXml.appendEndCallName("WMUnAssignWorkitem","Input");
         
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml;
   }
    /**
     * Completes a set of work items through WFCompleteWithSet. The count and CompleteAlso flag are
     * followed by inputXml, which is passed through the one-argument appendTagAndValue form. The
     * caller therefore supplies the per-item content as a single string.
     */
    public static String WFCompleteWithSet(String strJtsIp, int nJtsPort, int nDebug, String strEngineName, String strSessionId, String strNoOfRecordsToComplete, String strCompleteAlso, String inputXml) throws Exception {
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
         wfInputXml.appendStartCallName("WFCompleteWithSet","Input");
         wfInputXml.appendTagAndValue("EngineName",strEngineName);
         wfInputXml.appendTagAndValue("SessionId",strSessionId);
         wfInputXml.appendTagAndValue("NoOfRecordsToComplete",strNoOfRecordsToComplete);
         wfInputXml.appendTagAndValue("CompleteAlso",strCompleteAlso);
         wfInputXml.appendTagAndValue(inputXml);
         wfInputXml.appendEndCallName("WFCompleteWithSet","Input");         
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
         return strOutputXml; 
    }
    /**
     * Fetches a form fragment by name for a process definition. The request sends no ZipBuffer
     * tag, yet the reply is passed through DeCompressData. An IOException there returns the reply
     * unchanged.
     */
    public static String WFGetFragmentInfo(String strJtsIp, int nJtsPort, String strEngineName, String strSessionId, String strProcessDefId, String strFormFragmentName) throws Exception{
    
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetFragmentInfo", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId );
        wfInputXml.appendTagAndValue("ProcessDefId" ,strProcessDefId);
        wfInputXml.appendTagAndValue("FragmentName",strFormFragmentName);
        wfInputXml.appendEndCallName("WFGetFragmentInfo","Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        String strEncoding = WDCabinetList.getConfValue(strEngineName, "Encoding", "UTF-8");
        try{
        strOutputXml = WDUtility.DeCompressData(strOutputXml, strEncoding);
        }
        catch(IOException e){}
        return strOutputXml;          
    }
    
    /**
     * Reads an attribute of a work item by name. Unlike the other calls here, TaskId is appended
     * unconditionally, so a null or empty strTaskid is still handed to the builder.
     */
    public static String WMFetchWorkItemAttribute(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId,String strProcessName, String strActivityId, String strPid, String strWid, String strUserDefVarFlag, String strAttributeName, String strTaskid) throws Exception {
    
        WFInputXml wfInputXml;
        wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMFetchWorkItemAttribute", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
        wfInputXml.appendTagAndValue("ProcessName", strProcessName);
        wfInputXml.appendTagAndValue("ActivityId", strActivityId);
        wfInputXml.appendTagAndValue("ProcessInstanceId", strPid);
        wfInputXml.appendTagAndValue("WorkItemId", strWid);
        wfInputXml.appendTagAndValue("TaskId",strTaskid);
        wfInputXml.appendTagAndValue("UserDefVarFlag", strUserDefVarFlag);
        wfInputXml.appendTagAndValue("AttributeName", strAttributeName );
        wfInputXml.appendEndCallName("WMFetchWorkItemAttribute", "Input");
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }
    
    /**
     * Lists queues, optionally filtered, with paging. This is the only method here that declares
     * no checked exceptions: a failed broker call returns an empty string instead of throwing.
     * ZipBuffer comes from the engine configuration, and the reply is not decompressed.
     */
    public static String WMGetQueueList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,
            String strSessionId,String strProcessDefID, String strQueueAssociation,
            String strActivityID, String strStreamID, String strSortOrder, String strOrderBy, String strLastValue,
            String strLastIndex, String strNoOfRecordsToFetch, String strDataFlag, String strQueueType, String strUserId, String strQueuePrefix) {
        
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WMGetQueueList","Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        // Here ZipBuffer is read from the engine's ZipBuffer setting, default "N", rather than
        // from WDUtility.GetZipBuffer() as in the other list calls.
        wfInputXml.appendTagAndValue("ZipBuffer", WDCabinetList.getConfValue(strEngineName,"ZipBuffer", "N"));
        // The Filter group is added when any of the listed arguments is non-null. Inside it, every
        // filter tag is appended, including ActivityID, whether or not that particular value is
        // null.
        if(strProcessDefID != null || strQueueAssociation != null || strStreamID != null || strQueueType != null || strQueueType != null || strUserId != null){
            wfInputXml.appendTagStart("Filter");
            wfInputXml.appendTagAndValue("UserId",strUserId);
            wfInputXml.appendTagAndValue("ProcessDefinitionID",strProcessDefID);
            wfInputXml.appendTagAndValue("QueueAssociation",strQueueAssociation);
            wfInputXml.appendTagAndValue("ActivityID",strActivityID);
            wfInputXml.appendTagAndValue("StreamID",strStreamID);
            wfInputXml.appendTagAndValue("QueueType", strQueueType);
            wfInputXml.appendTagEnd("Filter");
        }
        // QueuePrefix sits outside both Filter and BatchInfo and is always appended. BatchInfo
        // uses LastIndex, not the LastProcessInstance and LastWorkItem pair used by the worklist
        // calls.
        wfInputXml.appendTagAndValue("QueuePrefix",strQueuePrefix);
        wfInputXml.appendTagStart("BatchInfo");
         wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
        wfInputXml.appendTagAndValue("OrderBy", strOrderBy);
        wfInputXml.appendTagAndValue("LastValue", strLastValue);
        wfInputXml.appendTagAndValue("LastIndex", strLastIndex);
        wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
        wfInputXml.appendTagEnd("BatchInfo"); 
        wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
        wfInputXml.appendEndCallName("WMGetQueueList","Input");        
        // The reply starts as "", and any exception from execute is caught and dropped. Callers
        // therefore see "" on failure and must treat an empty string as an unsuccessful call.
        String strOutputXml = "";
        try {
            strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
        } catch (Exception ex) {
        }
        return strOutputXml;        
    }
    
    /**
     * Fetches a form buffer for a process definition, variant and form index. Exceptions from the
     * broker propagate, and the reply is not decompressed.
     */
    public static String WFGetFormBuffer(String strJtsIp, int nJtsPort,String strEngineName, String strSessionId,String strProcessDefId, String strVariantId,String  formIndex) 
        throws IOException, Exception{
        
        WFInputXml wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFGetFormBuffer","Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessDefinitionID", strProcessDefId);
        wfInputXml.appendTagAndValue("VariantId", strVariantId);
        wfInputXml.appendTagAndValue("FormIndex", formIndex);
        wfInputXml.appendEndCallName("WFGetFormBuffer","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);
         return strOutputXml;        
    }
    
     /**
      * Puts a work item on hold through a call spelled WFHoldWorkitem, sending the target
      * activity's id and name, the comments, and HoldType. The reply is returned as received.
      */
     public static String WFHoldWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName, String strSessionId, String strProcessInstanceId,String strWorkItemId, String strTargetActivityId, String strTargetActivityName, String strComments, String strHoldType, String strHoldInfo) throws Exception{
        
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFHoldWorkitem", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId );
        wfInputXml.appendTagAndValue("ProcessInstanceId" ,strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
        wfInputXml.appendTagAndValue("TargetActivityId", strTargetActivityId);
        wfInputXml.appendTagAndValue("TargetActivityName", strTargetActivityName);
        wfInputXml.appendTagAndValue("Comments", strComments);
        wfInputXml.appendTagAndValue("HoldType", strHoldType);
        wfInputXml.appendEndCallName("WFHoldWorkitem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
                  
        return strOutputXml; 
    }
    
    /**
     * The counterpart of the hold call: it sends WFUnholdWorkitem with the same identifying and
     * target-activity tags, but without HoldType.
     */
    public static String WFUnholdWorkItem(String strJtsIp,int nJtsPort,int nDebug,String strEngineName, String strSessionId, String strProcessInstanceId,String strWorkItemId, String strTargetActivityId, String strTargetActivityName, String strComments, String strHoldInfo) throws Exception {
    
         WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFUnholdWorkitem", "Input");
        wfInputXml.appendTagAndValue("EngineName", strEngineName);
        wfInputXml.appendTagAndValue("SessionId", strSessionId );
        wfInputXml.appendTagAndValue("ProcessInstanceId" ,strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId",strWorkItemId);
        wfInputXml.appendTagAndValue("TargetActivityId", strTargetActivityId);
        wfInputXml.appendTagAndValue("TargetActivityName", strTargetActivityName);
        wfInputXml.appendTagAndValue("Comments", strComments);
        wfInputXml.appendEndCallName("WFUnholdWorkitem","Input");
         String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }

    /**
     * Changes one work item's priority. strPriority is sent as given, with no range check here, so
     * any validation of the value is left to the server.
     */
    public static String WFChangeWorkItemPriority(String strJtsIp,int nJtsPort,String strEngineName, String strSessionId,String strProcessInstanceId,String strWorkitemId,  String strPriority) throws Exception {
    
        WFInputXml wfInputXml;
         wfInputXml = new WFInputXml();
        wfInputXml.appendStartCallName("WFChangeWorkItemPriority", "Input");
        wfInputXml.appendTagAndValue("EngineName",strEngineName);
        wfInputXml.appendTagAndValue("SessionId",strSessionId);
        wfInputXml.appendTagAndValue("ProcessInstanceId",strProcessInstanceId);
        wfInputXml.appendTagAndValue("WorkItemId",strWorkitemId);
        wfInputXml.appendTagAndValue("Priority",strPriority);
        wfInputXml.appendEndCallName("WFChangeWorkItemPriority", "Input");     
        String strOutputXml = WFCallBroker.execute(wfInputXml.toString(), strJtsIp, nJtsPort);        
        return strOutputXml; 
    }

    
}
