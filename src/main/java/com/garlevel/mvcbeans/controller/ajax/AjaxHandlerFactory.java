/*
 * Maps a JSF view id to a newly built AjaxHandler by testing, in a fixed order, whether the id
 * contains one of several key strings. Matching is case-sensitive substring search, so the first
 * branch whose key appears anywhere in the id wins and the later keys are never tested. Ids that
 * contain the queue key, ids that hit an empty branch and ids that match nothing all yield null,
 * which callers must treat as having no handler.
 */
package com.garlevel.mvcbeans.controller.ajax;

import com.garlevel.mvcbeans.controller.ajax.handler.ActionDocumentHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.ActionHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.AddDocumentHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CheckIsAdminHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.ConversationHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CustomAddDocHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CustomCopyDocHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CustomFormUrlHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CustomHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.CustomWLHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DataEntryHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DeleteDocHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DocListHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DocPropertyHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DocTypeHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DocumentHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.DoneWiHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.FreeWorkitemHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.GenRespHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.GetDocPropertyHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.GoogleIntegrationHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.InitiateWiHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.InterfaceDataHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.RemoveModelFromMap;
import com.garlevel.mvcbeans.controller.ajax.handler.ReqTokenHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.RulesHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.SAPHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.SaveFormHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.SaveNGFormHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.SaveTaskNGFormHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.ScanActionHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.SetDefaultDocHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.TriggerHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.UpdateWorkDesk;
import com.garlevel.mvcbeans.controller.ajax.handler.VersionHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WDDelExcpHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WDExcpOkHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WDGetAttributeHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WDModifyExceptionHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WiCountHandler;
import com.garlevel.mvcbeans.controller.ajax.handler.WiGetCustomWdeskFlag;
import com.garlevel.wfdesktop.components.workitem.view.WDWorkitemHistoryData;

/**
 * Holds no state, so one instance can be shared, or a new one can be made per call.
 */
public class AjaxHandlerFactory 
{
    public AjaxHandlerFactory() {}

