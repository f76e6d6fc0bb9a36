/*
 * Builds the workdesk menu for one workitem as JSON text, and sorts the model's interfaces into
 * display slots. The constructor reads the ShowMenuInRight cabinet setting and then calls
 * prepareMenuString. That method first fills the cached slot arrays through getInterFaces. It then
 * combines the model's layout, actions and view mode, the current request's parameters, cabinet
 * settings and the user's toolbar preferences into nested JSONArray groups. The result is stored
 * once in m_strMenuString, and renderPrev and renderNext are set during the same pass.
 * getMenuStringEm builds a smaller flat menu on demand, and toShowInToolBar is the preference test
 * that both menus share.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.document.DocOperationHelper;
import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.InterfaceType;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.TriggerInterface;
import com.garlevel.mvcbeans.model.wfobjects.WDeskLayout;
import com.garlevel.mvcbeans.model.wfobjects.WFActions;
import com.garlevel.mvcbeans.model.wfobjects.WFRuleAction;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDUserInfo;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;

import javax.servlet.ServletRequest;

/**
 * Holds the state of one menu build. The array fields, counters and menu string are filled by the
 * constructor's call chain, and nothing here recomputes them later except through the setters.
 */
public class WDSummaryView extends WDBaseBean implements Serializable {

	private WorkdeskModel wdmodel;
	/**
	 * Builds the menu immediately. So the model must already carry a workitem, view mode, layout
	 * and action list, and a faces request must be current when this runs.
	 */
	public WDSummaryView(WorkdeskModel wdmodel)
	{
		// Read before the menu is built, because every group is placed before or after the Close
		// entry depending on this flag. Only "Y" in any case turns it on, and the default is "N".
		m_bShowMenuInRIght = "Y".equalsIgnoreCase(WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(), "ShowMenuInRight", "N"));
		// Both navigation flags start false here. prepareMenuString can only switch them to true,
		// so their final values come from this single build.
		renderPrev=false;
		renderNext=false;
		// The model must be stored before prepareMenuString runs, because that method and
		// getInterFaces read it on every path.
		this.wdmodel = wdmodel;
		// The menu is built once, from the request current at construction. Later requests do not
		// change it unless setM_strMenuString is called.
		this.m_strMenuString = prepareMenuString();
	}

	/**
	 * Parallel arrays filled by getInterFaces. interFaces holds slot codes, and SAPDefName holds
	 * SAP definition names. sapTempDefName holds the definition names of SAP interfaces not
	 * flagged for display, indexed by their order among the hidden interfaces.
	 */
	String[] interFaces = null;
	String[] SAPDefName = null;
	String[] sapTempDefName = null;
	String strAssocInterfaceList="";
	/**
	 * Value of the allowreassignment request parameter, or empty when it is absent. Only "Y" in
	 * any case enables reassign, assign-to-me and release, unless the queue type is "U".
	 */
	private String strAllowReassingment = "";
	/**
	 * JSON text from prepareMenuString. It is an array of five-element arrays: empty string,
	 * label, script, name or null, and tooltip. A group header has the same five elements, with
	 * its child entries appended after the fifth.
	 */
	private String m_strMenuString = "";
	
	public void summary()
	{

	}
	/**
	 * Decide whether previous/next navigation is rendered. The rules are applied near the end of
	 * prepareMenuString.
	 */
	private boolean renderPrev;
	private boolean renderNext;	
	
	public boolean isRenderPrev() {
		return renderPrev;
	}
	
	public void setRenderPrev(boolean renderPrev) {
		this.renderPrev = renderPrev;
	}
	
	public boolean isRenderNext() {
		return renderNext;
	}
	
	public void setRenderNext(boolean renderNext) {
		this.renderNext = renderNext;
	}
	/**
	 * Index of the last slot holding a displayed (flag "Y") interface. It is -1 before
	 * getInterFaces runs or when nothing is flagged; for example, two flagged interfaces give 1.
	 */
	int wdeskFaceCount=-1;
	/**
	 * Cache: once it is non-null, getInterFaces returns this same array without recomputing. Later
	 * changes to the model's interface map are not reflected.
	 */
	String[] interfaceList = null;
	/**
	 * Interface objects that get no slot code: not a known name, not an SAP adapter, and not
	 * Action or ScanTool. Filled only during the first successful getInterFaces pass.
	 */
	ArrayList extInterfaceList = new ArrayList();
	/**
	 * Number of interface map entries other than Action and ScanTool, including the ones collected
	 * into extInterfaceList.
	 */
	private int m_iInterfaces = 0;
	public String[] getInterFaces()
	{		
		if(interfaceList==null){
			// The first pass tests the map keys, while the second pass tests each object's own
			// interface name.
			Set interfaces=wdmodel.getInterfaceMap().keySet();
			Iterator InterfaceIterator=interfaces.iterator();
			InterfaceType interfaceObj=null;
			int count=0,tmpCnt=0,removeCount=0;
			String nextInList=null;
			while(InterfaceIterator.hasNext()){
				nextInList=(String)InterfaceIterator.next();
				// Action list and scan tool are not counted as interfaces
				if(nextInList.equalsIgnoreCase("Action") || nextInList.equalsIgnoreCase("ScanTool"))
				{
					removeCount++;
				}
			}
			// The stored count leaves out Action and ScanTool, but it still includes interfaces
			// that later go to extInterfaceList instead of a slot.
			setM_iInterfaces(interfaces.size()-removeCount);
			int iInterfaces = interfaces.size()-removeCount;
			InterfaceIterator=interfaces.iterator();
			// With fewer than four counted interfaces the arrays still get four slots. With six
			// counted interfaces they get six.
			int intArrayLen=4;
			if(iInterfaces>4){
				intArrayLen=iInterfaces;
			}
			interFaces = new String[intArrayLen];
			SAPDefName = new String[intArrayLen];
			sapTempDefName = new String[intArrayLen];
			// Every slot starts as an empty string, so unused positions never hold null.
			for (int i = 0; i < interFaces.length; i++) {
				interFaces[i]="";
				SAPDefName[i]="";
				sapTempDefName[i]="";
			}
			int[] ileft = new int[intArrayLen];
			String[] tempList = new String[intArrayLen];
			int sapCounter = 0;
			while(InterfaceIterator.hasNext()){
				interfaceObj=(InterfaceType)wdmodel.getInterfaceMap().get((String)InterfaceIterator.next());
				// Flagged interfaces take the next free slot. The flag test for named interfaces
				// is case-sensitive, so "y" counts as not flagged, unlike the SAP branch, which
				// ignores case.
				if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("ToDoList")){
					if(interfaceObj.getFlag().equals("Y")){
						interFaces[count]="todo";
						ileft[count]=interfaceObj.getILeft();
						count++;
					}else{
						tempList[tmpCnt]="todo";
						tmpCnt++;
					}
				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("FormView") || interfaceObj.getStrInterfaceName().equalsIgnoreCase("FormExtView")){
					if(interfaceObj.getFlag().equals("Y")){
						interFaces[count]="form";
						ileft[count]=interfaceObj.getILeft();
						count++;
					}else{
						tempList[tmpCnt]="form";
						tmpCnt++;
					}
				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("Exceptions")){
					if(interfaceObj.getFlag().equals("Y")){
						interFaces[count]="exp";
						ileft[count]=interfaceObj.getILeft();
						count++;
					}else{
						tempList[tmpCnt]="exp";
						tmpCnt++;
					}
				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("Document")){
					if(interfaceObj.getFlag().equals("Y")){
						interFaces[count]="doc";
						ileft[count]=interfaceObj.getILeft();
						count++;
					}else{
						tempList[tmpCnt]="doc";
						tmpCnt++;
					}
				} else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("DynamicCase")){
					if(interfaceObj.getFlag().equals("Y")){
						interFaces[count]="task";
						ileft[count]=interfaceObj.getILeft();
						count++;
					}else{
						tempList[tmpCnt]="task";
						tmpCnt++;
					}
				}else if(interfaceObj.getStrClassName().equalsIgnoreCase("SAPGUIAdapter")) {
					if(interfaceObj.getFlag().equalsIgnoreCase("Y")){
						interFaces[count]=interfaceObj.getStrInterfaceName();
						ileft[count]=interfaceObj.getILeft();
						SAPDefName[sapCounter] = interfaceObj.getStrSAPDefName();
						count++;
						sapCounter++;
					}else{
						tempList[tmpCnt]=interfaceObj.getStrInterfaceName();
						sapTempDefName[tmpCnt] = interfaceObj.getStrSAPDefName();
						tmpCnt++;
					}
				}else{
					// Any other interface that is neither Action nor ScanTool becomes an external
					// interface and gets no slot.
					if(!(interfaceObj.getStrInterfaceName().equalsIgnoreCase("Action") || interfaceObj.getStrInterfaceName().equalsIgnoreCase("ScanTool")))
						extInterfaceList.add(interfaceObj);
				}
			}
			String tmpIntfc="";
			// Taken before hidden interfaces are appended, so it marks the end of the displayed
			// block only.
			wdeskFaceCount = count-1;
			// Interfaces not flagged for display are appended after the displayed ones
			for(int i=0;i<tmpCnt;i++){
				interFaces[count]=tempList[i];
				// Hidden entries copy their SAP definition name to the same index as their slot,
				// so an SAP interface and its name line up. Non-SAP hidden entries copy an empty
				// string.
				SAPDefName[count]=sapTempDefName[i];
				count++;
			}
			if(count<4){
				for(int cnt=count;cnt<4;cnt++){
					interFaces[cnt]="";
				}
			}
			// The cache is set only after the whole pass. If anything above throws, the next call
			// starts over, but extInterfaceList keeps the entries already added.
			interfaceList=interFaces;
		}
		return interfaceList;
	}

	/**
	 * Builds the full menu as JSON text. Groups go into menuBuilder in a fixed order, and each
	 * group's JSONArray is held by reference. So entries appended to a group later, such as
	 * operations added after the document group, still serialize inside that group. With
	 * m_bShowMenuInRIght true, search, operations, save/done/hold and actions move after Close.
	 * Also sets strAllowReassingment, renderPrev and renderNext.
	 */
	public String prepareMenuString()
	{
		
		// Fills the cached slot arrays and m_iInterfaces as part of construction. On later calls
		// it returns the cache.
		getInterFaces();
		String interfaceCount = WDCabinetList.getConfValue(getCabinetName(), "InterfaceCount", "4");
		WDCabinetList.getConfValue(getCabinetName(), "InterfaceView", "F");
		Integer.parseInt(interfaceCount);
		// The parameters below come from the current faces request, so this method must run while
		// a request is active.
		ServletRequest request = (ServletRequest) getFacesContext().getExternalContext().getRequest();
		ResourceBundle genRSB = getRSB();

		// The view mode is compared, ignoring case, with the WFConstants read, audit and
		// new-workitem modes throughout the rest of the build.
		String strViewMode = wdmodel.getViewMode();
		WorkItemBean currentworkitem = wdmodel.getWorkitem();
		String strQueueType = currentworkitem.getQueueType();
		// Stored in the field so getStrAllowReassingment reports the same value that the
		// reassignment checks below use.
		strAllowReassingment =request.getParameter("allowreassignment");
		strAllowReassingment = strAllowReassingment == null ? "" : strAllowReassingment;

		String strAssignmentType = currentworkitem.getAssignmentType();
		// A held workitem (assignment type "H") suppresses interfaces other than form and
		// document, actions, operations, done and hold. Unhold appears only in this case.
		boolean bHoldWorkitem = "H".equals(currentworkitem.getAssignmentType());

		String strBatchFlag = request.getParameter("wdesk:batchflag");

		String strCalledFrom = request.getParameter("CalledFrom");
		strCalledFrom = strCalledFrom == null ? "" : strCalledFrom;
		// An absent or empty CalledFrom becomes "P", the only value that allows previous/next
		// navigation.
		strCalledFrom = (strCalledFrom == null  || strCalledFrom.equalsIgnoreCase("")) ? "P" : strCalledFrom;
		String queueType = request.getParameter("QueueType");

		String strWIState = currentworkitem.getWorkitemState();
		String  assignedTo = currentworkitem.getAssignedTo();
		// The text "null" is treated like a missing assignee, so the assign-to-me check compares
		// the user name against an empty string.
		if(assignedTo == null || assignedTo.equals("null"))
			assignedTo="";
		boolean isFifo = false;
		if("F".equalsIgnoreCase(strQueueType))
			isFifo = true;
		// A value of "S" marks a search-result caller, which disables previous/next navigation.
		String strInstrumentListCallFlag=(String)request.getParameter("InstrumentListCallFlag");
		strInstrumentListCallFlag = strInstrumentListCallFlag == null ? "" : strInstrumentListCallFlag;
		boolean isSearch = false;
		if (strInstrumentListCallFlag.equalsIgnoreCase("S"))
		{
			isSearch = true;
		}
		// A missing or empty batch flag defaults to "Y". Any value other than "N" allows
		// navigation.
		strBatchFlag = (strBatchFlag == null  || strBatchFlag.equalsIgnoreCase("")) ? "Y" : strBatchFlag;
		//For queue view, batch always not supported
		if("T".equalsIgnoreCase(queueType))
			strBatchFlag = "N";

		// Option keys the user has enabled. toShowInToolBar looks names up in this array, ignoring
		// case.
		String[] strDisplayPref = getWDSession().getM_objPreferences().getWorkdeskSettings(0);
		
		String isDocListView = null;
		// "Y" adds a Document List entry to the Documents group.
		isDocListView = WDCabinetList.getConfValue(getCabinetName(), "ClassicDocView", "N");
		
		String showAddDocOption = WDCabinetList.getConfValue(getCabinetName(), "ShowAddDocOption", "Y");
		String showScanDocOption = WDCabinetList.getConfValue(getCabinetName(), "ShowScanDocOption", "Y");
		
		// "Y" shows one combined SAP entry, and "N" (the default) shows one numbered entry per SAP
		// interface. Any other value shows no SAP entry at all.
		String compositeSAPView = WDCabinetList.getConfValue(getCabinetName(), "CompositeSAPView", "N");

		// Top-level list, serialized once at the end. Every group header and top-level leaf entry
		// is added here.
		JSONArray menuBuilder = new JSONArray();
		JSONArray interfacesJSON = null;		
		JSONArray NewInterface = null; 
		InterfaceType interfaceObj = null;	
		WDeskLayout wDeskLayout =	wdmodel.getwDeskLayout();
		// SAP numbering starts after the SAP adapters already placed on the layout. With two on
		// the layout, the first menu entry is labelled SAP2.
		int sapCounter =0;
		ArrayList wdLayoutList = wDeskLayout.getM_arrInterfaces();
		// Count the SAP interfaces already placed on the workdesk layout
		if("F".equalsIgnoreCase(wDeskLayout.getM_strWdeskType())){
			// A fixed layout ("F", any case) keeps its panes in a separate object, so both its
			// left and right lists are counted instead of the general list.
			wdLayoutList = wDeskLayout.getM_objWDeskFixedLayout().getM_arrLeftWdeskInterfaces();
			for(int iCount=0;iCount<wdLayoutList.size();iCount++) {
				interfaceObj = (InterfaceType)wdLayoutList.get(iCount);	
				if(interfaceObj.getStrClassName() != null && interfaceObj.getStrClassName().equalsIgnoreCase("SAPGUIAdapter")) {
					sapCounter++;
				}
			}
			wdLayoutList = wDeskLayout.getM_objWDeskFixedLayout().getM_arrRightWdeskInterfaces();
			for(int iCount=0;iCount<wdLayoutList.size();iCount++) {
				interfaceObj = (InterfaceType)wdLayoutList.get(iCount);	
				if(interfaceObj.getStrClassName() != null && interfaceObj.getStrClassName().equalsIgnoreCase("SAPGUIAdapter")) {
					sapCounter++;
				}
			}
		} else {
			for(int iCount=0;iCount<wdLayoutList.size();iCount++) {
				interfaceObj = (InterfaceType)wdLayoutList.get(iCount);	
				if(interfaceObj.getStrClassName() != null && interfaceObj.getStrClassName().equalsIgnoreCase("SAPGUIAdapter"))
					sapCounter++;
			}
		}
		// For layout type "F" the menu list also comes from the fixed-layout object. This list
		// drives both the Interfaces group and the Document check further down.
		ArrayList interfacesList =  wDeskLayout.getM_arrMenuInterfaces();
		if("F".equalsIgnoreCase(wDeskLayout.getM_strWdeskType())){
			interfacesList = wDeskLayout.getM_objWDeskFixedLayout().getM_arrMenuInterfaces();
		}
			boolean showROMInterfaceFlag=false;
			InterfaceType sapInterfaceObj = null;
			// The loop stops at the first non-SAP interface when the workitem is not held, and at
			// the first non-SAP Document or form interface when it is held.
			// Otherwise the flag reflects only the last SAP entry examined: true only outside read
			// mode and not held.
			for(int iCount=0;iCount<interfacesList.size();iCount++) {
				interfaceObj  = (InterfaceType)interfacesList.get(iCount);
				if(!"SAPGUIAdapter".equalsIgnoreCase(interfaceObj.getStrClassName()) && (!bHoldWorkitem || "Document".equalsIgnoreCase(interfaceObj.getStrInterfaceName()) || "FormView".equalsIgnoreCase(interfaceObj.getStrInterfaceName()) || "FormExtView".equalsIgnoreCase(interfaceObj.getStrInterfaceName()))) {
					showROMInterfaceFlag = true;
					break;
				} else {
					if("SAPGUIAdapter".equalsIgnoreCase(interfaceObj.getStrClassName()) && (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) && (!bHoldWorkitem)) {
						showROMInterfaceFlag = true;
					} else {
						showROMInterfaceFlag = false;
					}
				}
			}
			// The Interfaces header is added only when the list is non-empty and the flag above
			// ended true. Every branch of the next loop appends its child to this header array.
			if(interfacesList.size()>0 && showROMInterfaceFlag && NewInterface == null) {
				NewInterface = new JSONArray(); 
				NewInterface.add("");
				NewInterface.add(genRSB.getString("TITLE_INTERFACES" ));
				NewInterface.add("");
				NewInterface.add("Interfaces" );
				NewInterface.add("");
				menuBuilder.add(NewInterface);
			}
			for(int iCount=0;iCount<interfacesList.size();iCount++) {
				interfaceObj = (InterfaceType)interfacesList.get(iCount);
				if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("ToDoList") && (!bHoldWorkitem)) {
					JSONArray todoJSON = new JSONArray();
					todoJSON.add("");
					todoJSON.add(genRSB.getString("TITLE_TODOLIST"));
					todoJSON.add("javascript:ToDoListClick()?openDivElement('todo','ToDoList','','',event):'';");
					todoJSON.add(interfaceObj.getStrInterfaceName());
					todoJSON.add("");
					NewInterface.add(todoJSON);

				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("FormView") || interfaceObj.getStrInterfaceName().equalsIgnoreCase("FormExtView")) {
					JSONArray formJSON = new JSONArray();
					formJSON.add("");
					formJSON.add(genRSB.getString("TEXT_FORMVIEW"));
					// Both form names share one entry label. The script passes the actual
					// interface name, so it can open either form.
					formJSON.add("javascript:FormViewClick()?openDivElement('form','"+interfaceObj.getStrInterfaceName()+"','','',event):'';");
					formJSON.add(interfaceObj.getStrInterfaceName());
					formJSON.add("");
					NewInterface.add(formJSON);

				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("Exceptions") && (!bHoldWorkitem) ) {
					JSONArray expJSON = new JSONArray();
					expJSON.add("");
					expJSON.add(genRSB.getString("OP_WI_EXCEPTION"));
					expJSON.add("javascript:ExceptionClick()?openDivElement('exp','Exceptions','','',event):'';");
					expJSON.add(interfaceObj.getStrInterfaceName());
					expJSON.add("");
					NewInterface.add(expJSON);

				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("Document")) {
					JSONArray docJSON = new JSONArray();
					docJSON.add("");
					docJSON.add(genRSB.getString("TITLE_DOCTYPES" ));
					docJSON.add("javascript:DocumentClick()?openDivElement('doc','Document','','',event):'';" );
					docJSON.add(interfaceObj.getStrInterfaceName());
					docJSON.add("");
					NewInterface.add(docJSON);

				}else if("SAPGUIAdapter".equalsIgnoreCase(interfaceObj.getStrClassName()) && !bHoldWorkitem && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) {
					sapInterfaceObj = interfaceObj;
					if("N".equalsIgnoreCase(compositeSAPView)) {
					JSONArray sapJSON = new JSONArray();
					sapJSON.add("");
					// The label and div id use the running counter, giving SAP2 then SAP3 when the
					// layout already held two.
					sapJSON.add("SAP" + sapCounter);
					sapJSON.add("javascript:SAPClick()?openDivElement('"+"SAP"+sapCounter + "','"+interfaceObj.getStrSAPDefName()+"','','SAP'):'';" );
					sapJSON.add(interfaceObj.getStrSAPDefName());
					sapJSON.add("");
					NewInterface.add(sapJSON);
					sapCounter++;
					}
				}else if(interfaceObj.getStrInterfaceName().equalsIgnoreCase("DynamicCase") && (!bHoldWorkitem)) {
					JSONArray taskJSON = new JSONArray();
					taskJSON.add("");
					taskJSON.add(genRSB.getString("TITLE_TASK" ));
					taskJSON.add("javascript:openDivElement('task','DynamicCase','','',event);" );
					taskJSON.add(interfaceObj.getStrInterfaceName());
					taskJSON.add("");
					NewInterface.add(taskJSON);

				} else {
					// Generic interfaces open their configured URL in an external div, only when
					// editable and not held.
					if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (!bHoldWorkitem)){
						JSONArray intJSON = new JSONArray();
						intJSON.add("");
						intJSON.add(interfaceObj.getStrInterfaceName());
						intJSON.add("javascript:openDivElement('"+interfaceObj.getStrInterfaceName()+"','"+interfaceObj.getStrInterfaceName()+"','"+interfaceObj.getUrl()+"','Ext');");
						intJSON.add(interfaceObj.getStrInterfaceName());
						intJSON.add("");								
						NewInterface.add(intJSON);
					}
				}
			}		
			// Restores the last qualifying SAP interface, so the composite check tests it and not
			// whatever the loop examined last.
			if(sapInterfaceObj != null)
				interfaceObj = sapInterfaceObj;
			// SAP composite View
			if(interfaceObj != null && ("SAPGUIAdapter".equalsIgnoreCase(interfaceObj.getStrClassName())) && (!bHoldWorkitem) && compositeSAPView.equalsIgnoreCase("Y") && (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE))) {
				// One combined entry, labelled just "SAP", replaces the numbered ones when
				// CompositeSAPView is "Y".
				JSONArray sapJSON = new JSONArray();
				sapJSON.add("");
				sapJSON.add("SAP");
				sapJSON.add("javascript:SAPClick()?openDivElement('SAP','"+interfaceObj.getStrSAPDefName()+"','','SAP'):'';" );
				sapJSON.add(interfaceObj.getStrSAPDefName());
				sapJSON.add("");
				NewInterface.add(sapJSON);
			}
		/*	for additional configured URL of workdesk*/
		String strWorkdeskUrl =  null;{
			strWorkdeskUrl = WDCabinetList.getConfValue(getCabinetName(), "WorkdeskUrl", "");
			//Change to handle null url
			if(strWorkdeskUrl==null || strWorkdeskUrl.equalsIgnoreCase("null") || strWorkdeskUrl.equalsIgnoreCase("")) {
				strWorkdeskUrl="";
			}
			// Backslashes are doubled so they survive inside the single-quoted script string built
			// below.
			strWorkdeskUrl = WDUtility.Replace(strWorkdeskUrl,"\\","\\\\");
			// Entries are separated by '$', each one is "label&url"
			StringTokenizer strWorkdeskToken = new StringTokenizer(strWorkdeskUrl, "$");
			int index = 0;
			String strNextToken=null;
			StringTokenizer inTok = null;
			JSONArray extJSON = new JSONArray();
			// The Custom Interfaces header is added as soon as any token exists, even if no token
			// later yields an entry.
			if(strWorkdeskToken.hasMoreElements()) {
				extJSON.add("");
				extJSON.add(genRSB.getString("OP_WI_CUSTOM_INTERFACES" ));
				extJSON.add("");
				extJSON.add(null);
				extJSON.add("");
				menuBuilder.add(extJSON);
			}
			while(strWorkdeskToken.hasMoreElements()) {
				strNextToken  = ((String)strWorkdeskToken.nextElement());
				// Only the first two '&'-separated parts are used. "Report&url1" gives label
				// Report and URL url1, and a token without '&' is skipped. "Report&a?x=1&y=2"
				// keeps only "a?x=1" as the URL. A token made only of '&' characters makes the
				// first nextToken throw.
				inTok = new StringTokenizer(strNextToken,"&");
				String iconPath = inTok.nextToken();
				if(inTok.hasMoreTokens()) {
					String LaunchUrl = inTok.nextToken();
					JSONArray interfaceJSON = new JSONArray();
					interfaceJSON.add("");
					interfaceJSON.add(iconPath);
					try {
						// The label is shown raw but passed to OpenCustomUrl URL-encoded, with
						// spaces as %20. If encoding throws, the raw label is passed.
						iconPath=URLEncoder.encode(iconPath, "UTF-8").replace("+", "%20");
					}
					catch(Exception ex) {
					}
					interfaceJSON.add("javascript:OpenCustomUrl('"+LaunchUrl+"','"+iconPath+"');");
					interfaceJSON.add(null);
					interfaceJSON.add("");
					extJSON.add(interfaceJSON);
				}
			}			
		}

		// Save stays available unless sharing mode finds this user in the collaboration map with a
		// different owner index. A user missing from the map keeps it.
		boolean bshowSaveOption = true;

		// Only the owner of a shared workitem may save it
		String userIndex = getWDSession().getM_objUserInfo().getM_strUserIndex();
		if(wdmodel.isM_bSharingMode()) {
			WDUserInfo wDUserInfo = (WDUserInfo)wdmodel.getCollaborationUsersMap().get(userIndex);
			if(wDUserInfo != null ) {
				if(!wDUserInfo.getM_strOwnerUserIndex().equals(userIndex))
				{
					bshowSaveOption = false;
				}

			}

		}
		// Left-side action group, shown only outside audit and read mode for non-held workitems.
		// Each action becomes one entry. Actions from position 1000 onward go into a More Actions
		// entry that passes them to showActions as a JSON list. Example: 1002 actions give 1000
		// entries plus one More Actions entry listing two.
		if(!strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE) && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (!bHoldWorkitem) && (m_bShowMenuInRIght == false))
		{
			ArrayList actionList = wdmodel.getActionList(); 
			JSONArray actionJSON = new JSONArray();

			if(actionList.size()>0) {
				actionJSON.add("");
				actionJSON.add(genRSB.getString("TITLE_ACTIONS" ));
				actionJSON.add("");
				actionJSON.add(null);
				actionJSON.add("");
				menuBuilder.add(actionJSON);
			}

			Iterator actionIterator = actionList.iterator();
			int actionCount = 0;
			int displayedActions = 0;
			displayedActions = 1000;
			boolean moreActions = false;
			JSONArray actionArray = null;
			JSONArray newActionArray = new JSONArray();
			JSONObject actionObject = null;
			while(actionIterator.hasNext()) {				
				WFActions action = (WFActions)actionIterator.next();				
				Iterator actionsList = action.getRule_action_list().iterator();							
				boolean isGenerateRep = false;
				while(actionsList.hasNext()) {
					WFRuleAction rlaction = (WFRuleAction)actionsList.next();
					// Operators are stored as text and parsed here. A non-numeric operator throws
					// NumberFormatException out of the constructor. Operator 15 with trigger type
					// "G" marks a report-generating action, which passes 'Y' to executeAction.
					int operator = Integer.parseInt(rlaction.getOperator());
					TriggerInterface trigger = rlaction.getRuleActionTrigger();
					if(operator==15 && trigger.getTriggerType().equalsIgnoreCase("G")) {
						isGenerateRep = true;
						break;
					}									
				}				
				if(actionCount<displayedActions) {
					// Submit and release are hidden for shared workitems
					if(!(wdmodel.isM_bSharingMode() && ("submit".equalsIgnoreCase(action.getName()) || "release".equalsIgnoreCase(action.getName()))))
					{	
						actionArray = new JSONArray();
						actionArray.add("");
						actionArray.add(action.getName());
						String encActionName = action.getName();
						// The entry is added inside the try, so if encoding throws, the action is
						// left out rather than shown with a raw name. The encoded name, with
						// spaces as %20, goes into the click script and tooltip, while the label
						// shows the raw name.
						try {
							encActionName = URLEncoder.encode(action.getName(), "UTF-8");
							encActionName = encActionName.replace("+","%20");
							if(isGenerateRep) {
								actionArray.add("javascript:executeActionClick('"+encActionName+"')?executeAction('"+action.getIndex()+"','Y'):'';");
							}  else {
								actionArray.add("javascript:executeActionClick('"+encActionName+"')?executeAction('"+action.getIndex()+"'):'';");
							}
							actionArray.add(null);
							actionArray.add(genRSB.getString("TITLE_ACTION_CLICK") + " "+encActionName);
							actionJSON.add(actionArray);
						} catch(Exception ex) {
						}
					}
				} else if(actionCount>=displayedActions) {
					if(!(wdmodel.isM_bSharingMode() && ("submit".equalsIgnoreCase(action.getName()) || "release".equalsIgnoreCase(action.getName()))))
					{
						actionObject = new JSONObject();
						try {
							// If encoding throws, this object has no name key but keeps its index
							// and report flag.
							actionObject.put("name",URLEncoder.encode(action.getName(), "UTF-8").replace("+","%20"));
						} catch(Exception ex) {
						}
						actionObject.put("index",action.getIndex());
						if(isGenerateRep){
							actionObject.put("isGenRep","Y");
						}else{
							actionObject.put("isGenRep","N");
						}
						newActionArray.add(actionObject);
					}
					moreActions=true;
				}
				actionCount++;
			}
			if(moreActions){
				actionArray = new JSONArray();
				actionArray.add("");
				actionArray.add(genRSB.getString("ALT_MORE_ACTIONS" ));
				actionArray.add("javascript:showActions(" +newActionArray.toString()+");return false;");
				actionArray.add(null);
				actionArray.add(null);
				actionJSON.add(actionArray);
			}
		}
		// Created unconditionally, because the reassign, refer and conversation blocks further
		// down append to it. Entries appended while it is not in menuBuilder, such as conversation
		// for a held workitem in left mode, are not in the output.
		JSONArray operationJSON = new JSONArray();
		if ((!bHoldWorkitem)&&(m_bShowMenuInRIght == false)) {
			operationJSON.add("");
			operationJSON.add(genRSB.getString("LABEL_OPERATIONS" ));
			operationJSON.add("");
			operationJSON.add("");
			operationJSON.add(genRSB.getString("TITLE_OPERATIONS" ));
			menuBuilder.add(operationJSON);
			
			// Properties and linked workitems are offered only when the workitem's task id is null
			// or empty.
			if(toShowInToolBar(strDisplayPref,"OP_WI_PROPERTIES") && ((wdmodel.getWorkitem().getTaskId()== null) || wdmodel.getWorkitem().getTaskId().isEmpty())) {
				JSONArray propertiesJSON = new JSONArray();
				propertiesJSON.add("");
				propertiesJSON.add(genRSB.getString("WI_PROPERTIES" ));
				propertiesJSON.add("javascript:WIPropertiesClick()?openProperties('S',event):'';");
				propertiesJSON.add(null);
				propertiesJSON.add(genRSB.getString("TITLE_WI_PROPERTIES" ));
				operationJSON.add(propertiesJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_WI_PREFERENCE")) {
			}
			if(toShowInToolBar(strDisplayPref,"OP_WI_LINKEDWI") && ((wdmodel.getWorkitem().getTaskId()== null) || wdmodel.getWorkitem().getTaskId().isEmpty())) {
				JSONArray linkedJSON = new JSONArray();
				linkedJSON.add("");
				linkedJSON.add(genRSB.getString("WI_LINKEDWI" ));
				linkedJSON.add("javascript:LinkedWiClick()?viewLinkedWi(event):'';");
				linkedJSON.add(null);
				linkedJSON.add(genRSB.getString("TITLE_WI_LINKEDWI" ));
				operationJSON.add(linkedJSON);
			}
		}
		// Left-side search group for non-shared workitems. A non-empty data class name takes
		// precedence. Global-index search appears only when the data class name is empty and
		// IsGlobalIndex is "Y".
		if(!wdmodel.isM_bSharingMode() && (m_bShowMenuInRIght == false)) {

			JSONArray searchJSON = new JSONArray();
			searchJSON.add("");
			searchJSON.add(genRSB.getString("BUTTON_SEARCH" ));
			searchJSON.add("");
			searchJSON.add(null);
			searchJSON.add(genRSB.getString("TITLE_SEARCH" ));
			menuBuilder.add(searchJSON);
			if(toShowInToolBar(strDisplayPref,"OP_WI_SEARCH")) {
				JSONArray searchWiJSON = new JSONArray();
				searchWiJSON.add("");
				searchWiJSON.add(genRSB.getString("SCREENHEADER_WORKITEM" ));
				searchWiJSON.add("javascript:QueryClick()?openSearchWin(event):'';");
				searchWiJSON.add(null);
				searchWiJSON.add(genRSB.getString("TITLE_SEARCH_WORKITEM" ));
				searchJSON.add(searchWiJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_SEARCH_DOCUMENT")) {
				JSONArray searchDocJSON = new JSONArray();
				searchDocJSON.add("");
				searchDocJSON.add(genRSB.getString("TITLE_DOCTYPES" ));
				searchDocJSON.add("javascript:SearchDocClick()?searchDoc(event):'';");
				searchDocJSON.add(null);
				searchDocJSON.add(genRSB.getString("TITLE_SEARCH_DOCUMENT" ));
				searchJSON.add(searchDocJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_SEARCH_FOLDER")) {
				JSONArray searchFolderJSON = new JSONArray();
				searchFolderJSON.add("");
				searchFolderJSON.add(genRSB.getString("LABEL_FOLDER" ));
				searchFolderJSON.add("javascript:SearchFolderClick()?searchFolder(event):'';");
				searchFolderJSON.add(null);
				searchFolderJSON.add(genRSB.getString("TITLE_SEARCH_FOLDER" ));
				searchJSON.add(searchFolderJSON);
			}
			if(wdmodel.getDataDefObj() != null) {
				if(!wdmodel.getDataDefObj().getDataClassName().equals("")) {
					JSONArray dataClassJSON = new JSONArray();
					dataClassJSON.add("");
					dataClassJSON.add(genRSB.getString("LABEL_ON_DATACLASS" ));
					dataClassJSON.add("javascript:dataClassSearch('N');");
					dataClassJSON.add(null);
					dataClassJSON.add("");
					searchJSON.add(dataClassJSON);
				}else if(wdmodel.getDataDefObj().getIsGlobalIndex().equalsIgnoreCase("Y")) {
					JSONArray dataClassJSON = new JSONArray();
					dataClassJSON.add("");
					dataClassJSON.add(genRSB.getString("LABEL_ON_GLOBALINDEX" ));
					dataClassJSON.add("javascript:globalIndexSearch('N');");
					dataClassJSON.add(null);
					dataClassJSON.add("");
					searchJSON.add(dataClassJSON);
				}
			}
		}	

		String strImportDoc = "N";
		String isUploadDoc = "N";
		boolean showDocListInReadMode = false;
		strImportDoc = WDCabinetList.getConfValue(getCabinetName(), "IsImportDocOnQuery", "N");
		isUploadDoc = WDCabinetList.getConfValue(getCabinetName(), "IsUploadDoc", "N");
		// True only in read mode with IsShowDocListInReadMode "Y". It is false when
		// import-on-query is "Y" at a query workstep.
		showDocListInReadMode = 
		(WDCabinetList.getConfValue(getCabinetName(), "IsShowDocListInReadMode", "N")).equalsIgnoreCase("Y")&&(!strImportDoc.equalsIgnoreCase("Y")||!wdmodel.isQueryWorkStep()) && strViewMode.equalsIgnoreCase(WFConstants.READ_MODE);
		// The document section runs when the workitem is editable, when import-on-query applies at
		// a query workstep, or when the read-mode list is on.
		if ((!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) || 
		(strImportDoc.equalsIgnoreCase("Y") && wdmodel.isQueryWorkStep()) 
		||showDocListInReadMode){ 

			JSONArray documentJSON = null;
			// The Documents header needs an addable document type or the read-mode list. Without
			// either, only the upload block below can create the header.
			if(DocOperationHelper.isAnyDocTypeAddable(getCabinetName(), wdmodel) || showDocListInReadMode){
				/*
			Document List
				 */
				documentJSON = new JSONArray();
				documentJSON.add("");
				documentJSON.add(genRSB.getString("TITLE_DOCTYPES" ));
				documentJSON.add("");
				documentJSON.add(null);
				documentJSON.add(genRSB.getString("TITLE_DOCUMENT" ));
				menuBuilder.add(documentJSON);
				if (isDocListView.equalsIgnoreCase("Y")) {
					JSONArray docListJSON = new JSONArray();
					docListJSON.add("");
					docListJSON.add(genRSB.getString("LABEL_DOCUMENT_LIST" ));
					// In read mode the list opens with a second argument of true.
					if(showDocListInReadMode)
						docListJSON.add("openDocList(event,true);");
					else
						docListJSON.add("openDocList(event);");
					docListJSON.add(null);
					docListJSON.add("");
					documentJSON.add(docListJSON);
				}
				InterfaceType interfaceType  = null;
				boolean bDocInterfaceFound =false;
				// This checks the same menu list as above, which for fixed layouts is read from
				// the fixed-layout object.
				for (int i = 0; i < interfacesList.size(); i++) {
					interfaceType = (InterfaceType)interfacesList.get(i);
					if ("Document".equalsIgnoreCase(interfaceType.getStrInterfaceName())) 
						bDocInterfaceFound = true;
				}
				// Add, import and scan require a Document interface in the menu list and never
				// appear with the read-mode list. Add and scan also need ShowAddDocOption or
				// ShowScanDocOption to be "Y".
				if (bDocInterfaceFound && !showDocListInReadMode)
				{
					if(toShowInToolBar(strDisplayPref,"OP_WI_ADDDOCUMENT")) {
						if("Y".equalsIgnoreCase(showAddDocOption)) {
							JSONArray addDocJSON = new JSONArray();
							addDocJSON.add("");
							addDocJSON.add(genRSB.getString("TITLE_ADD_DOC" ));
							addDocJSON.add("AddDocClick()?openAddDocWin(event):'';");
							addDocJSON.add(null);
							addDocJSON.add(genRSB.getString("TITLE_WI_ADDDOCUMENT" ));
							documentJSON.add( addDocJSON);
						}
					}
					if(toShowInToolBar(strDisplayPref,"OP_WI_IMPORTDOCUMENT")) {
						JSONArray importDocJSON = new JSONArray();
						importDocJSON.add("");
						importDocJSON.add(genRSB.getString("TITLE_IMPORT_DOC" ));
						importDocJSON.add("ImportDocClick()?openImportDocWin(event):''; ");
						importDocJSON.add(null);
						importDocJSON.add(genRSB.getString("TITLE_WI_IMPORTDOCUMENT" ));
						documentJSON.add( importDocJSON);			
					}
					if(toShowInToolBar(strDisplayPref,"OP_WI_SCANDOCUMENT")) {
						if("Y".equalsIgnoreCase(showScanDocOption)) {
							JSONArray scanDocJSON = new JSONArray();
							scanDocJSON.add("");
							scanDocJSON.add(genRSB.getString("LABEL_SCAN_DOC" ));
							String isOmniScanIntegrated="";
							try {
								// OmniScanIntegrated defaults to "Y". If reading it throws, the
								// plain scanDoc script is used.
								isOmniScanIntegrated = WDCabinetList.getConfValue(getCabinetName(), "OmniScanIntegrated", "Y");
							} catch(Exception ex) {
								isOmniScanIntegrated="N";
							}
							if(isOmniScanIntegrated.equalsIgnoreCase("Y")) {
								scanDocJSON.add("ScanDocClick()?openOmniScanDocUrl(event):'';");
							}  else {
								scanDocJSON.add("ScanDocClick()?scanDoc(event):'';");
							}
							scanDocJSON.add(null);
							scanDocJSON.add(genRSB.getString("TITLE_WI_SCANDOCUMENT" ));
							documentJSON.add( scanDocJSON);
						}
					}
			}
			} //	end if for isAny DocAddable
			/*
Upload Document
			 */
			if(isUploadDoc.equalsIgnoreCase("Y") && !showDocListInReadMode) {
				// Upload reuses the Documents header when one exists. Otherwise it creates one
				// without a tooltip, so the group appears only once.
				if (documentJSON == null){
					documentJSON = new JSONArray();
					documentJSON.add("");
					documentJSON.add(genRSB.getString("TITLE_DOCTYPES" ));
					documentJSON.add("");
					documentJSON.add(null);
					documentJSON.add("");
					menuBuilder.add(documentJSON);
				}
				JSONArray importDocJSON = new JSONArray();
				importDocJSON.add("");
				importDocJSON.add(genRSB.getString("UPLOAD_DOC" ));
				importDocJSON.add("UploadDocClick()?openUploadDocWin(event):'';");
				importDocJSON.add(null);
				importDocJSON.add("");
				documentJSON.add(importDocJSON);			
			}
		}

		// A non-null comment list adds the entry even when the list is empty, in every view mode.
		if(wdmodel.getCommentList()!=null) {
			JSONArray commentJSON = new JSONArray();
			commentJSON.add("");
			commentJSON.add(genRSB.getString("WI_COMMENT" ));
			commentJSON.add("javascript:CommentWiClick();viewCommentWi();");
			commentJSON.add(null);
			commentJSON.add(genRSB.getString("TITLE_COMMENTS" ));
			menuBuilder.add(commentJSON);
		}

		// Left-side reassign, assign-to-me, release, refer and revoke entries. All are appended to
		// the operations group whose header was added earlier under the same hold and side
		// conditions.
		if(!bHoldWorkitem && !(m_bShowMenuInRIght)) {
			{
				if (!wdmodel.isM_bSharingMode() && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") &&
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) && (!strAssignmentType.equalsIgnoreCase("E")) &&
						currentworkitem.getReferredto().equals("") && !strAssignmentType.equalsIgnoreCase("A")) {
					JSONArray reassignJSON = new JSONArray();
					reassignJSON.add("");
					reassignJSON.add(genRSB.getString("OP_WI_REASSIGN" ));
					reassignJSON.add("clickReassign('S');");
					reassignJSON.add(null);
					reassignJSON.add(genRSB.getString("TITLE_OP_REASSIGN" ));
					operationJSON.add( reassignJSON);
				}
				// Assign-to-me uses the reassign conditions except the sharing check. It also
				// needs the workitem assigned to this user's name and a queue id other than "0".
				if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") && 
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) && (!strAssignmentType.equalsIgnoreCase("E")) && 
						currentworkitem.getReferredto().equals("") && !strAssignmentType.equalsIgnoreCase("A") && assignedTo.equals(getWDSession().getM_objUserInfo().getM_strUserName()) && !currentworkitem.getQueueId().equals("0")) {
					JSONArray LockForMeJSON = new JSONArray();
					LockForMeJSON.add("");
					LockForMeJSON.add(genRSB.getString("LABEL_ASSIGN_TO_ME"));
					LockForMeJSON.add("clickAssignToMe();");
					LockForMeJSON.add(null);
					LockForMeJSON.add(genRSB.getString("LABEL_ASSIGN_TO_ME"));
					operationJSON.add( LockForMeJSON);
				}
				// Release needs assignment type F and queue id "0", together with the read-mode,
				// queue-type, reassignment and referral checks. It has no sharing check.
				if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") &&
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) &&
						currentworkitem.getReferredto().equals("") && strAssignmentType.equalsIgnoreCase("F") && currentworkitem.getQueueId().equals("0")) {
					JSONArray ReleaseJSON = new JSONArray();
					ReleaseJSON.add("");
					ReleaseJSON.add(genRSB.getString("LABEL_RELEASE"));
					ReleaseJSON.add("clickRelease();");
					ReleaseJSON.add(null);
					ReleaseJSON.add(genRSB.getString("LABEL_RELEASE"));
					operationJSON.add( ReleaseJSON);
				}
			}
			if (!"Suspended".equalsIgnoreCase(strWIState)
					&& !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)
					&& (!"I".equalsIgnoreCase(strQueueType))
					&& (!wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32"))
			) {
				if (!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"OP_WI_REFER_REVOKE")) {
					JSONArray referJSON = new JSONArray();
					referJSON.add("");
					referJSON.add(genRSB.getString("OP_WI_REFER"));
					referJSON.add("clickRefer('S');");
					referJSON.add(null);
					referJSON.add(genRSB.getString("TITLE_OP_WI_REFER"));
					operationJSON.add( referJSON);
				}
			} else if (!currentworkitem.getReferredto().equals("")
					&& "Suspended".equalsIgnoreCase(strWIState)
					&& (!"I".equalsIgnoreCase(strQueueType))
					&& (wdmodel.getWorkitem().getTaskId()== null || wdmodel.getWorkitem().getTaskId().isEmpty()) && !wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"OP_WI_REFER_REVOKE")) { 
				JSONArray revokeJSON = new JSONArray();				
				revokeJSON.add("");
				revokeJSON.add(genRSB.getString("OP_WI_REVOKE"));
				revokeJSON.add("RevokeClick()?clickRevoke('S'):'';");
				revokeJSON.add(null);
				revokeJSON.add("");
				operationJSON.add( revokeJSON);	
			}
		}
		// Left-side closing actions. Unhold appears here only for held workitems, and done,
		// introduce, accept/reject and hold only for non-held ones.
		if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (m_bShowMenuInRIght == false)
		) {
			if(toShowInToolBar(strDisplayPref,"OP_WI_ADDCONVERSATION")) {
				JSONArray conversationJSON = new JSONArray();
				conversationJSON.add("");
				conversationJSON.add(genRSB.getString("COMBO_CONVERSATION" ));
				conversationJSON.add("javascript:AddConversationClick()?openConversationWin(event):'';");
				conversationJSON.add(null);
				conversationJSON.add(genRSB.getString("TITLE_COMBO_CONVERSATION" ));
				operationJSON.add(conversationJSON);
			}
			String saveOption = "";
			saveOption = WDCabinetList.getConfValue(getCabinetName(), "HideSaveOption", "N");
			if(bshowSaveOption && !(saveOption.equalsIgnoreCase("Y")) && toShowInToolBar(strDisplayPref,"WD_SAVE")){
				JSONArray saveJSON = new JSONArray();
				saveJSON.add("");
				saveJSON.add(genRSB.getString("OP_WI_SAVEWI"));
				saveJSON.add("javascript:mainSave();");
				saveJSON.add(null);
				saveJSON.add(genRSB.getString("TITLE_SAVE" ));
				menuBuilder.add(saveJSON);
			}
			boolean isDoneIntro = true;
			// Any HideDoneIntro value other than "N" (in any case) hides done and introduce.
			isDoneIntro = WDCabinetList.getConfValue(getCabinetName(), "HideDoneIntro", "N").equalsIgnoreCase("N")?true:false;

			if(bHoldWorkitem  && !wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && toShowInToolBar(strDisplayPref,"WD_UNHOLD")) {
				JSONArray unholdJSON = new JSONArray();
				unholdJSON.add("");
				unholdJSON.add(genRSB.getString("ALT_UNHOLD" ));
				unholdJSON.add("javascript:unholdWI('S');");
				unholdJSON.add(null);
				unholdJSON.add(genRSB.getString("TITLE_UNHOLD" ));
				menuBuilder.add(unholdJSON);
			}
			if(!bHoldWorkitem) {
				// The view mode picks one completion action: introduce for a new workitem, accept
				// and reject in audit mode, and done otherwise. Sharing mode removes all three.
				if((strViewMode.equalsIgnoreCase(WFConstants.NEW_WI_MODE) )){
					if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro){
						JSONArray introduceJSON = new JSONArray();
						introduceJSON.add("");
						introduceJSON.add(genRSB.getString("ALT_INTRODUCE" ));
						introduceJSON.add("javascript:introduceWI();");
						introduceJSON.add(null);
						introduceJSON.add(genRSB.getString("TITLE_DONE" ));
						menuBuilder.add(introduceJSON);
					}
				}else if(strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)){
					if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_ACCEPT_REJECT")){
						JSONArray acceptJSON = new JSONArray();
						acceptJSON.add("");
						acceptJSON.add(genRSB.getString("ALT_ACCEPT" ));
						acceptJSON.add("javascript:setAuditStatus('A');");
						acceptJSON.add(null);
						acceptJSON.add("");
						menuBuilder.add(acceptJSON);
						String rejectOption = "";
						// HideRejectOption "Y" leaves accept alone in audit mode.
						rejectOption = WDCabinetList.getConfValue(getCabinetName(), "HideRejectOption", "N");
						if(!(rejectOption.equalsIgnoreCase("Y"))){
							JSONArray rejectJSON = new JSONArray();
							rejectJSON.add("");
							rejectJSON.add(genRSB.getString("ALT_REJECT" ));
							rejectJSON.add("javascript:setAuditStatus('R');");
							rejectJSON.add(null);
							rejectJSON.add("");
							menuBuilder.add(rejectJSON);
						}
					}
				}else if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro) { 
					JSONArray doneJSON = new JSONArray();
					doneJSON.add("");
					doneJSON.add(genRSB.getString("OP_WI_DONE" ));
					doneJSON.add("javascript:done();");
					doneJSON.add(null);
					doneJSON.add(genRSB.getString("TITLE_DONE" ));
					menuBuilder.add(doneJSON);
				}
				// Hold is offered in every non-held mode that reaches here, except activity type
				// "32".
				if(!wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && toShowInToolBar(strDisplayPref,"WD_HOLD")) {
					JSONArray introduceJSON = new JSONArray();
					introduceJSON.add("");
					introduceJSON.add(genRSB.getString("ALT_HOLD" ));
					introduceJSON.add("javascript:holdWI('S');");
					introduceJSON.add(null);
					introduceJSON.add(genRSB.getString("TITLE_HOLD" ));
					menuBuilder.add(introduceJSON);
				}
			}		
		}

		// Navigation needs a batch flag other than "N", CalledFrom "P", a queue type other than F
		// and a caller other than search. For example, a QueueType parameter of "T" forces the
		// batch flag to "N" and hides both buttons.
		if (!strBatchFlag.equalsIgnoreCase("N")) {
			if(strCalledFrom.equalsIgnoreCase("P") && !isFifo && !isSearch)
				renderPrev = true;
			if(strCalledFrom.equalsIgnoreCase("P") && !isFifo && !isSearch)
				renderNext = true;
		}


		if (!strBatchFlag.equalsIgnoreCase("N")) {
			if(strCalledFrom.equalsIgnoreCase("P") && !isFifo && !isSearch  && toShowInToolBar(strDisplayPref,"WD_PREV")){
				renderPrev = true;
			}
			if(strCalledFrom.equalsIgnoreCase("P") && !isFifo && !isSearch  && toShowInToolBar(strDisplayPref,"WD_PREV")){
				renderNext = true;
			}
		}
		String isMultipleDocWindow = "N";
		// "Y" adds a launcher entry for a separate document window.
		isMultipleDocWindow = WDCabinetList.getConfValue(getCabinetName(), "MultipleDocWindow", "N");
		if(isMultipleDocWindow.equalsIgnoreCase("Y"))
		{
			JSONArray docJSON = new JSONArray();
			docJSON.add("");
			docJSON.add(genRSB.getString("LABEL_LAUNCH_DOCUMENT" ));
			docJSON.add("javascript:launchDocumentWin('N');" );
			docJSON.add(null);
			docJSON.add("");
			menuBuilder.add(docJSON);
		}
		// Close is added on every build. With ShowMenuInRight, the right-side groups follow it.
		JSONArray closeJSON = new JSONArray();
		closeJSON.add("");
		closeJSON.add(genRSB.getString("OP_WI_CLOSEWI" ));
		closeJSON.add("javascript:closeWorkdesk();");
		closeJSON.add(null);
		closeJSON.add(genRSB.getString("TITLE_CLOSE" ));
		menuBuilder.add(closeJSON);

		// Right-side search group, with the same content and conditions as the left-side one,
		// placed after Close.
		if(!wdmodel.isM_bSharingMode() && (m_bShowMenuInRIght == true)) {

			JSONArray searchJSON = new JSONArray();
			searchJSON.add("");
			searchJSON.add(genRSB.getString("BUTTON_SEARCH" ));
			searchJSON.add("");
			searchJSON.add(null);
			searchJSON.add(genRSB.getString("TITLE_SEARCH" ));
			menuBuilder.add(searchJSON);
			if(toShowInToolBar(strDisplayPref,"OP_WI_SEARCH")) {
				JSONArray searchWiJSON = new JSONArray();
				searchWiJSON.add("");
				searchWiJSON.add(genRSB.getString("SCREENHEADER_WORKITEM" ));
				searchWiJSON.add("javascript:QueryClick()?openSearchWin(event):'';");
				searchWiJSON.add(null);
				searchWiJSON.add(genRSB.getString("TITLE_SEARCH_WORKITEM" ));
				searchJSON.add(searchWiJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_SEARCH_DOCUMENT")) {
				JSONArray searchDocJSON = new JSONArray();
				searchDocJSON.add("");
				searchDocJSON.add(genRSB.getString("TITLE_DOCTYPES" ));
				searchDocJSON.add("javascript:SearchDocClick()?searchDoc(event):'';");
				searchDocJSON.add(null);
				searchDocJSON.add(genRSB.getString("TITLE_SEARCH_DOCUMENT" ));
				searchJSON.add(searchDocJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_SEARCH_FOLDER")) {
				JSONArray searchFolderJSON = new JSONArray();
				searchFolderJSON.add("");
				searchFolderJSON.add(genRSB.getString("LABEL_FOLDER" ));
				searchFolderJSON.add("javascript:SearchFolderClick()?searchFolder(event):'';");
				searchFolderJSON.add(null);
				searchFolderJSON.add(genRSB.getString("TITLE_SEARCH_FOLDER" ));
				searchJSON.add(searchFolderJSON);
			}
			if(wdmodel.getDataDefObj() != null) {
				if(!wdmodel.getDataDefObj().getDataClassName().equals("")) {
					JSONArray dataClassJSON = new JSONArray();
					dataClassJSON.add("");
					dataClassJSON.add(genRSB.getString("LABEL_ON_DATACLASS" ));
					dataClassJSON.add("javascript:dataClassSearch('N');");
					dataClassJSON.add(null);
					dataClassJSON.add("");
					searchJSON.add(dataClassJSON);
				}else if(wdmodel.getDataDefObj().getIsGlobalIndex().equalsIgnoreCase("Y")) {
					JSONArray dataClassJSON = new JSONArray();
					dataClassJSON.add("");
					dataClassJSON.add(genRSB.getString("LABEL_ON_GLOBALINDEX" ));
					dataClassJSON.add("javascript:globalIndexSearch('N');");
					dataClassJSON.add(null);
					dataClassJSON.add("");
					searchJSON.add(dataClassJSON);
				}
			}
		}	

		// Right-side operations header. The later right-side blocks fill this same operationJSON,
		// which the left-side header block skipped because it needs ShowMenuInRight false.
		if (!bHoldWorkitem && (m_bShowMenuInRIght == true)) {
			operationJSON.add("");
			operationJSON.add(genRSB.getString("LABEL_OPERATIONS" ));
			operationJSON.add("");
			operationJSON.add("");
			operationJSON.add(genRSB.getString("TITLE_OPERATIONS" ));
			menuBuilder.add(operationJSON);
			if(toShowInToolBar(strDisplayPref,"OP_WI_PROPERTIES") && ((wdmodel.getWorkitem().getTaskId()== null) || wdmodel.getWorkitem().getTaskId().isEmpty())) {
				JSONArray propertiesJSON = new JSONArray();
				propertiesJSON.add("");
				propertiesJSON.add(genRSB.getString("WI_PROPERTIES" ));
				propertiesJSON.add("javascript:WIPropertiesClick()?openProperties('S',event):'';");
				propertiesJSON.add(null);
				propertiesJSON.add(genRSB.getString("TITLE_WI_PROPERTIES" ));
				operationJSON.add(propertiesJSON);
			}
			if(toShowInToolBar(strDisplayPref,"OP_WI_PREFERENCE")) {
			
			}
			if(toShowInToolBar(strDisplayPref,"OP_WI_LINKEDWI") && ((wdmodel.getWorkitem().getTaskId()== null) || wdmodel.getWorkitem().getTaskId().isEmpty())) {
				JSONArray linkedJSON = new JSONArray();
				linkedJSON.add("");
				linkedJSON.add(genRSB.getString("WI_LINKEDWI" ));
				linkedJSON.add("javascript:LinkedWiClick()?viewLinkedWi(event):'';");
				linkedJSON.add(null);
				linkedJSON.add(genRSB.getString("TITLE_WI_LINKEDWI" ));
				operationJSON.add(linkedJSON);
			}
		}
		// Right-side reassign, assign-to-me, release, refer and revoke rules match the left-side
		// block and append to the same operations group.
		if (!bHoldWorkitem && (m_bShowMenuInRIght == true)) {
			{
				if (!wdmodel.isM_bSharingMode() && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") &&
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) && (!strAssignmentType.equalsIgnoreCase("E")) &&
						currentworkitem.getReferredto().equals("") && !strAssignmentType.equalsIgnoreCase("A")) {
					JSONArray reassignJSON = new JSONArray();
					reassignJSON.add("");
					reassignJSON.add(genRSB.getString("OP_WI_REASSIGN" ));
					reassignJSON.add("clickReassign('S');");
					reassignJSON.add(null);
					reassignJSON.add(genRSB.getString("TITLE_OP_REASSIGN" ));
					operationJSON.add( reassignJSON);
				}
				if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") && 
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) && (!strAssignmentType.equalsIgnoreCase("E")) && 
						currentworkitem.getReferredto().equals("") && !strAssignmentType.equalsIgnoreCase("A") && assignedTo.equals(getWDSession().getM_objUserInfo().getM_strUserName()) && !currentworkitem.getQueueId().equals("0")) {
					JSONArray LockForMeJSON = new JSONArray();
					LockForMeJSON.add("");
					LockForMeJSON.add(genRSB.getString("LABEL_ASSIGN_TO_ME"));
					LockForMeJSON.add("clickAssignToMe();");
					LockForMeJSON.add(null);
					LockForMeJSON.add(genRSB.getString("LABEL_ASSIGN_TO_ME"));
					operationJSON.add( LockForMeJSON);
				}
				if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && !strQueueType.equalsIgnoreCase("I") && !strQueueType.equalsIgnoreCase("F") &&
						(strAllowReassingment.equalsIgnoreCase("Y") || strQueueType.equalsIgnoreCase("U")) &&
						currentworkitem.getReferredto().equals("") && strAssignmentType.equalsIgnoreCase("F") && currentworkitem.getQueueId().equals("0")) {
					JSONArray ReleaseJSON = new JSONArray();
					ReleaseJSON.add("");
					ReleaseJSON.add(genRSB.getString("LABEL_RELEASE"));
					ReleaseJSON.add("clickRelease();");
					ReleaseJSON.add(null);
					ReleaseJSON.add(genRSB.getString("LABEL_RELEASE"));
					operationJSON.add( ReleaseJSON);
				}
			}
			if (!"Suspended".equalsIgnoreCase(strWIState)
					&& !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)
					&& (!"I".equalsIgnoreCase(strQueueType))
					&& (!wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32"))
			)
			{
				if (!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"OP_WI_REFER_REVOKE")) {
					JSONArray referJSON = new JSONArray();
					referJSON.add("");
					referJSON.add(genRSB.getString("OP_WI_REFER"));
					referJSON.add("clickRefer('S');");
					referJSON.add(null);
					referJSON.add(genRSB.getString("TITLE_OP_WI_REFER"));
					operationJSON.add( referJSON);
				}
			} else if (!currentworkitem.getReferredto().equals("")
					&& "Suspended".equalsIgnoreCase(strWIState)
					&& (!"I".equalsIgnoreCase(strQueueType))
					&& (wdmodel.getWorkitem().getTaskId() == null || wdmodel.getWorkitem().getTaskId().isEmpty()) && !wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"OP_WI_REFER_REVOKE")) { 
				JSONArray revokeJSON = new JSONArray();				
				revokeJSON.add("");
				revokeJSON.add(genRSB.getString("OP_WI_REVOKE"));
				revokeJSON.add("RevokeClick()?clickRevoke('S'):'';");
				revokeJSON.add(null);
				revokeJSON.add("");
				operationJSON.add( revokeJSON);	
			}
		}

		// Right-side conversation, save and completion entries follow the same rules as the
		// left-side block.
		if (!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (m_bShowMenuInRIght == true)
		) {
			if(toShowInToolBar(strDisplayPref,"OP_WI_ADDCONVERSATION")) {
				JSONArray conversationJSON = new JSONArray();
				conversationJSON.add("");
				conversationJSON.add(genRSB.getString("COMBO_CONVERSATION" ));
				conversationJSON.add("javascript:AddConversationClick()?openConversationWin(event):'';");
				conversationJSON.add(null);
				conversationJSON.add(genRSB.getString("TITLE_COMBO_CONVERSATION" ));
				operationJSON.add(conversationJSON);
			}
			String saveOption = "";
			saveOption = WDCabinetList.getConfValue(getCabinetName(), "HideSaveOption", "N");
			if(bshowSaveOption && !(saveOption.equalsIgnoreCase("Y")) && toShowInToolBar(strDisplayPref,"WD_SAVE")){
				JSONArray saveJSON = new JSONArray();
				saveJSON.add("");
				saveJSON.add(genRSB.getString("OP_WI_SAVEWI"));
				saveJSON.add("javascript:mainSave();");
				saveJSON.add(null);
				saveJSON.add(genRSB.getString("TITLE_SAVE" ));
				menuBuilder.add(saveJSON);
			}
			boolean isDoneIntro = true;
			isDoneIntro = WDCabinetList.getConfValue(getCabinetName(), "HideDoneIntro", "N").equalsIgnoreCase("N")?true:false;

			if(bHoldWorkitem  && !wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && toShowInToolBar(strDisplayPref,"WD_UNHOLD")) {
				JSONArray unholdJSON = new JSONArray();
				unholdJSON.add("");
				unholdJSON.add(genRSB.getString("ALT_UNHOLD" ));
				unholdJSON.add("javascript:unholdWI('S');");
				unholdJSON.add(null);
				unholdJSON.add(genRSB.getString("TITLE_UNHOLD" ));
				menuBuilder.add(unholdJSON);
			}
			if(!bHoldWorkitem) {
				if((strViewMode.equalsIgnoreCase(WFConstants.NEW_WI_MODE) )){
					if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro){
						JSONArray introduceJSON = new JSONArray();
						introduceJSON.add("");
						introduceJSON.add(genRSB.getString("ALT_INTRODUCE" ));
						introduceJSON.add("javascript:introduceWI();");
						introduceJSON.add(null);
						introduceJSON.add(genRSB.getString("TITLE_DONE" ));
						menuBuilder.add(introduceJSON);
					}
				}else if(strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)){
					if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_ACCEPT_REJECT")){
						JSONArray acceptJSON = new JSONArray();
						acceptJSON.add("");
						acceptJSON.add(genRSB.getString("ALT_ACCEPT" ));
						acceptJSON.add("javascript:setAuditStatus('A');");
						acceptJSON.add(null);
						acceptJSON.add("");
						menuBuilder.add(acceptJSON);
						String rejectOption = "";
						rejectOption = WDCabinetList.getConfValue(getCabinetName(), "HideRejectOption", "N");
						if(!(rejectOption.equalsIgnoreCase("Y"))){
							JSONArray rejectJSON = new JSONArray();
							rejectJSON.add("");
							rejectJSON.add(genRSB.getString("ALT_REJECT" ));
							rejectJSON.add("javascript:setAuditStatus('R');");
							rejectJSON.add(null);
							rejectJSON.add("");
							menuBuilder.add(rejectJSON);
						}
					}
				}else if(!wdmodel.isM_bSharingMode() && toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro) { 
					JSONArray doneJSON = new JSONArray();
					doneJSON.add("");
					doneJSON.add(genRSB.getString("OP_WI_DONE" ));
					doneJSON.add("javascript:done();");
					doneJSON.add(null);
					doneJSON.add(genRSB.getString("TITLE_DONE" ));
					menuBuilder.add(doneJSON);
				}
				if(!wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && toShowInToolBar(strDisplayPref,"WD_HOLD")) {
					JSONArray introduceJSON = new JSONArray();
					introduceJSON.add("");
					introduceJSON.add(genRSB.getString("ALT_HOLD" ));
					introduceJSON.add("javascript:holdWI('S');");
					introduceJSON.add(null);
					introduceJSON.add(genRSB.getString("TITLE_HOLD" ));
					menuBuilder.add(introduceJSON);
				}
			}		
		}
		//Action menu start
		if(!strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)&& !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (!bHoldWorkitem) && (m_bShowMenuInRIght == true))
		{
			// Right-side actions use the same 1000-entry limit, report flag and sharing filter as
			// the left-side group, and come last in the menu.
			ArrayList actionList = wdmodel.getActionList(); 
			JSONArray actionJSON = new JSONArray();

			if(actionList.size()>0) {
				actionJSON.add("");
				actionJSON.add(genRSB.getString("TITLE_ACTIONS" ));
				actionJSON.add("");
				actionJSON.add(null);
				actionJSON.add("");
				menuBuilder.add(actionJSON);
			}

			Iterator actionIterator = actionList.iterator();
			int actionCount = 0;
			int displayedActions = 0;
			displayedActions = 1000;
			boolean moreActions = false;
			JSONArray actionArray = null;
			JSONArray newActionArray = new JSONArray();
			JSONObject actionObject = null;
			while(actionIterator.hasNext()) {				
				WFActions action = (WFActions)actionIterator.next();				
				Iterator actionsList = action.getRule_action_list().iterator();							
				boolean isGenerateRep = false;
				while(actionsList.hasNext()) {
					WFRuleAction rlaction = (WFRuleAction)actionsList.next();
					int operator = Integer.parseInt(rlaction.getOperator());
					TriggerInterface trigger = rlaction.getRuleActionTrigger();
					if(operator==15 && trigger.getTriggerType().equalsIgnoreCase("G")) {
						isGenerateRep = true;
						break;
					}									
				}				
				if(actionCount<displayedActions) {
					if(!(wdmodel.isM_bSharingMode() && ("submit".equalsIgnoreCase(action.getName()) || "release".equalsIgnoreCase(action.getName()))))
					{	
						actionArray = new JSONArray();
						actionArray.add("");
						actionArray.add(action.getName());
						String encActionName = action.getName();
						try {
							encActionName = URLEncoder.encode(action.getName(), "UTF-8");
							encActionName = encActionName.replace("+","%20");
							if(isGenerateRep) {
								actionArray.add("javascript:executeActionClick('"+encActionName+"')?executeAction('"+action.getIndex()+"','Y'):'';");
							}  else {
								actionArray.add("javascript:executeActionClick('"+encActionName+"')?executeAction('"+action.getIndex()+"'):'';");
							}
							actionArray.add(null);
							actionArray.add(genRSB.getString("TITLE_ACTION_CLICK") + " "+encActionName);
							actionJSON.add(actionArray);
						} catch(Exception ex) {
						}

					}


				} else if(actionCount>=displayedActions) {
					if(!(wdmodel.isM_bSharingMode() && ("submit".equalsIgnoreCase(action.getName()) || "release".equalsIgnoreCase(action.getName()))))
					{
						actionObject = new JSONObject();
						try {
							actionObject.put("name",URLEncoder.encode(action.getName(), "UTF-8").replace("+","%20"));
						} catch(Exception ex) {
						}

						actionObject.put("index",action.getIndex());
						if(isGenerateRep){
							actionObject.put("isGenRep","Y");
						}else{
							actionObject.put("isGenRep","N");
						}
						newActionArray.add(actionObject);
					}
					moreActions=true;
				}
				actionCount++;
			}
			if(moreActions){
				actionArray = new JSONArray();
				actionArray.add("");
				actionArray.add(genRSB.getString("ALT_MORE_ACTIONS" ));
				actionArray.add("javascript:showActions(" +newActionArray.toString()+");return false;");
				actionArray.add(null);
				actionArray.add(null);
				actionJSON.add(actionArray);
			}
		}
		//Action Menu Ended
		return  menuBuilder.toString();
	}

	/**
	 * Builds a smaller flat menu as JSON text on every call, with no caching. Entries are mostly
	 * three-element arrays of label, script and tooltip, with no groups. All actions collapse into
	 * one Actions entry whose script passes a JSON list to showActions, and actions containing
	 * operator 14 are dropped. Hold state and sharing mode are not checked, and action names are
	 * not URL-encoded here.
	 */
	public String getMenuStringEm()
	{
		JSONArray menuBuilder = new JSONArray();
		ServletRequest request = (ServletRequest) getFacesContext().getExternalContext().getRequest();
		ResourceBundle genRSB = getRSB();
		String strViewMode = wdmodel.getViewMode();
		wdmodel.getWorkitem();
		// Fixed to false, so the unhold block below is never reached and every non-read mode gets
		// its completion action.
		boolean bHoldWorkitem = false;
		String[] strDisplayPref = getWDSession().getM_objPreferences().getWorkdeskSettings(0);

		if(!strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE) && !strViewMode.equalsIgnoreCase(WFConstants.READ_MODE) && (!bHoldWorkitem)
		) {
			
			ArrayList actionList = wdmodel.getActionList(); 
			JSONArray actionJSON = new JSONArray();
			if(actionList.size()>0) {
				actionJSON.add(genRSB.getString("TITLE_ACTIONS" ));

				JSONArray actionArray  = new JSONArray();

				Iterator actionIterator = actionList.iterator();
				JSONObject actionObject=null;
				while(actionIterator.hasNext()) {				
					WFActions action = (WFActions)actionIterator.next();				
					Iterator actionsList = action.getRule_action_list().iterator();				
					boolean showFlag = true;				
					boolean isGenerateRep = false;
					// Scanning stops at the first operator 14, or at the first operator 15 with
					// trigger "G". So an action listing 15/G before 14 is still shown, with
					// isGenRep "Y".
					while(actionsList.hasNext()) {
						WFRuleAction rlaction = (WFRuleAction)actionsList.next();
						// A non-numeric operator throws NumberFormatException out of this method.
						int operator = Integer.parseInt(rlaction.getOperator());
						// Actions containing operator 14 are not listed
						if(operator==14) {
							showFlag = false;
							break;
						}
						if(operator==15) {
							TriggerInterface trigger = rlaction.getRuleActionTrigger();
							if(trigger.getTriggerType().equalsIgnoreCase("G")) {
								isGenerateRep = true;
								break;
							}

						}
					}				
					if(showFlag) {
						
						actionObject = new JSONObject();
						actionObject.put("name",action.getName());
						actionObject.put("index",action.getIndex());
						if(isGenerateRep){
							actionObject.put("isGenRep","Y");
						}else{
							actionObject.put("isGenRep","N");
						}
						actionArray.add(actionObject);
					}
				}
				// Added after the title, giving the entry [Actions, script, Actions].
				actionJSON.add("javascript:showActions(" +actionArray.toString()+") ; return false;");
				
				actionJSON.add(genRSB.getString("TITLE_ACTIONS" ));
				
				menuBuilder.add(actionJSON);
			}
		}

	
		if(wdmodel.getCommentList()!=null) {
			JSONArray commentJSON = new JSONArray();
			commentJSON.add(genRSB.getString("WI_COMMENT" ));
			commentJSON.add("javascript:CommentWiClick();viewCommentWi();");
			commentJSON.add(genRSB.getString("TITLE_COMMENTS" ));
			menuBuilder.add(commentJSON);
		}
		if(!strViewMode.equalsIgnoreCase(WFConstants.READ_MODE)) {
			String saveOption = "";
			saveOption = WDCabinetList.getConfValue(getCabinetName(), "HideSaveOption", "N");
			// Unlike prepareMenuString, save here checks only HideSaveOption and the WD_SAVE
			// preference, not collaboration ownership.
			if(!(saveOption.equalsIgnoreCase("Y"))&&toShowInToolBar(strDisplayPref,"WD_SAVE")) {
				JSONArray saveJSON = new JSONArray();
				saveJSON.add(genRSB.getString("OP_WI_SAVEWI"));
				saveJSON.add("javascript:mainSave();");
				saveJSON.add( genRSB.getString("TITLE_SAVE" ));
				menuBuilder.add(saveJSON);
			}
			boolean isDoneIntro = true;
			isDoneIntro = WDCabinetList.getConfValue(getCabinetName(), "HideDoneIntro", "N").equalsIgnoreCase("N")?true:false;

			if(bHoldWorkitem  && !wdmodel.getWorkitem().getActivityType().equalsIgnoreCase("32") && toShowInToolBar(strDisplayPref,"WD_UNHOLD")) {
				JSONArray unholdJSON = new JSONArray();
				unholdJSON.add("");
				unholdJSON.add(genRSB.getString("ALT_UNHOLD" ));
				unholdJSON.add("javascript:unholdWI();");
				unholdJSON.add(null);
				unholdJSON.add(genRSB.getString("TITLE_UNHOLD" ));
				menuBuilder.add(unholdJSON);
			}
			if(!bHoldWorkitem) {
				// Introduce for a new workitem, accept and reject in audit mode, and done
				// otherwise. The reject entry carries no tooltip element.
				if(strViewMode.equalsIgnoreCase(WFConstants.NEW_WI_MODE)) {
					if(toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro){
						JSONArray introduceJSON = new JSONArray();
						introduceJSON.add(genRSB.getString("ALT_INTRODUCE" ));
						introduceJSON.add("javascript:introduceWI();");
						introduceJSON.add(genRSB.getString("TITLE_DONE" ));
						menuBuilder.add(introduceJSON);
					}					
				}else if(strViewMode.equalsIgnoreCase(WFConstants.AUDIT_MODE)){
					if(toShowInToolBar(strDisplayPref,"WD_ACCEPT_REJECT")) {
						JSONArray acceptJSON = new JSONArray();
						acceptJSON.add(genRSB.getString("ALT_ACCEPT" ));
						acceptJSON.add("javascript:setAuditStatus(\"A\");");
						acceptJSON.add(genRSB.getString("TITLE_DONE" ));
						menuBuilder.add(acceptJSON);
						String rejectOption = "";
						rejectOption = WDCabinetList.getConfValue(getCabinetName(), "HideRejectOption", "N");
						if(!(rejectOption.equalsIgnoreCase("Y"))){
							JSONArray rejectJSON = new JSONArray();
							rejectJSON.add(genRSB.getString("ALT_REJECT" ));
							rejectJSON.add("javascript:setAuditStatus(\"R\");");
							menuBuilder.add(rejectJSON);
						}
					}
				}else if(toShowInToolBar(strDisplayPref,"WD_DONE_INTRO") && isDoneIntro ) {
					JSONArray doneJSON = new JSONArray();
					doneJSON.add(genRSB.getString("OP_WI_DONE" ));
					doneJSON.add("javascript:done();");
					doneJSON.add(genRSB.getString("TITLE_DONE" ));
					menuBuilder.add(doneJSON);
				}				
			}
		}
	
		return menuBuilder.toString();
	}

	/**
	 * Linear, case-insensitive membership test. It returns false for an empty array and skips null
	 * elements, but a null array throws.
	 */
	public boolean toShowInToolBar(String[] strShowarray,String strOption){
		for(int i=0;i<strShowarray.length;i++){
			if(strOption.equalsIgnoreCase(strShowarray[i]))
				return true;
		}
		return false;
	}

	/**
	 * Exchanges two positions of the given array in place. Indexes outside the array throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void swap(String[] interfaceList,int pos1,int pos2){
		String temp = null;
		temp = interfaceList[pos1];
		interfaceList[pos1] = interfaceList[pos2];
		interfaceList[pos2] = temp;
	}
	/**
	 * Returns the live SAPDefName array filled by getInterFaces, not a copy. Flagged SAP names sit
	 * at the front, and hidden ones sit at their slot index.
	 */
	public String[] getSapDefName(){
		return SAPDefName;
	}
	public String getStrAllowReassingment() {
		return strAllowReassingment;
	}
	public void setStrAllowReassingment(String strAllowReassingment) {
		this.strAllowReassingment = strAllowReassingment;
	}
	/**
	 * Returns the text built at construction. It is not rebuilt here.
	 */
	public String getM_strMenuString() {
		return m_strMenuString;
	}
	public void setM_strMenuString(String strMenuString) {
		this.m_strMenuString = strMenuString;
	}
	public int getM_iInterfaces() {
		return m_iInterfaces;
	}
	public void setM_iInterfaces(int interfaces) {
		m_iInterfaces = interfaces;
	}
	/**
	 * This initializer runs before the constructor body, so the value the constructor reads from
	 * configuration is the one prepareMenuString sees.
	 */
	private boolean m_bShowMenuInRIght = false;
	public boolean isM_bShowMenuInRIght() {
		return m_bShowMenuInRIght;
	}
	/**
	 * Changing this after construction does not rebuild m_strMenuString.
	 */
	public void setM_bShowMenuInRIght(boolean showMenuInRIght) {
		m_bShowMenuInRIght = showMenuInRIght;
	}
}
