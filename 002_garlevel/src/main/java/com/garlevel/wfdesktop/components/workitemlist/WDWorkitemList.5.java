package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.helper.WDRightsImpl;
import com.garlevel.wfdesktop.baseclasses.GeneralPreferences;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * View-scoped JSF bean behind the work item list page. It keeps per-view flags and rights and
 * rebuilds the two option menus from the user's inner preference items.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable
{
	
	//---Session Handling Variable---
			private WDSession m_objWDSession;
//--- Bean Variables,getter & setter variables for String ---
		
		//---Panels & Inner Preferences---
		private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
		private boolean m_bAuthorizedFlag = false;
		/**
		 * Mode flag compared with "2" and "3" in setInnerPreferences. Those values hide Set Filter
		 * and change Show Count; any other value, including this default, leaves them in their
		 * normal state.
		 */
		private String m_strFlag = "1";
		/**
		 * The option flags are compared case-insensitively with "Y". An empty default therefore
		 * keeps the matching option unrendered until a setter stores "Y".
		 */
		private String m_strShowFilter = "Y";
		/**
		 * Empty until set, so the New option stays hidden by default.
		 */
		private String m_strNewBtnFlag = "";
        private String m_strInitiateBtnFlag = "";
		private String m_strDoneBtnFlag = "";
		private String m_strDeleteBtnFlag = "";
		private String m_strPropertyBtnFlag = "";
		private String m_strReminderBtnFlag = "";
		private String m_strSaveBtnFlag = "";
		private String m_strPriorityBtnFlag = "";
		private String m_strAdhocRoutingFlag = "";
		private String m_strUnlockFlag = "";
		/**
		 * Only the value "PM" lets Adhoc Routing and Unlock render, and only when their own flag
		 * and right also allow it.
		 */
		private String m_strWListMode = "";
		/**
		 * Created lazily from the session on the first menu build and then reused for every later
		 * rights check.
		 */
		private WDRightsImpl m_objRightsImp = null;
        private String m_strHoldFlag = "";
		private String m_strUnholdFlag = "";

		/*
		 * Builds the inner preference panels of the work item list, laying out the option
		 * links and their disabled counterparts according to the user's preference items and rights.
		 */
		public void setInnerPreferences(){
			// Both panels are looked up by full client id. If a form or panel id changes, lookup
			// returns null and a detached grid is built instead, which never reaches the current
			// view.
			UIViewRoot viewRoot=FacesContext.getCurrentInstance().getViewRoot();
			HtmlPanelGrid pnlInnerPref=(HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:panel:pnlinnerPref");
			HtmlPanelGrid pnlInnerPref2=(HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:panel2:pnlinnerPref2");
			// Rights need the session, so they cannot be created at field initialisation. They are
			// built on first use here.
			if(m_objRightsImp==null)
		 		{
		 			 m_objRightsImp = new WDRightsImpl(m_objWDSession);
		 		}
		    // Reused panels are emptied first, so a rebuild replaces the options instead of adding
		    // a second copy.
		    if(pnlInnerPref!=null){
		    	pnlInnerPref.getChildren().clear();
			}
		    else{
		    	pnlInnerPref=new HtmlPanelGrid();
		    }
		    if(pnlInnerPref2!=null){
		    	pnlInnerPref2.getChildren().clear();
			}
		    else{
		    	pnlInnerPref2=new HtmlPanelGrid();
		    }
			// Children of the first panel hold the work item options. Entries are appended in
			// preference order.
			List lstPanels = pnlInnerPref.getChildren();//get the children Panels of it.
			lstPanels.clear();
			// Children of the second panel hold the worklist options: filter, count, reminder
			// list, preferences and save.
			List lstPanels2 = pnlInnerPref2.getChildren();//get the children Panels of it.
			lstPanels2.clear();
		    
	    	// Both grids get the same absolute top placement and full width, so the two menus line
	    	// up when shown.
	    	pnlInnerPref.setCellspacing("1");
	    	pnlInnerPref.setCellpadding("1");
	    	pnlInnerPref.setWidth("100%");
	    	pnlInnerPref.setStyle("top:0px;position:absolute;");
	    	
	    	pnlInnerPref2.setCellspacing("1");
	    	pnlInnerPref2.setCellpadding("1");
	    	pnlInnerPref2.setWidth("100%");
	    	pnlInnerPref2.setStyle("top:0px;position:absolute;");
            //One entry is added per configured inner preference item.
			ArrayList arrInnerPref = m_objWDSession.getM_objPreferences().getM_arrInnerPrefItems();
					
			// With no preference items, the panels have already been cleared but the setters at
			// the end are skipped. The bean keeps whatever panels it held before.
			if(arrInnerPref != null)
			{
				GeneralPreferences objGenPref = null;
				
				//---variable declaration for disable as well as enable labels
				HtmlOutputLabel enablelabel = null;
		    	HtmlOutputLabel disablelabel = null;
		    	HtmlOutputLabel disablelabel3 = null;
		    	HtmlOutputLabel disablelabel4 = null;
		    	
		    	//---variable declaration for editable panel
		    	HtmlPanelGroup pnlGroup = null;
		    	HtmlPanelGroup pnlGroup2 = null;
		    	
				// Parsed from each item's display value. This number alone picks which option is
				// built and which panel receives it.
				int iDisplayVal;
				
				// One column, so every added group or separator takes a row of its own.
				pnlInnerPref.setColumns(1);
				pnlInnerPref2.setColumns(1);
			//---Horizontal line
				HtmlOutputLabel lHorizontal = new HtmlOutputLabel();
		    	lHorizontal.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal.setId("hLine");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal2 = new HtmlOutputLabel();
		    	lHorizontal2.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal2.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal2.setId("hLine2");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal3 = new HtmlOutputLabel();
		    	lHorizontal3.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal3.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal3.setId("hLine3");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal4 = new HtmlOutputLabel();
		    	lHorizontal4.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal4.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal4.setId("hLine4");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal5 = new HtmlOutputLabel();
		    	lHorizontal5.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal5.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal5.setId("hLine5");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal6 = new HtmlOutputLabel();
		    	lHorizontal6.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal6.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal6.setId("hLine6");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal7 = new HtmlOutputLabel();
		    	lHorizontal7.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal7.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal7.setId("hLine7");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal8 = new HtmlOutputLabel();
		    	lHorizontal8.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal8.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal8.setId("hLine8");
		    	
		    	//---Horizontal line
				HtmlOutputLabel lHorizontal9 = new HtmlOutputLabel();
		    	lHorizontal9.setStyle("width:130px;border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;position:absolute;left:-10px;");
		    	lHorizontal9.setValue("<hr width=\"100%\" style=\"border: 0px;height: 1px;color: #eee;background-color: #eee;font-size: 2px;\"/>");
		    	lHorizontal9.setId("hLine9");
		    	// Created once, outside the loop. Only the Save option uses it, to place its
		    	// labels and arrow image side by side.
		    	HtmlPanelGrid pgWrapper = new HtmlPanelGrid();
		    	// Becomes the column class of both single-column grids at the end.
		    	StringBuffer sbColClass = new StringBuffer();
		    	sbColClass.append("wdwidth100");
		    	
		    	
				pnlGroup = new HtmlPanelGroup();
				pnlGroup2 = new HtmlPanelGroup();
				
				disablelabel3 = new HtmlOutputLabel();
				disablelabel4 = new HtmlOutputLabel();
				
				// Header groups are added before any option, so each menu always starts with its
				// title. This holds even when no option renders.
				pnlGroup.setRendered(true);
				disablelabel3.setId("WIOptHeader");
				disablelabel3.setStyleClass("toolbarbg");
				disablelabel3.setStyle("width:100%;font-size: 12px;padding-left:0px !important;");
				disablelabel3.setValue(WDUtility.GetRSBMessage("LABEL_WORKITEM_OPTIONS", "WDGEN"));
				pnlGroup.getChildren().add(disablelabel3);
				lstPanels.add(pnlGroup);
				
				disablelabel4.setId("WLOptHeader");
				disablelabel4.setStyleClass("toolbarbg");
				disablelabel4.setStyle("width:100%;font-size: 12px;padding-left:0px !important;");
				disablelabel4.setValue(WDUtility.GetRSBMessage("LABEL_WORKLIST_OPTIONS", "WDGEN"));
				pnlGroup2.getChildren().add(disablelabel4);
				lstPanels2.add(pnlGroup2);
				
				// List order decides the order of options in both menus. Each item adds to the
				// first or the second panel, never to both.
				for(int iCount=0;iCount<arrInnerPref.size();iCount++)
				{
					objGenPref = (GeneralPreferences) arrInnerPref.get(iCount);
					pnlGroup = new HtmlPanelGroup();
					enablelabel = new HtmlOutputLabel();
					disablelabel = new HtmlOutputLabel();
					
					// A display value that is not an integer throws NumberFormatException and
					// stops the whole build, including the final setters. An integer with no
					// matching case falls to default and adds nothing.
					iDisplayVal = Integer.parseInt(objGenPref.getM_strDisplayValue());
					
					// Every option group carries an enabled, clickable label and usually a
					// disabled twin. The twin starts with display:none, and the page script shows
					// one or the other. Keep the ids unchanged, because the script addresses the
					// labels by id.
					switch (iDisplayVal) {
					
					case 1:
						//---INITIATE WORKITEM
						if(m_strInitiateBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("4")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewInitiate");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Initiate',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewInitiate");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px;");
						disablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 2:
						//---NEW WORKITEM
						if(m_strNewBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("2")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewShow");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("newWorkitemClick();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 12px");
						enablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewShow");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display:none;font-size: 12px");
						disablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 3:
						//---DONE
						if(m_strDoneBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("3")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("NewDone");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Done',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 12px");
						enablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewDone");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 12px");
						disablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					// Revoke has no rights check and always renders. Its enabled label also starts
					// hidden, so only client script can reveal it.
					case 4:
						enablelabel.setId("Revoke");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Revoke',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableRevoke");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
					
						// When both Hold and Unhold are allowed, the Unhold case adds its own
						// separator after Unhold. This line then skips the separator after Revoke,
						// so two lines are not drawn. For example, with rights 21 and 22 granted
						// and both flags "Y", no separator appears here.
						if(!(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")) && m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22"))))
							lstPanels.add(lHorizontal9);
						break;
					case 5:
						
						if(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Hold");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('hold',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableHold");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
					
						break;
					case 6:
						
						
						if(m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Unhold");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('unhold',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableUnhold");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						// Added even when the Unhold group is not rendered. The line then stays
						// visible under the hidden option.
						lstPanels.add(lHorizontal5);
						break;
					
					case 7:
						
						if(m_strPropertyBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("10")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Property");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Properties',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableProperty");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						// As with Unhold, the separator is added whether or not Properties
						// renders.
						lstPanels.add(lHorizontal6);
						break;
						
					case 8:
						
						if(m_strPriorityBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("9")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);//Should be false if no rights
						enablelabel.setId("Priority");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// Unlike the other options, Priority passes the window itself rather than
						// the MoreDiv element.
						enablelabel.setOnclick("WIOptionsClick('Priority',window);");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disablePriority");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 9:
						
						if(m_strReminderBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("15")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Reminder");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Reminder',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableReminder");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						lstPanels.add(lHorizontal7);
						break;
					
					// Get Lock and Reassign carry no flag or rights test here. The group always
					// renders, and the enabled label starts hidden.
					case 10:
						enablelabel.setId("GetLock");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Lock',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableGetLock");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 11:
						enablelabel.setId("Reassign");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Reassign',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableReassign");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						lstPanels.add(lHorizontal8);
						break;
						
					case 12:
						
						if(m_strDeleteBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("11")))
							pnlGroup.setRendered(true);
						
						else
							pnlGroup.setRendered(false);
						
						//---DELETE WORKITEM
						enablelabel.setId("Delete");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// WIOptionsClick runs only when DeleteWIClick returns a truthy value. The
						// trailing return false stops the label's default click action in either
						// case.
						enablelabel.setOnclick("javascript:DeleteWIClick()?WIOptionsClick('Delete',document.getElementById('MoreDiv')):'';return false;");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
						// Hovering Delete, and Set Filter in the other menu, closes the save
						// submenu that the Save option opens on mouseover.
						enablelabel.setOnmouseover("StyleLink(this);hideSaveDiv();");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableDelete");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
						disablelabel.setOnmouseover("hideSaveDiv();");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 13:
						
						// The diversion flag comes from an inherited getter. Unlike the other
						// options, no worklist right is checked.
						if(getM_strSetDiversion().equalsIgnoreCase("Y"))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("setDiversion");
						enablelabel.setStyleClass("wdlabelstyleblue");
						// User index and name are placed inside single quotes in the script call.
						// A value that contains a quote changes the generated script.
						enablelabel.setOnclick("setDiversionClick('"+m_objWDSession.getM_objUserInfo().getM_strUserIndex()+"','"+m_objWDSession.getM_objUserInfo().getM_strUserName()+"');");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels.add(pnlGroup);
						break;
						
					case 14:
						
						// The group needs the filter flag and right 16. Inside it, the enabled and
						// disabled labels are chosen separately below.
						if(m_strShowFilter.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("16")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("setFilter");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Filter',document.getElementById('MoreDiv2'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this);hideSaveDiv();");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						// The clickable filter is dropped when no queue is selected (empty id),
						// when the queue type is "F", or when the mode flag is "2" or "3".
						if((m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) || ((m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) || (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("2"))))
							enablelabel.setRendered(false);
						else
							enablelabel.setRendered(true);
						
						disablelabel.setId("disSetFilter");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));
						
						// The disabled twin is dropped only for an unauthorized user on a queue
						// that is not "F" and in a mode other than "2" or "3". Both labels can
						// render together, for example for an authorized user on a normal queue.
						// Here the twin still starts with display:none.
						if((!m_bAuthorizedFlag) && !(m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") || (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("2"))) )
							disablelabel.setRendered(false);
						else
							disablelabel.setRendered(true);
						disablelabel.setOnmouseover("hideSaveDiv();");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);

						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal2);
						break;
						
					case 15:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("17")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("lblWI1");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("instanceHeaderClick();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						// Exactly one label renders here. The clickable one is used when the user
						// is not authorized and the mode flag is not "3"; otherwise the twin is
						// used, and it has no display:none.
						if((!isM_bAuthorizedFlag()) && (!m_strFlag.equalsIgnoreCase("3")))
							enablelabel.setRendered(true);
						else
							enablelabel.setRendered(false);
						
						disablelabel.setId("disCount");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));
						
						if((!isM_bAuthorizedFlag()) && (!m_strFlag.equalsIgnoreCase("3")))
							disablelabel.setRendered(false);
						else
							disablelabel.setRendered(true);
						
						// Uses equals rather than equalsIgnoreCase. It is harmless for a digit,
						// but it is the only case-sensitive flag test.
						if(m_strFlag.equals("2"))
							enablelabel.setOnclick("instanceHeaderClick(2);");
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels2.add(pnlGroup);
						break;
						
					case 16:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("14")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("reminderList");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("openReminderListWindow();");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;");
						enablelabel.setValue(WDUtility.GetRSBMessage("REMINDER_LIST", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal);
						break;
						
					case 17:
						
						if(m_objRightsImp.GetWlistRights(Integer.parseInt("18")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						enablelabel.setId("Preferences");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('UserPref',document.getElementById('MoreDiv2'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;");
						enablelabel.setValue(WDUtility.GetRSBMessage("PREFERENCES", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						pnlGroup.getChildren().add(enablelabel);
						lstPanels2.add(pnlGroup);
						lstPanels2.add(lHorizontal4);
						break;
					
					case 18:
						
						if(m_strSaveBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("13")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						// Three columns: the clickable label, the disabled twin and the arrow
						// image. The third column gets two classes in one entry, "wdwidth0
						// wdalignright", so the arrow aligns right.
						pgWrapper.setColumns(3);
						pgWrapper.setWidth("100%");
						pgWrapper.setCellpadding("0");
						pgWrapper.setCellspacing("0");
						pgWrapper.setColumnClasses("wdwidth0,wdwidth0,wdwidth0 wdalignright");
						enablelabel.setId("Save");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("showSaveOptions(this,false);");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setOnmouseover("showSaveOptions(this,false);StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this);");
						enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
						
						pgWrapper.getChildren().add(enablelabel);
						
						disablelabel.setId("disableSave");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
					
						pgWrapper.getChildren().add(disablelabel);
						
						HtmlGraphicImage img = new HtmlGraphicImage();
						img.setId("saveSubMenuImg");
						img.setStyle("position:relative;margin-right:20px;");
						// The image file name is built from a resource message. Each locale's
						// "RIGHT" text must match an existing arrow image.
						img.setUrl("../../resources/images/arrow"+WDUtility.GetRSBMessage("RIGHT", "WDGEN")+".jpg");
						img.setOnmouseover("showSaveOptions(this,false);");
						
						pgWrapper.getChildren().add(img);
						
						// pgWrapper is shared across iterations. A second Save item would append
						// three more children to the same wrapper.
						pnlGroup.getChildren().add(pgWrapper);
						lstPanels2.add(pnlGroup);
						break;
						
					case 19:
						
						// Adhoc Routing needs its flag, the "PM" list mode and right 19. Its
						// enabled label still starts hidden for the script to reveal.
						if(m_strAdhocRoutingFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("19")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						//---ADHOC ROUTING
						enablelabel.setId("AdhocRouting");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('adhocRoute',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none");
						enablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableAdhocRouting");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);//add this panel in list
						break;
						
					case 20:
						
						// Unlock has the same gate as Adhoc Routing, using right 20. Its enabled
						// label is visible from the start.
						if(m_strUnlockFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("20")))
							pnlGroup.setRendered(true);
						else
							pnlGroup.setRendered(false);
						//---UNLOCK
						enablelabel.setId("Unlock");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('unlock',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px");
						enablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableUnlock");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
					// Release and Refer have no rights test; their groups always render with
					// hidden enabled labels. No case exists for 21 or 22, so those values are
					// ignored.
					case 23:
						
						//---RELEASE
						enablelabel.setId("NewRelease");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Release',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none;");
						enablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disNewRelease");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						
						lstPanels.add(pnlGroup);
						break;
					case 24:
						
						enablelabel.setId("Refer");
						enablelabel.setStyleClass("wdlabelstyleblue");
						enablelabel.setOnclick("WIOptionsClick('Refer',document.getElementById('MoreDiv'));");
						enablelabel.setStyle("width:100%;cursor:pointer;font-size: 11px;display: none");
						enablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
						enablelabel.setOnmouseover("StyleLink(this)");
						enablelabel.setOnmouseout("StyleNormal(this)");
						
						disablelabel.setId("disableRefer");
						disablelabel.setStyleClass("wdrowtext");
						disablelabel.setStyle("width:100%;display: none;font-size: 11px");
						disablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
						
						pnlGroup.getChildren().add(enablelabel);
						pnlGroup.getChildren().add(disablelabel);
						lstPanels.add(pnlGroup);
						break;
					default:
						break;
					}
					
				}  
				// The single column class is set after the loop. It applies to every row,
				// including header groups and separators.
				pnlInnerPref.setColumnClasses(sbColClass.toString());
				pnlInnerPref2.setColumnClasses(sbColClass.toString());
				// Storing the grids is what exposes the rebuilt menus to the page. A newly created
				// grid, made because lookup failed, is stored here too.
				this.setM_pnlInnerPref(pnlInnerPref);
				this.setM_pnlInnerPref2(pnlInnerPref2);
			}
	}
}
