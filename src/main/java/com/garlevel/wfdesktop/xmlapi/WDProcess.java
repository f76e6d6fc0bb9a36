/*
 * Builds request XML for a workflow server's process, activity, variable and rule queries, sends
 * it through WFCallBroker.execute, and returns the server's reply as a raw string. Every method
 * follows the same steps: create a local WFInputXml, open a call element named after the operation
 * with the "Input" suffix argument, append tag/value pairs in a fixed order, and close the call
 * element with the same two arguments. Nested groups such as Filter, DateRange and BatchInfo are
 * opened and closed in matching pairs, so tags appended between a start and its end land inside
 * that group. The methods share no state and have no required call order; any exception from
 * building or sending propagates to the caller.
 */
package com.garlevel.wfdesktop.xmlapi;

/**
 * Holds only static methods and declares no fields, so callers use it without creating an
 * instance.
 */
public class WDProcess 
{
	/**
	 * Several parameter names differ from the tags they fill: strRightString goes to RightFlag,
	 * strVersionFlag to LatestVersionFlag, strQueueID to QueueId, strState to StateFlag and
	 * strLastId to LastIndex.
	 */
	public static String WMGetProcessList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strDataFlag,String strQueueName,String strState,String strFrom,String strTo,String strSortOrder,String strOrderBy,String strLastValue,String strLastId,String strNoOfRecordsToFetch,String strVersionFlag,String strRightString,String strProcessPrefix,String strQueueID)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		// The builder is a local variable, so separate invocations, including ones on different
		// threads, never append into the same request.
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WMGetProcessList","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("DataFlag",strDataFlag);
		wfInputXml.appendTagAndValue("RightFlag",strRightString);
		wfInputXml.appendTagAndValue("LatestVersionFlag", strVersionFlag);
		// Filter wraps the queue, state, date range and prefix tags, while EngineName through
		// LatestVersionFlag stay directly under the call element.
		wfInputXml.appendTagStart("Filter");
		wfInputXml.appendTagAndValue("QueueName",strQueueName);
		wfInputXml.appendTagAndValue("QueueId",strQueueID);
		wfInputXml.appendTagAndValue("StateFlag",strState);
		// DateRange is nested inside Filter and must be closed before ProcessPrefix is appended;
		// otherwise ProcessPrefix would end up inside DateRange instead of being a direct child of
		// Filter.
		wfInputXml.appendTagStart("DateRange");
		wfInputXml.appendTagAndValue("From",strFrom);
		wfInputXml.appendTagAndValue("To",strTo);
		wfInputXml.appendTagEnd("DateRange");
		wfInputXml.appendTagAndValue("ProcessPrefix", strProcessPrefix);
		wfInputXml.appendTagEnd("Filter");
		// BatchInfo is opened only after Filter has closed, so the two groups are siblings. It
		// carries sort order, order column, last value, last index and batch size.
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
		wfInputXml.appendTagAndValue("OrderBy",strOrderBy);
		wfInputXml.appendTagAndValue("LastValue",strLastValue);
		wfInputXml.appendTagAndValue("LastIndex", strLastId);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
		wfInputXml.appendTagEnd("BatchInfo");
		wfInputXml.appendEndCallName("WMGetProcessList","Input");

		//Output of the WMGetProcessList API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		// The reply is returned as received, without parsing. The initial empty string never
		// reaches the caller, because execute either returns a value that replaces it or throws.
		return strOutputXml;
	}
	
	/**
	 * CountFlag sits directly under the call element. Unlike WMGetProcessList, BatchInfo here
	 * holds only LastValue and NoOfRecordsToFetch, with no sort or index tags.
	 */
	public static String WMFetchProcessDefinition(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strCountFlag,String strType,String strAttributeName,String strComparison,String strFilterString,String strLastValue,String strNoOfRecordsToFetch)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WMFetchProcessDefinition","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
		// Filter holds four tags in this order: Type, AttributeName, Comparison and FilterString.
		wfInputXml.appendTagStart("Filter");
		wfInputXml.appendTagAndValue("Type",strType);
		wfInputXml.appendTagAndValue("AttributeName",strAttributeName);
		wfInputXml.appendTagAndValue("Comparison",strComparison);
		wfInputXml.appendTagAndValue("FilterString",strFilterString);
		wfInputXml.appendTagEnd("Filter");
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("LastValue",strLastValue);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
		wfInputXml.appendTagEnd("BatchInfo");	
		wfInputXml.appendEndCallName("WMFetchProcessDefinition","Input");

		//Output of the WMFetchProcessDefinition API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	/**
	 * The tag order differs from WMGetProcessList: ZipBuffer and RightFlag come before the process
	 * identifiers, and strActivityQueueId is sent as QueueId. The process definition tag is
	 * spelled ProcessDefinitionID here, while other methods in this class use ProcessDefinitionId
	 * or ProcessDefId.
	 */
	public static String WMGetActivityList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strProcessDefId,String strProcessName,String strActivityQueueId,String strActivityType,String strSortOrder,String strOrderBy,String strLastValue,String strLastId,String strNoOfRecordsToFetch,String strZipBuffer,String strRightFlag, String strActivityPrefix,String strDataFlag)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WMGetActivityList","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ZipBuffer", strZipBuffer);
		wfInputXml.appendTagAndValue("RightFlag", strRightFlag);
		wfInputXml.appendTagAndValue("ProcessDefinitionID",strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessName",strProcessName);
		wfInputXml.appendTagAndValue("QueueId",strActivityQueueId);
		wfInputXml.appendTagAndValue("ActivityType",strActivityType);
		// Filter holds only ActivityPrefix, so an empty or null prefix still produces a Filter
		// element containing that single tag.
		wfInputXml.appendTagStart("Filter");
		wfInputXml.appendTagAndValue("ActivityPrefix", strActivityPrefix);
		wfInputXml.appendTagEnd("Filter");
		wfInputXml.appendTagStart("BatchInfo");
		wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
		wfInputXml.appendTagAndValue("OrderBy",strOrderBy);
		wfInputXml.appendTagAndValue("LastValue",strLastValue);
		wfInputXml.appendTagAndValue("LastIndex", strLastId);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
		wfInputXml.appendTagEnd("BatchInfo");
		// DataFlag is appended after BatchInfo is closed, so it is a direct child of the call
		// element rather than part of the batch settings.
		wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
		wfInputXml.appendEndCallName("WMGetActivityList","Input");
	
		//Output of the WMGetActivityList API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	/**
	 * Builds a flat request with five tags and no nested groups. The process definition tag is
	 * spelled ProcessDefId here, unlike the ProcessDefinitionId used by most other methods.
	 */
	public static String GetActivityProperty(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId,String strActivityId,String strCacheTime) throws Exception 
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("GetActivityProperty","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefId",strProcessDefId);
		wfInputXml.appendTagAndValue("ActivityId",strActivityId);
		wfInputXml.appendTagAndValue("CacheTime",strCacheTime);
		wfInputXml.appendEndCallName("GetActivityProperty","Input");

		//Output of the GetActivityProperty API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	//WFGetExtInterfaceRules
	public static String GetRulesList(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId,String strCacheTime)throws Exception 
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetExtInterfaceRules","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		// Only the process definition id and cache time narrow the request; there is no activity
		// id or paging group.
		wfInputXml.appendTagAndValue("ProcessDefinitionId", strProcessDefId);
		wfInputXml.appendTagAndValue("CacheTime", strCacheTime);
		wfInputXml.appendEndCallName("WFGetExtInterfaceRules","Input");

		//Output of the WFGetExtInterfaceRules API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	//WFGetDMSFolderDefinition
	public static String WFGetDMSFolderDefinition(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetDMSFolderDefinition","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefId);
		wfInputXml.appendEndCallName("WFGetDMSFolderDefinition","Input");

		//Output of the WFGetDMSFolderDefinition API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;

	}
	/**
	 * Sends both ProcessName and ProcessDefinitionId, followed by ActivityId and InterfaceId, all
	 * as direct children of the call element.
	 */
	public static String WFGetExternalInterfaceList(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strProcessName,String strProcessDefinitionId,String strActivityId,String strInterfaceId)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetExternalInterfaceList","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessName",strProcessName);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefinitionId);
		wfInputXml.appendTagAndValue("ActivityId",strActivityId);
		wfInputXml.appendTagAndValue("InterfaceId",strInterfaceId);
		wfInputXml.appendEndCallName("WFGetExternalInterfaceList","Input");

		//Output of the WFGetExternalInterfaceList API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;

	}
	/**
	 * strScope is sent under the tag SearchScope, and the process definition id goes before the
	 * process name.
	 */
	public static String WFGetProcessVariables(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strProcessDefId,String strProcessName,String strActivityId,String strActivityType,String strScope)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetProcessVariables","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessName",strProcessName);
		wfInputXml.appendTagAndValue("ActivityId",strActivityId);
		wfInputXml.appendTagAndValue("ActivityType",strActivityType);
		wfInputXml.appendTagAndValue("SearchScope",strScope);
		wfInputXml.appendEndCallName("WFGetProcessVariables","Input");

		//Output of the WFGetProcessVariables API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	/**
	 * Repeats the tags of WFGetProcessVariables in the same order, then appends UserDefVarFlag and
	 * VariantId. This overload takes no nDebug argument, so callers must not pass one.
	 */
	public static String WFGetProcessVariablesExt(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId,String strProcessName,String strActivityId,String strActivityType,String strScope,String strUserDefFlag,String strVariantId)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetProcessVariablesExt","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessName",strProcessName);
		wfInputXml.appendTagAndValue("ActivityId",strActivityId);
		wfInputXml.appendTagAndValue("ActivityType", strActivityType);
		wfInputXml.appendTagAndValue("SearchScope", strScope);
		wfInputXml.appendTagAndValue("UserDefVarFlag", strUserDefFlag);
		wfInputXml.appendTagAndValue("VariantId", strVariantId);
		wfInputXml.appendEndCallName("WFGetProcessVariablesExt","Input");

		//Output of the WFGetProcessVariablesExt API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	/**
	 * This overload and the next one send the same call name. Java picks between them by argument
	 * count after the two ints: five Strings select this one, six select the variant that adds
	 * ProcessDefId.
	 */
	public static String WFGetVariableMapping(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strQueueId,String strDataFlag)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetVariableMapping","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("QueueId",strQueueId);
		wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
		wfInputXml.appendEndCallName("WFGetVariableMapping","Input");

		//Output of the WFGetVariableMapping API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}


	/**
	 * Differs from the shorter overload only by inserting ProcessDefId between QueueId and
	 * DataFlag. Because both end with String parameters, swapping the strProcessDefId and
	 * strDataFlag arguments still compiles and silently sends the values under the wrong tags.
	 */
	public static String WFGetVariableMapping(String strJtsIp,int nJtsPort,int nDebug,String strEngineName,String strSessionId,String strQueueId,String strProcessDefId,String strDataFlag)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetVariableMapping","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("QueueId",strQueueId);
		wfInputXml.appendTagAndValue("ProcessDefId", strProcessDefId);
		wfInputXml.appendTagAndValue("DataFlag", strDataFlag);
		wfInputXml.appendEndCallName("WFGetVariableMapping","Input");

		//Output of the WFGetVariableMapping API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}

	/**
	 * The paging tags SortOrder, OrderBy, LastValue and NoOfRecordsToFetch are appended directly
	 * under the call element, not wrapped in BatchInfo as in the list methods above. CountFlag
	 * comes last.
	 */
	public static String WFGetDynamicConstants(String strJtsIp,int nJtsPort,String strEngineName,String strSessionId,String strProcessDefId,String strProcessName,String strSortOrder,String strOrderBy,String strLastValue,String strNoOfRecordsToFetch,String strCountFlag)throws Exception
	{
		//Create an XML builder object
		String strOutputXml="";
		WFInputXml wfInputXml=new WFInputXml();

		//Append the parameters
		wfInputXml.appendStartCallName("WFGetDynamicConstants","Input");
		wfInputXml.appendTagAndValue("EngineName",strEngineName);
		wfInputXml.appendTagAndValue("SessionId",strSessionId);
		wfInputXml.appendTagAndValue("ProcessDefinitionId",strProcessDefId);
		wfInputXml.appendTagAndValue("ProcessName",strProcessName);
		wfInputXml.appendTagAndValue("SortOrder",strSortOrder);
		wfInputXml.appendTagAndValue("OrderBy",strOrderBy);
		wfInputXml.appendTagAndValue("LastValue",strLastValue);
		wfInputXml.appendTagAndValue("NoOfRecordsToFetch",strNoOfRecordsToFetch);
		wfInputXml.appendTagAndValue("CountFlag",strCountFlag);
		// Closes the call element with the same name and suffix used to open it, so the opening
		// and closing names stay paired.
		wfInputXml.appendEndCallName("WFGetDynamicConstants","Input");

		//Output of the WFGetDynamicConstants API Call is fetched here
		strOutputXml=WFCallBroker.execute(wfInputXml.toString(),strJtsIp,nJtsPort);
		return strOutputXml;
	}
}
