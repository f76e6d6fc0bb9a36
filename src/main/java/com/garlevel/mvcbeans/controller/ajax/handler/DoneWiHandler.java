/*
 * Completes a batch of selected work items for an AJAX request and writes back a single word:
 * success or failure. Comma-separated indexes pick entries from the user's session work item list
 * or case list. For each entry the code runs a pre-hook, gets external data through a file cache
 * kept per process definition and stage, checks mandatory to-do items, gets the work item,
 * optionally sets attributes, completes it and runs a post-hook. A failing step records a
 * FailedWorkItem and the loop moves on, so one bad item does not stop the rest; the failures end
 * up in the failedWiSession bean, which is emptied before any item is processed.
 */
package com.garlevel.mvcbeans.controller.ajax.handler;

import com.garlevel.mvcbeans.controller.ajax.AjaxHandler;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.session.FailedWiSession;
import com.garlevel.mvcbeans.model.wfobjects.FailedWorkItem;
import com.garlevel.mvcbeans.model.wfobjects.WiSessionBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.exception.WFException;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WDWorkitem;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;
import com.garlevel.wfdesktop.xmlapi.WFXmlList;
import com.garlevel.wfdesktop.xmlapi.WFXmlResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DoneWiHandler extends WDBaseBean implements AjaxHandler
{
	/**
	 * CheckedIndexes must be present, because StringTokenizer throws on a null string. A token
	 * that is not a number, or an index past the end of the chosen list, throws outside the
	 * per-item try block and aborts the whole request. Such an error is not recorded as a failed
	 * item.
	 */
	public void handleRequest(HttpServletRequest request,HttpServletResponse response)
	{
		String StrResponse ="";
		
		String strCheckedIndexList = request.getParameter("CheckedIndexes");
		String strAttributeXml = request.getParameter("AttributeXml");
		String strTemplateXml = request.getParameter("TemplateXml");
		
		if( strTemplateXml == null )
		{
			strTemplateXml = "";
		}
		
		StringTokenizer strCheckedIndexes = new StringTokenizer(strCheckedIndexList,",");
		String strFromSearch = request.getParameter("fromSearch");
		String strFromMyCases = request.getParameter("fromMyCases");
		
		String errorFlag="N";
		
		String strDeleteHtml = "";
		String strErrorMessage = "";
		
		WFInputXml wfInputXml = null;
		FailedWiSession objFailedWI = (FailedWiSession)FacesContext.getCurrentInstance().getApplication().
																							evaluateExpressionGet(
																							FacesContext.getCurrentInstance(),
																							"#{failedWiSession}",
																							FailedWiSession.class
																							);
		// Clearing the session list here means failures from an earlier request never survive. If
		// every item succeeds, the list stays empty, because the new list is only stored when
		// errorFlag is "Y".
		objFailedWI.getM_arrFailedWiList().clear();
		ArrayList<FailedWorkItem> failedWiList = new ArrayList<FailedWorkItem>();
		failedWiList.clear();
		
		// These two response holders are reused across loop iterations. They are reset with
		// setXmlString before each use, so stale XML from the previous item is not read.
		WFXmlResponse externalDataOutputXmlTemp = new WFXmlResponse("");
		WFXmlResponse ProcessInstanceXmlResponse = new WFXmlResponse("");
		
		while(strCheckedIndexes.hasMoreTokens())
		{
			wfInputXml = new WFInputXml();
			String strCheckedIndex = strCheckedIndexes.nextToken();
			int nCheckedIndex = Integer.parseInt(strCheckedIndex);
			ArrayList wiDataList;
			// The index refers to a position in the case list when fromMyCases is "Y"
			// (case-insensitive), and in the work item list otherwise, including when the
			// parameter is absent.
			if(strFromMyCases !=null && strFromMyCases.equalsIgnoreCase("Y"))
			{
				wiDataList=getWiSessionData().getCaseSessionList();
			}
			else
			{
				wiDataList = getWiSessionData().getWiSessionList();
			}
			
			WiSessionBean wiObj = (WiSessionBean)wiDataList.get(nCheckedIndex);
			String strProcessDefId = wiObj.getRouteId();
			String strProcessInstanceId = wiObj.getProcessInstanceId();
			String strQueueId = wiObj.getQueueID();
			String strQueueType=wiObj.getQueueType();
			String taskId=wiObj.getM_strTaskId();
			String subTaskId=wiObj.getM_strSubTaskId();
			
			// An item already marked completed is reported as failed without any server call.
			// errorFlag is still set, so the whole request answers failure.
			if(wiObj.isCompleted())
			{
				strErrorMessage = WDUtility.GetRSBMessage("REQ_WORKITEM", "WDGEN") + " " +
																WDUtility.GetRSBMessage("PROCESSED", "WDGEN");
				errorFlag ="Y";
				FailedWorkItem failedWiObj = new FailedWorkItem();
				failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
				failedWiObj.setM_strComments(strErrorMessage);
				failedWiObj.setM_strStatus("Failed");
				failedWiList.add(failedWiObj);
				continue;
			}
			
			StringBuilder strExternalDataXml = null;
			String strWorkStageId = wiObj.getWorkStageID();
			String strWorkItemId = wiObj.getWorkitemID();
			String strCacheTime = null;
			String strDataFlag = "Y";
			String strWIFolder = "";
			try
			{
				strErrorMessage = GeneralFns.callInroDonePreHook(wiObj);
				// The pre-hook returns the string "true" to allow completion. Any other value is
				// treated as the error text and stored as the item's failure comment in the else
				// branch.
				if(strErrorMessage.equalsIgnoreCase("true"))
				{
					// The cache folder is keyed by locale, cabinet, process definition and work
					// stage. Items of the same process and stage therefore share one extData.log,
					// across items in this batch and across requests.
					strWIFolder = WDUtility.GetTempDirectory() + File.separator +
														getWDSession().getM_strLocale() + File.separator +
														getWDSession().getM_objCabinetInfo().getM_strCabinetName()
														+ "_" + strProcessDefId + "_" + strWorkStageId;

					File fWI = new File(strWIFolder);
					if(!(fWI.exists() && fWI.isDirectory()))
					{
						fWI.mkdirs();
					}
					File extDataFile = new File(fWI,"extData.log");
					File ActivityDataFile = new File(fWI, "ActivityData.log");

					boolean cacheExists = false;
					if(extDataFile.exists())
					{
						// When a cache file exists, the server is asked with data flag "N" and the
						// cached CacheTime, instead of the default "Y" with no cache time.
						strDataFlag = "N";
						cacheExists = true;
						FileInputStream fis = null;
						strExternalDataXml= new StringBuilder("");
						int nRead = 0;
						byte[] buffer = new byte[1024];
						fis = new FileInputStream(extDataFile);
						ByteArrayOutputStream baosExtData = new ByteArrayOutputStream();
						while((nRead=fis.read(buffer)) != -1)
						{
							// The chunks are collected and decoded once, so a multi-byte
							// character split across a 1024-byte boundary decodes correctly.
							baosExtData.write(buffer,0,nRead);
							buffer = new byte[1024];
						}
						fis.close();
						strExternalDataXml.append(new String(baosExtData.toByteArray(),GeneralFns.getEncoding()));

						externalDataOutputXmlTemp.setXmlString(strExternalDataXml.toString());
						strCacheTime = externalDataOutputXmlTemp.getVal("CacheTime").trim();
						// A blank CacheTime becomes null, so the server call gets null rather than
						// an empty string.
						if(strCacheTime.equalsIgnoreCase("")) strCacheTime = null;
					}
					
					// VariantId comes from the cached extData response when one was read;
					// otherwise the holder is reset to an empty response first.
					if(!cacheExists) externalDataOutputXmlTemp.setXmlString("");
					String strVariantId = externalDataOutputXmlTemp.getVal("VariantId").trim();
					strExternalDataXml = new StringBuilder(WDWorkitem.WFGetExternalData(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), strProcessDefId, strWorkStageId, strProcessInstanceId, strWorkItemId, strDataFlag, strCacheTime, strVariantId, taskId, subTaskId));

					WFXmlResponse externalDataOutputXml = new WFXmlResponse(strExternalDataXml.toString());
					// Any positive MainCode becomes a WFException. The catch block at the end of
					// the loop turns it into a failed item.
					int nWorkitemMainCode = Integer.parseInt(externalDataOutputXml.getVal("MainCode"));
					if (nWorkitemMainCode > 0)
						throw new WFException(externalDataOutputXml.getVal("MainCode"), externalDataOutputXml.getVal("SubErrorCode"), externalDataOutputXml.getVal("TypeOfError"), externalDataOutputXml.getVal("Subject"), externalDataOutputXml.getVal("Description"), "completeworkitemprocess.process");
					// The cache is rewritten when the returned CacheTime differs from the cached
					// one. For example, cached "A" against returned "B" overwrites extData.log and
					// deletes ActivityData.log. If the cached time was blank (null here),
					// equalsIgnoreCase(null) is false, so the cache is always rewritten.
					if(cacheExists)
					{
						// check Cache time
						if(!externalDataOutputXml.getVal("CacheTime").trim().equalsIgnoreCase(strCacheTime))
						{
							// New ExternalData received - update cache
							externalDataOutputXmlTemp.setXmlString(strExternalDataXml.toString());
							extDataFile.delete();
							if(ActivityDataFile.exists())
							{
								ActivityDataFile.delete();
							}

							extDataFile = new File(fWI,"extData.log");
							FileOutputStream fosWI = new FileOutputStream(extDataFile);
								fosWI.write(strExternalDataXml.toString().getBytes(GeneralFns.getEncoding()));
								fosWI.flush();
								fosWI.close();
						}
					}
					else
					{
						// first time - write to cache
						externalDataOutputXmlTemp.setXmlString(strExternalDataXml.toString());
						extDataFile = new File(fWI,"extData.log");
						FileOutputStream fosWI = new FileOutputStream(extDataFile);
							fosWI.write(strExternalDataXml.toString().getBytes(GeneralFns.getEncoding()));
							fosWI.flush();
							fosWI.close();
					}
					// Mandatory ToDo Items validation
					WFXmlList xmlList = externalDataOutputXmlTemp.createList("ToDoListInterface","Definition");
					xmlList = xmlList.createList("ToDoListDefs","ToDoListDef");
					Hashtable hash=new Hashtable();
					xmlList.reInitialize(true);
					while(xmlList.hasMoreElements(true))
					{
						if(xmlList.getVal("Mandatory").equalsIgnoreCase("Y") && xmlList.getVal("AdditionalToDoItem").equalsIgnoreCase("N"))
							hash.put(xmlList.getVal("ToDoIndex"),"");
						xmlList.skip(true);
					}
					xmlList = externalDataOutputXml.createList("ToDoListInterface","Status");
					xmlList = xmlList.createList("ToDoListStats","ToDoListStat");
			                xmlList.reInitialize(true);
			                while(xmlList.hasMoreElements(true))
			                {
					    if(hash.get(xmlList.getVal("ToDoIndex")) != null)
			        		hash.put(xmlList.getVal("ToDoIndex"),xmlList.getVal("Value"));
			        	xmlList.skip(true);
			                }
			                Iterator temp = hash.keySet().iterator();
					while(temp.hasNext())
			                {
			                	if(((String)hash.get(temp.next())).equals(""))
			                	{
									throw new WFException("4018","","","","","completeworkitem_process.process");
			                	}
			                }
					
					String strGetWorkItemXml;
								// Only an explicit fromSearch of "N" passes the queue id and queue
								// type. A null or any other value uses the call without them.
								if ("N".equalsIgnoreCase(strFromSearch)) {
									strGetWorkItemXml = WDWorkitem
											.WMGetWorkItem(
													getWDSession()
															.getM_objCabinetInfo()
															.getM_strServerIP(),
													Integer.parseInt(getWDSession()
															.getM_objCabinetInfo()
															.getM_strServerPort()),
													getWDSession()
															.getM_objCabinetInfo()
															.getM_strCabinetName(),
													getWDSession()
															.getM_objUserInfo()
															.getM_strSessionId(),
													strProcessInstanceId,
													strWorkItemId,
													strQueueId, strQueueType);
								} else {
									strGetWorkItemXml = WDWorkitem
											.WMGetWorkItem(
													getWDSession()
															.getM_objCabinetInfo()
															.getM_strServerIP(),
													Integer.parseInt(getWDSession()
															.getM_objCabinetInfo()
															.getM_strServerPort()),
													getWDSession()
															.getM_objCabinetInfo()
															.getM_strCabinetName(),
													getWDSession()
															.getM_objUserInfo()
															.getM_strSessionId(),
													strProcessInstanceId,
													strWorkItemId);
								}

								ProcessInstanceXmlResponse.setXmlString(strGetWorkItemXml);
								// A positive MainCode fails the item unless it is 18, which lets
								// processing continue.
								int nGetWorkItemMainCode = Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
								if (nGetWorkItemMainCode > 0) {
									if (nGetWorkItemMainCode != 18) {
										throw new WFException(
												ProcessInstanceXmlResponse.getVal("MainCode"),
												ProcessInstanceXmlResponse.getVal("SubErrorCode"),
												ProcessInstanceXmlResponse.getVal("TypeOfError"),
												ProcessInstanceXmlResponse.getVal("Subject"),
												ProcessInstanceXmlResponse.getVal("Description"),
												"completeworkitem_process.process");
									}
								}
					// Attributes are only sent when AttributeXml is longer than one character. The
					// WFInputXml passed along is created fresh for each item.
					if(strAttributeXml	!= null && strAttributeXml.length()>1)
					{
					String strSetAttributesXml = WDWorkitem.WFSetAttributes(getWDSession()
							.getM_objCabinetInfo().getM_strServerIP(),
							Integer.parseInt(getWDSession()
									.getM_objCabinetInfo()
									.getM_strServerPort()), 1, getWDSession()
									.getM_objCabinetInfo().getM_strCabinetName(),
									getWDSession().getM_objUserInfo()
									.getM_strSessionId(), strProcessInstanceId,
									strWorkItemId, "Y", strAttributeXml, null, null, null, wiObj.getWorkStageID(), 
									wiObj.getM_strTaskId(), wiObj.getM_strSubTaskId(), strTemplateXml, wiObj.getRouteId(), null,wiObj.getM_strActivityType(),false, wfInputXml);
					ProcessInstanceXmlResponse.setXmlString(strSetAttributesXml);
					int nSetAttributeMainCode = Integer.parseInt(ProcessInstanceXmlResponse
								.getVal("MainCode"));
						if(nSetAttributeMainCode>0)
						{
							if (nSetAttributeMainCode != 18) {
								throw new WFException(
										ProcessInstanceXmlResponse.getVal("MainCode"),
										ProcessInstanceXmlResponse.getVal("SubErrorCode"),
										ProcessInstanceXmlResponse
												.getVal("TypeOfError"),
										ProcessInstanceXmlResponse.getVal("Subject"),
										ProcessInstanceXmlResponse
												.getVal("Description"),
										"completeworkitem_process.process");
							}
						}
					}

					String strCompleteWorkItemXml = WDWorkitem.WMCompleteWorkItem(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), 1, getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, "", wiObj.getWorkStageID(), wiObj.getM_strTaskId(), wiObj.getM_strSubTaskId());

					ProcessInstanceXmlResponse.setXmlString(strCompleteWorkItemXml);
					int nCompleteWICode = Integer.parseInt(ProcessInstanceXmlResponse.getVal("MainCode"));
					// A non-zero MainCode with SubErrorCode 973 unlocks the item, unless its queue
					// type is "U", and then fails it. A SubErrorCode that is not numeric makes
					// parseInt throw, which the generic catch maps to the "-1" description.
					if(nCompleteWICode!=0)
					{
						if(Integer.parseInt(ProcessInstanceXmlResponse.getVal("SubErrorCode"))==973)
						{
							if(!strQueueType.equalsIgnoreCase("U"))
							{
								WDWorkitem.WMUnlockWorkItem(getWDSession().getM_objCabinetInfo().getM_strServerIP(), Integer.parseInt(getWDSession().getM_objCabinetInfo().getM_strServerPort()), getWDSession().getM_objCabinetInfo().getM_strCabinetName(), getWDSession().getM_objUserInfo().getM_strSessionId(), strProcessInstanceId, strWorkItemId, "W");
							}
							throw new WFException(ProcessInstanceXmlResponse.getVal("MainCode"), ProcessInstanceXmlResponse.getVal("SubErrorCode"), ProcessInstanceXmlResponse.getVal("TypeOfError"), ProcessInstanceXmlResponse.getVal("Subject"), ProcessInstanceXmlResponse.getVal("Description"), "completeworkitem_process.process");
						}
					}
					// Code 610 always fails. Any other positive code except 18 fails in the next
					// check, so 18 is the only non-zero code that reaches the post-hook.
					if (nCompleteWICode == 610) {
						throw new WFException(
								ProcessInstanceXmlResponse.getVal("MainCode"),
								ProcessInstanceXmlResponse.getVal("SubErrorCode"),
								ProcessInstanceXmlResponse.getVal("TypeOfError"),
								ProcessInstanceXmlResponse.getVal("Subject"),
								ProcessInstanceXmlResponse.getVal("Description"),
								"completeworkitem_process.process");
					}
					if (nCompleteWICode > 0) {
						if (nCompleteWICode != 18) {
							throw new WFException(
									ProcessInstanceXmlResponse.getVal("MainCode"),
									ProcessInstanceXmlResponse.getVal("SubErrorCode"),
									ProcessInstanceXmlResponse.getVal("TypeOfError"),
									ProcessInstanceXmlResponse.getVal("Subject"),
									ProcessInstanceXmlResponse.getVal("Description"),
									"completeworkitem_process.process");
						}
					}
					// The post-hook runs only after completion passed every check above. An
					// exception from it still marks the item as failed, even though it was already
					// completed.
					GeneralFns.callIntroDonePostHook(wiObj);
				}else
				{
					errorFlag ="Y";
					FailedWorkItem failedWiObj = new FailedWorkItem();
					failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
					failedWiObj.setM_strComments(strErrorMessage);
					failedWiObj.setM_strStatus("Failed");
					failedWiList.add(failedWiObj);
				}

			}
			catch(Exception exp)
			{
				// For a WFException, the message shown is looked up from its main and sub error
				// codes. Any other exception uses the description for "-1".
				if (exp instanceof WFException) {
					WFException wfe = (WFException) exp;
					strErrorMessage = wfe.getDescription();
					strErrorMessage = GeneralFns.getDescription(wfe.getMainCode(), wfe.getSubErrorCode());
				}else
				{
					strErrorMessage = GeneralFns.getDescription("-1","");
				}
				errorFlag ="Y";
				FailedWorkItem failedWiObj = new FailedWorkItem();
				failedWiObj.setM_strProcessInstanceId(strProcessInstanceId);
				failedWiObj.setM_strComments(strErrorMessage);
				failedWiObj.setM_strStatus("Failed");
				failedWiList.add(failedWiObj);
			}

		}
		// The failure list replaces the session's list only when at least one item failed. That
		// list is then available to whatever displays failed items.
		if(errorFlag.equalsIgnoreCase("Y"))
		{
			objFailedWI.setM_arrFailedWiList(failedWiList);
		}
		// The client receives the plain text "success" only if no item failed. responseComplete
		// stops JSF from rendering a page after the text has been written.
		try{
			if(errorFlag.equalsIgnoreCase("N"))
			{
				strDeleteHtml = "success";
			}
			else
			{
				strDeleteHtml = "failure";
			}
			response.getWriter().write(strDeleteHtml);
			getFacesContext().responseComplete();
		}
		catch(IOException ex)
		{WDUtility.printErr(ex.getMessage(), ex);}
		
	}
}