	/**
	 * Needs a non-null viewId, since indexOf is called on it directly; each call returns a new
	 * handler object, never a cached one.
	 */
	public AjaxHandler getAjaxHandler(String viewId)
    {
		// Starts as null, so any path that assigns nothing returns null.
		AjaxHandler objAjaxHandler = null;
		
		// empty branches below leave the view without a handler
		if((viewId.indexOf("ajaxqueue") == -1))
		{
			if(viewId.indexOf("ajaxgetdocument") != -1)
			{
				objAjaxHandler = new DocumentHandler();
			}
			else if((viewId.indexOf("ajaxwiobject") != -1))
			{
				
			}
			else if((viewId.indexOf("ajaxinitiate") != -1))
			{
				objAjaxHandler = new InitiateWiHandler();
			}
			else if(viewId.indexOf("ajaxdone") != -1)
			{
				objAjaxHandler = new DoneWiHandler();
			}
			else if(viewId.indexOf("ajaxwidelete") != -1 || viewId.indexOf("ajaxfilterdelete") != -1 || viewId.indexOf("ajaxPreferenceObj") != -1)
			{
			
			}
			else if(viewId.indexOf("ajaxConversationObj") != -1)
			{
				objAjaxHandler = new ConversationHandler();
			}
			else if(viewId.indexOf("ajaxActionObj") != -1)
			{
				objAjaxHandler = new ActionHandler();
			}
			else if(viewId.indexOf("ajaxfireTrigger") != -1)
			{
				objAjaxHandler = new TriggerHandler();
			}
			else if((viewId.indexOf("ajaxfailedwi") != -1) || (viewId.indexOf("ajaxchangepriority") != -1)){
				
			}
			else if(viewId.indexOf("ajaxGenrespObj") != -1)
			{
				objAjaxHandler = new GenRespHandler();
			}
			else if(viewId.indexOf("ajaxworkdeskwindowsave") != -1)
			{
				objAjaxHandler = new SaveFormHandler();
			}
			else if(viewId.indexOf("ajaxunlockworkitem") != -1)
			{
				objAjaxHandler = new FreeWorkitemHandler();
			}
			else if(viewId.indexOf("ajaxDataEntryObj") != -1)
			{
				objAjaxHandler = new DataEntryHandler();
			}
			else if(viewId.indexOf("ajaxDocTypeObj") != -1)
			{
				objAjaxHandler = new DocTypeHandler();
			}
			else if(viewId.indexOf("ajaxexpmodify") != -1)
			{
				objAjaxHandler = new WDModifyExceptionHandler();
			}
			else if(viewId.indexOf("ajaxremoveHist") != -1)
			{
				objAjaxHandler = new WDDelExcpHandler();
			}
			else if(viewId.indexOf("ajaxexcpok") != -1)
			{
				objAjaxHandler = new WDExcpOkHandler();
			}
			else if(viewId.indexOf("ajaxsavewilist") != -1 )
			{
				
			}
			else if(viewId.indexOf("ajaxaddDoc") != -1)
			{
				objAjaxHandler = new AddDocumentHandler();
			}

			else if(viewId.indexOf("ajaxreferwi") != -1 || viewId.indexOf("ajaxreassignwi") != -1 || viewId.indexOf("ajaxrevokewi") != -1 ||
					viewId.indexOf("ajaxuser_list") != -1 || viewId.indexOf("ajaxgroupList") != -1 || viewId.indexOf("ajaxprocess") != -1 ||
					viewId.indexOf("ajaxworkstep") != -1 || viewId.indexOf("ajaxquery") != -1 || viewId.indexOf("ajaxpickList") != -1 || 
					viewId.indexOf("ajaxdelquery") != -1 || viewId.indexOf("ajaxgetQueueData") != -1 || viewId.indexOf("ajaxgetData") != -1)
			{
			
			}
			
			else if(viewId.indexOf("ajaxdocProperty") != -1)
			{
				objAjaxHandler = new DocPropertyHandler();

			}
			else if(viewId.indexOf("ajaxdocVersion") != -1)
			{
				objAjaxHandler = new VersionHandler();
			}
			else if(viewId.indexOf("ajaxscanAction") != -1)
			{
				objAjaxHandler = new ScanActionHandler();
			}
			else if(viewId.indexOf("ajaxsetDefaultDoc") != -1)
			{
				objAjaxHandler = new SetDefaultDocHandler();
			}
			else if(viewId.indexOf("ajaxupdateclient") != -1)
			{
				objAjaxHandler = new UpdateWorkDesk();
			}
			else if(viewId.indexOf("ajaxremovefrommap") != -1)
			{
				objAjaxHandler = new RemoveModelFromMap();
			}
			else if(viewId.indexOf("ajaxwicount") != -1)
			{
				objAjaxHandler = new WiCountHandler();
			}
			else if((viewId.indexOf("ajaxbatchHist") != -1) || (viewId.indexOf("ajaxinvalidate") != -1) || (viewId.indexOf("ajaxQsearch") != -1))
			{
				
			}
			
			else if(viewId.indexOf("ajaxinterface") != -1)
			{
				objAjaxHandler = new InterfaceDataHandler();
			}
			else if(viewId.indexOf("ajaxdocList") != -1)
			{
				objAjaxHandler = new DocListHandler();
			}
			else if(viewId.indexOf("ajaxdeleteDoc") != -1)
			{
				objAjaxHandler = new DeleteDocHandler();
			}
			else if(viewId.indexOf("ajaxCustomDoc") != -1)
			{
				objAjaxHandler = new CustomAddDocHandler();
			}
			else if(viewId.indexOf("ajaxsap") != -1)
			{
				objAjaxHandler = new SAPHandler();
			}
			else if(viewId.indexOf("ajaxgetAttribute") != -1)
			{
				objAjaxHandler = new WDGetAttributeHandler();
			}
			else if(viewId.indexOf("ajaxExecuteRules") != -1)
			{
				objAjaxHandler = new RulesHandler();
			}
			else if(viewId.indexOf("ajaxCustomFormUrl") != -1)
			{
				objAjaxHandler = new CustomFormUrlHandler();
			}
			else if(viewId.indexOf("ajaxunassignwi") != -1 || viewId.indexOf("ajaxassigntomewi") != -1)
			{	
			}
			else if(viewId.indexOf("ajaxcustom") != -1)
			{
				objAjaxHandler = new CustomHandler();	
			}
			else if(viewId.indexOf("ajaxgetcwdeskflag") != -1)
			{
				objAjaxHandler = new WiGetCustomWdeskFlag();	
			}
			else if(viewId.indexOf("ajaxSaveNGFormHandler") != -1)
			{
				objAjaxHandler = new SaveNGFormHandler();
			}
			else if(viewId.indexOf("ajaxSaveTaskNGFormHandler") != -1)
			{
				// Tested after "ajaxSaveNGFormHandler"; neither key contains the other, so neither
				// branch can take the other's ids.
				objAjaxHandler = new SaveTaskNGFormHandler();
			}
			else if(viewId.indexOf("ajaxCheckIsAdmin") != -1)
			{
				objAjaxHandler = new CheckIsAdminHandler();
			}
			else if(viewId.indexOf("ajaxsetdocproperty") != -1)
			{
				objAjaxHandler = new GetDocPropertyHandler();
			}
			else if(viewId.indexOf("ajaxActionDocObj") != -1)
			{
				// Checked long after "ajaxActionObj"; "ajaxActionDocObj" does not contain that
				// key, so such ids reach this branch.
				objAjaxHandler = new ActionDocumentHandler();
			}
			else if(viewId.indexOf("ajaxCustomCopyDoc") != -1)
			{
				objAjaxHandler = new CustomCopyDocHandler();
			}else if (viewId.indexOf("ajaxhistoryData") != -1) {
				// WDWorkitemHistoryData comes from a different package but is stored as an
				// AjaxHandler, so it must be of that type to compile.
				objAjaxHandler = new WDWorkitemHistoryData();
				    }
			else if (viewId.indexOf("ajaxReqToken") != -1) {
				objAjaxHandler = new ReqTokenHandler();
				    }
			else if(viewId.indexOf("ajaxgooglehandler") != -1)
			{
				objAjaxHandler = new GoogleIntegrationHandler();
			}
			else if(viewId.indexOf("ajaxCheckFile") !=-1 )
			{
				objAjaxHandler=new CustomWLHandler();
			}
		}

		// Null here covers the queue exclusion, the empty branches and unmatched ids alike, so the
		// caller cannot tell them apart.
		return objAjaxHandler;
    }
}
