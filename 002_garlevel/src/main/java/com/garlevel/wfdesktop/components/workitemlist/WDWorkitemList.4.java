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
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.context.FacesContext;

/**
 * View-scoped JSF bean behind the work item list page. Its button flags ("Y" shows a toolbar
 * item), the list mode and the flag string decide which header toolbar items are rendered,
 * together with the user's rights from WDRightsImpl.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable
{    
    private WDSession m_objWDSession=null;
    private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
    private boolean m_bAuthorizedFlag = false;
    private String m_strFlag = "1";
    private String m_strShowFilter = "Y";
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
    private String m_strWListMode = "";
    
    private WDRightsImpl     m_objRightsImp = null;
    private String m_strHoldFlag = "";
    private String m_strUnholdFlag = "";
    
    
    /*
     * Builds the main header toolbar grid from the session's main preference items,
     * placing a separator label after each item the user has rights for.
     */
    private String SetMainHeaderPreferences()
    {
         FacesContext fc                = FacesContext.getCurrentInstance();
    	 UIViewRoot viewRoot            = fc.getViewRoot();          
    	 HtmlPanelGrid htmlGrid         = (HtmlPanelGrid)viewRoot.findComponent("frmworkitemlist:mainHeaderPref");   
         HtmlOutputLabel enablelabel    = null;
         HtmlOutputLabel disablelabel   = null;
         HtmlPanelGroup  pnlGroup       = null;         
         GeneralPreferences objGenPref  = null;
         // The rights helper is built lazily from m_objWDSession, so the session must be set
         // before this method first runs. Later calls reuse the same helper.
         if(m_objRightsImp==null)
             m_objRightsImp             = new WDRightsImpl(m_objWDSession);
         
         // The grid is looked up by its client id. If it is not in the view, a detached grid is
         // built instead and only reaches the page through setM_pnlPref below. Either way it
         // starts with no children, so repeated calls never duplicate toolbar items.
         if(htmlGrid!=null)
             htmlGrid.getChildren().clear();
         else
             htmlGrid                   = new HtmlPanelGrid();
         
         List childList                 = htmlGrid.getChildren();
         childList.clear();
         htmlGrid.setCellspacing("0");
         htmlGrid.setCellpadding("0");
         htmlGrid.setWidth("100%");
         // Each element is cast to GeneralPreferences. Its display value picks the toolbar item in
         // the switch, and list order is the left-to-right toolbar order.
         ArrayList arrMainPref          = m_objWDSession.getM_objPreferences().getM_arrMainPrefItems();
         
         // With no main preference items the grid is neither resized nor handed to setM_pnlPref,
         // but setInnerPreferences still runs.
         if(arrMainPref!=null) {
         // This reserves two columns per item, one for the item and one for a possible separator.
         // For example, 5 items give 10 columns. Items without the matching right get no
         // separator, so fewer cells may be filled than columns declared.
         int count                      = arrMainPref.size() * 2 ; // (count*2) no of columns multiply by 2 for first cell containing label and second for separator image
         int iDisplayVal                = 0;
         int iCount                     = 0;
         objGenPref                     = null;
         enablelabel                    = null;
         disablelabel                   = null;
         htmlGrid.setColumns(count);                    
         // Column classes are built in the same order as children are added: "wdwidth5" for each
         // item cell and ",wdwidth2" for each separator cell. For example, Initiate and Done, both
         // with rights, give "wdwidth5,wdwidth2,wdwidth5,wdwidth2".
         StringBuffer   strColClasses   = new StringBuffer();                   
         for(iCount = 0; iCount<arrMainPref.size();iCount++) {
            objGenPref                  =(GeneralPreferences) arrMainPref.get(iCount);
            pnlGroup                    = new HtmlPanelGroup();
            enablelabel                 = new HtmlOutputLabel();
            disablelabel                = new HtmlOutputLabel();
	    // The first class has no leading comma, so the comma-separated list stays well formed.
	    if(iCount==0) {
                strColClasses.append("wdwidth5");                                     
            }
            else {
                strColClasses.append(",wdwidth5");                          
            }
            // The display value must be a decimal integer string. Anything else makes parseInt
            // throw NumberFormatException and stops the whole toolbar build.
            iDisplayVal                 =Integer.parseInt(objGenPref.getM_strDisplayValue());
            
            // Each case follows the same pattern. It decides whether the panel group renders,
            // builds an enabled label and usually a hidden disabled twin, and adds a separator
            // only when the item's right is granted. The right number checked differs from the
            // case number; for example, case 4 checks right 7.
            switch (iDisplayVal){
                  case 1://"Initiate"//wlist_Initiate
                            {
                                 // Initiate renders only when its button flag is "Y" and right 4
                                 // is granted. The separator depends on the right alone, so a
                                 // hidden item can still leave a visible separator.
                                 if(m_strInitiateBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("4")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 // These element ids are fixed strings, so client-side script can
                                 // find the labels by id and switch between the enabled and
                                 // disabled twins.
                                 enablelabel.setId("NewInitiate");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Initiate',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
                                 disablelabel.setId("disNewInitiate");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 // The disabled twin starts with display: none. Client-side script
                                 // toggles the enabled and disabled labels without a server round
                                 // trip.
                                 disablelabel.setStyle("display: none;white-space: nowrap;padding-right: 1px;width:100%;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("INITIATE", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);
                                 // The separator and its "wdwidth2" class are added together. This
                                 // keeps the column class list aligned with the children.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("4"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
			     }         
                      case 2://"New"//wlist_new
                             {
                                 if(m_strNewBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("2")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("NewShow");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("newWorkitemClickWrapper();");
                                 enablelabel.setStyle("padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
                                 disablelabel.setId("disNewShow");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("NEW", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("2"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                      case 3://"Done"//wlist_done                         
                             {
                                 if(m_strDoneBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("3")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("NewDone");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Done',this);");
                                 enablelabel.setStyle("padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
                                 disablelabel.setId("disNewDone");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("DONE", "WDGEN"));
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);   
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("3"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                         // Release never calls setRendered, so the group keeps the component
                         // default. Both labels start with display: none, which leaves showing
                         // them to client-side script.
                         case 4://"Release"//wlist_release
                             {
                                 enablelabel.setId("NewRelease");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Release',this);");
                                 // Both Release labels start hidden; only client-side script can
                                 // reveal one.
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
                                 disablelabel.setId("disNewRelease");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("RELEASE", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);  
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("7"))){
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
                             }
                         case 5://"Refer"//wlist_refer
                             {
                               	 // Refer, like Release, sets no rendered flag, and both labels
                               	 // start hidden. Its separator depends only on right 5.
                               	 enablelabel.setId("Refer");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Refer',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
                                 disablelabel.setId("disableRefer");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none;");
                                 disablelabel.setValue(WDUtility.GetRSBMessage("BUTTON_REFER", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("5"))) {
                                      strColClasses.append(",wdwidth2");
		                      addGraphicImage(childList);
                                 }
                                 break;
			     }  
                      case 6://"Revoke"//wlist_revoke
                           {
                                // Revoke follows the Release pattern: it sets no rendered flag,
                                // both labels start hidden, and the separator is gated by right 6.
                                enablelabel.setId("Revoke");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Revoke',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));						
                                
                                 disablelabel.setId("disableRevoke");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("OP_WI_REVOKE", "WDGEN"));
                                
                                 pnlGroup.getChildren().add(enablelabel);   
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);  
                                if(m_objRightsImp.GetWlistRights(Integer.parseInt("6"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                }
                                 break;
			     }
                      case 7://"Priority"//wlist_priority
                             {
                                 // Priority needs its button flag and right 9. The same right
                                 // alone controls the separator.
                                 if(m_strPriorityBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("9")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Priority");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Priority',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));						
                               
                                 disablelabel.setId("disablePriority");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_CHANGE_PRIORITY", "WDGEN"));
                                 
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);   
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("9"))) {
                                 strColClasses.append(",wdwidth2");
	                         addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 8://"property"//wlist_property
                         {
                                 // Properties needs its button flag and right 10. The label id is
                                 // "Property", but the action passed to WIOptionsClick is
                                 // 'Properties'.
                                 if(m_strPropertyBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("10")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Property");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Properties',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));						
                              
                                 disablelabel.setId("disableProperty");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_PROPERTIES", "WDGEN"));
                                
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);   
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("10"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                     case 9://"Get Lock"//wlist_lock
                            {
                                 // Get Lock starts with both labels hidden and no rendered flag,
                                 // like Release. Its separator is gated by right 12.
                                 enablelabel.setId("GetLock");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Lock',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));						
                              
                                 disablelabel.setId("disableGetLock");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("GET_LOCK", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("12"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 10://"Delete"//wlist_delete
                             {
                             // Delete needs its button flag and right 11.
                             if(m_strDeleteBtnFlag.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("11")))
                                 pnlGroup.setRendered(true);
                             else
                                 pnlGroup.setRendered(false);
                             enablelabel.setId("Delete");                               
                             enablelabel.setStyleClass("toolbarLink");
                             // The action runs only if the DeleteWIClick() check returns true. The
                             // trailing "return false" stops the browser's default click handling
                             // either way.
                             enablelabel.setOnclick("javascript:DeleteWIClick()?WIOptionsClick('Delete',this):'';return false;");
                             enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                             enablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));						

                             disablelabel.setId("disableDelete");			
                             disablelabel.setStyleClass("toolbarLinkDisabled");					
                             disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                             disablelabel.setValue(WDUtility.GetRSBMessage("OPTIONS_DELETE", "WDGEN"));
                            
                             pnlGroup.getChildren().add(enablelabel);  
                             pnlGroup.getChildren().add(disablelabel);
                             childList.add(pnlGroup);
                             if(m_objRightsImp.GetWlistRights(Integer.parseInt("11"))) {

                                  strColClasses.append(",wdwidth2");
		                  addGraphicImage(childList);
                             }
                                 break;
			     }
                      case 11://"Save"//wlist_save
                        {
                            // Save needs its button flag and right 13. Unlike the other items, its
                            // enabled label is display:block and opens the save options on hover
                            // as well as on click.
                            if(m_strSaveBtnFlag.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("13")))
                              pnlGroup.setRendered(true);
                            else
                              pnlGroup.setRendered(false);
                                  
                            enablelabel.setId("Save");                               
                            enablelabel.setStyleClass("toolbarLink");
                            enablelabel.setOnclick("showSaveOptions(this,true);");
                      //To Display worklist save options, when mouse is placed over it
                            enablelabel.setOnmouseover("showSaveOptions(this,true);");
                            enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display:block");		
                            enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));						

                            disablelabel.setId("disableSave");			
                            disablelabel.setStyleClass("toolbarLinkDisabled");					
                            disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                            disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SAVE_WORKLIST", "WDGEN"));
                                 
                            pnlGroup.getChildren().add(enablelabel);  
                            pnlGroup.getChildren().add(disablelabel);
                            childList.add(pnlGroup);
                            if(m_objRightsImp.GetWlistRights(Integer.parseInt("13"))) {
                                strColClasses.append(",wdwidth2");
	                        addGraphicImage(childList);
                            }
                                 break;
                        }
                     case 12://"Filter"//wlist_filter
                             {
                                  // The Filter group needs the filter flag, which defaults to "Y",
                                  // and right 16.
                                  if(m_strShowFilter.equalsIgnoreCase("Y") &&  m_objRightsImp.GetWlistRights(Integer.parseInt("16")))
                                     pnlGroup.setRendered(true);
                                  else
                                     pnlGroup.setRendered(false);
                                  enablelabel.setId("setFilter");                               
                                  enablelabel.setStyleClass("toolbarLink");
                                  enablelabel.setOnclick("WIOptionsClick('Filter',this);");
                                  enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                  enablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));						
                                  // The enabled Filter link is rendered only when the user is not
                                  // authorized-flagged, a queue id is set, the queue type is not
                                  // "F", and the flag is neither "2" nor "3".
                                  if(!m_bAuthorizedFlag && !m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("") && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && !m_strFlag.equalsIgnoreCase("3") && !m_strFlag.equalsIgnoreCase("2"))
                                     enablelabel.setRendered(true);
                                  else
                                     enablelabel.setRendered(false);

                                  disablelabel.setId("disSetFilter");			
                                  disablelabel.setStyleClass("toolbarLinkDisabled");					
                                  disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;");					
                                  disablelabel.setValue(WDUtility.GetRSBMessage("SET_FILTER", "WDGEN"));

                                   // The disabled Filter label covers the opposite case, except
                                   // that it does not test for an empty queue id. With no queue id
                                   // and every other condition met, neither Filter label is
                                   // rendered.
                                   if(!m_bAuthorizedFlag && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && !m_strFlag.equalsIgnoreCase("3") && !m_strFlag.equalsIgnoreCase("2"))
                                     disablelabel.setRendered(false);
                                  else
                                     disablelabel.setRendered(true);

                                  pnlGroup.getChildren().add(enablelabel); 
                                  pnlGroup.getChildren().add(disablelabel);  
                                  childList.add(pnlGroup);                             
                                  if(m_objRightsImp.GetWlistRights(Integer.parseInt("16"))) {
                                       strColClasses.append(",wdwidth2");
		                       addGraphicImage(childList);
                                  }
                                 break;
			     }
                     case 13://"Reminder List"//wlist_reminder
                             {
                                 // Reminder List depends only on right 14 and has no disabled
                                 // twin, so no client-side enable/disable toggle exists for it.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("14")))
                                   pnlGroup.setRendered(true);
                                 else
                                   pnlGroup.setRendered(false);
                                 enablelabel.setId("reminderList");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("openReminderListWindow();");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("REMINDER_LIST", "WDGEN"));						

                                 pnlGroup.getChildren().add(enablelabel);
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("14"))){
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 14://"Show Count"//wlist_count
                             {
                                 // Show Count depends only on right 17 for the group.
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("17")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("lblWI1");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("instanceHeaderClick();");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));						

                                 // The enabled label is explicitly rendered only when the user is
                                 // not authorized-flagged and the flag is not "3". Nothing here
                                 // sets it to false otherwise.
                                 if(!isM_bAuthorizedFlag() && !m_strFlag.equalsIgnoreCase("3")) {
                                     enablelabel.setRendered(true);
                                 }

                                 disablelabel.setId("disCount");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("LABEL_SHOW_COUNT", "WDGEN"));

                                 // The disabled Show Count label is forced visible for
                                 // authorized-flagged users or flag "3". It still starts with
                                 // display: none, so it shows only once client-side script reveals
                                 // it.
                                 if(isM_bAuthorizedFlag() || m_strFlag.equalsIgnoreCase("3"))
                                     disablelabel.setRendered(true);
                            
                                 // With flag "2" the click handler is replaced so
                                 // instanceHeaderClick receives 2. The plain handler set above is
                                 // overwritten.
                                 if(m_strFlag.equals("2"))
                                 {
                                     enablelabel.setOnclick("instanceHeaderClick(2);");
                                        
                                 }
                                 
                                 pnlGroup.getChildren().add(enablelabel);  
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("17"))){
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                     case 15://"set Diversion"//wlist_diversion
                             {
                                 // Diversion is gated by the getM_strSetDiversion() flag only,
                                 // with no rights check. The separator below therefore follows the
                                 // rendered state rather than a right.
                                 if(getM_strSetDiversion().equalsIgnoreCase("Y"))
                                    pnlGroup.setRendered(true);
                                 else
                                    pnlGroup.setRendered(false);

                                 // the user name is placed inside a quoted JavaScript string
                                 String strUserName = m_objWDSession.getM_objUserInfo().getM_strUserName();
                                 // The user name goes into a single-quoted JavaScript string.
                                 // Backslashes are doubled first, then quotes are escaped, so an
                                 // escape added for a quote is not doubled again. For example,
                                 // O'Brien becomes O\'Brien. A null name is left as is and is
                                 // concatenated as "null".
                                 if(strUserName != null)
                                    strUserName = strUserName.replace("\\", "\\\\").replace("'", "\\'");
                                 enablelabel.setId("setDiversion");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 // The user index is inserted into the script string without
                                 // escaping; only the user name is escaped.
                                 enablelabel.setOnclick("setDiversionClick('"+m_objWDSession.getM_objUserInfo().getM_strUserIndex()+"','"+strUserName+"');");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("AL_SET_DIVERSION", "WDGEN"));

                                 pnlGroup.getChildren().add(enablelabel); 
                                 childList.add(pnlGroup);
                                 if(pnlGroup.isRendered()) {
				     strColClasses.append(",wdwidth2");
                                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 16://"Preference"//wlist_preference
                             {
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("18")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                               
                                 enablelabel.setId("Preferences");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('UserPref',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("PREFERENCES", "WDGEN"));						
                                 pnlGroup.getChildren().add(enablelabel); 
                                 childList.add(pnlGroup);
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("18"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                      case 17://"Reassign"//wlist_reassign
                             {
                                 // Reassign follows the Release pattern: no rendered flag, both
                                 // labels hidden, and a separator gated by right 8.
                                 enablelabel.setId("Reassign");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Reassign',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));						

                                 disablelabel.setId("disableReassign");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_REASSIGN", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel); 
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup); 
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("8"))) {
                                     strColClasses.append(",wdwidth2");
		                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                        case 18://"Reminder"//wlist_reminder
                             {
                                 // Reminder needs its button flag and right 15.
                                 if(m_strReminderBtnFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("15")))
                                     pnlGroup.setRendered(true);
                                 else
                                     pnlGroup.setRendered(false);
                                 enablelabel.setId("Reminder");                               
                                 enablelabel.setStyleClass("toolbarLink");
                                 enablelabel.setOnclick("WIOptionsClick('Reminder',this);");
                                 enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                 enablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));						
                                 disablelabel.setId("disableReminder");			
                                 disablelabel.setStyleClass("toolbarLinkDisabled");					
                                 disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                 disablelabel.setValue(WDUtility.GetRSBMessage("TITLE_SET_REMINDER", "WDGEN"));
                            
                                 pnlGroup.getChildren().add(enablelabel);
                                 pnlGroup.getChildren().add(disablelabel);
                                 childList.add(pnlGroup);                                      
                                 if(m_objRightsImp.GetWlistRights(Integer.parseInt("15"))) {
                                     strColClasses.append(",wdwidth2");
                                     addGraphicImage(childList);
                                 }
                                 break;
			     }
                         // Cases 19 to 22 have no braces, which works because every variable they
                         // use is declared outside the switch. Their separators require both a
                         // rendered group and the right, so a hidden item never leaves a stray
                         // separator.
                         case 19://"Adhoc Routing"//wlist_adhocrout
                                // Adhoc Routing also requires list mode "PM", compared ignoring
                                // case. Its enabled label still starts with display: none.
                                if(m_strAdhocRoutingFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("19")))
                                    pnlGroup.setRendered(true);
                                else
                                    pnlGroup.setRendered(false);
                                enablelabel.setId("AdhocRouting");                               
                                enablelabel.setStyleClass("toolbarLink");
                                enablelabel.setOnclick("WIOptionsClick('adhocRoute',this);");
                                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;display: none;");		
                                enablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));						
                                disablelabel.setId("disableAdhocRouting");			
                                disablelabel.setStyleClass("toolbarLinkDisabled");					
                                disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                disablelabel.setValue(WDUtility.GetRSBMessage("ADHOC_ROUTING", "WDGEN"));

                                pnlGroup.getChildren().add(enablelabel);
                                pnlGroup.getChildren().add(disablelabel);
                                childList.add(pnlGroup);  
                                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("19"))) {
                                    strColClasses.append(",wdwidth2");
                                    addGraphicImage(childList);
                                }
                                break;
                         case 20://"Unlock"//wlist_unlock
                                // Unlock requires its flag, list mode "PM" and right 20.
                                if(m_strUnlockFlag.equalsIgnoreCase("Y") && m_strWListMode.equalsIgnoreCase("PM") && m_objRightsImp.GetWlistRights(Integer.parseInt("20")))
                                    pnlGroup.setRendered(true);
                                else
                                    pnlGroup.setRendered(false);
                                enablelabel.setId("Unlock");                               
                                enablelabel.setStyleClass("toolbarLink");
                                enablelabel.setOnclick("WIOptionsClick('unlock',this);");
                                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
                                enablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));						
                                disablelabel.setId("disableUnlock");			
                                disablelabel.setStyleClass("toolbarLinkDisabled");					
                                disablelabel.setStyle("white-space: nowrap;padding-right: 1px;width:100%;display: none");					
                                disablelabel.setValue(WDUtility.GetRSBMessage("UNLOCK", "WDGEN"));

                                pnlGroup.getChildren().add(enablelabel);
                                pnlGroup.getChildren().add(disablelabel);
                                childList.add(pnlGroup);  
                                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("20"))) {
                                    strColClasses.append(",wdwidth2");
                                    addGraphicImage(childList);
                                }
                                break;
                         case 21://"Hold"//wlist_hold
		                // Hold needs its flag and right 21.
		                if(m_strHoldFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("21")))
		                    pnlGroup.setRendered(true);
		                else
		                    pnlGroup.setRendered(false);
		                enablelabel.setId("Hold");                               
		                enablelabel.setStyleClass("toolbarLink");
		                // The MoreDiv element, rather than the label itself, is passed as the
		                // anchor for the Hold action. Unhold does the same.
		                enablelabel.setOnclick("WIOptionsClick('hold',document.getElementById('MoreDiv'));");
		                enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
		                enablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));						
		                disablelabel.setId("disableHold");			
		                disablelabel.setStyleClass("toolbarLinkDisabled");					
		                // Unlike most items, the Hold disabled label is not hidden with display:
		                // none and keeps a pointer cursor.
		                disablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");					
		                disablelabel.setValue(WDUtility.GetRSBMessage("HOLD", "WDGEN"));
		
		                pnlGroup.getChildren().add(enablelabel); 
		                pnlGroup.getChildren().add(disablelabel);
		                childList.add(pnlGroup);  
		                 
		                if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("21"))) {
		                     strColClasses.append(",wdwidth2");
		                    addGraphicImage(childList);
		                }
		                break;
	                        case 22://"UnHold"//wlist_unhold
		               if(m_strUnholdFlag.equalsIgnoreCase("Y") && m_objRightsImp.GetWlistRights(Integer.parseInt("22")))
		                   pnlGroup.setRendered(true);
		               else
		                   pnlGroup.setRendered(false);
		              enablelabel.setId("Unhold");                               
		              enablelabel.setStyleClass("toolbarLink");
		              enablelabel.setOnclick("WIOptionsClick('unhold',document.getElementById('MoreDiv'));");
		              enablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");		
		              enablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));						
		              disablelabel.setId("disableUnhold");			
		              disablelabel.setStyleClass("toolbarLinkDisabled");					
		              disablelabel.setStyle("cursor: pointer;white-space: nowrap;padding-right: 1px;width:100%;");					
		              disablelabel.setValue(WDUtility.GetRSBMessage("UNHOLD", "WDGEN"));
		      
		              pnlGroup.getChildren().add(enablelabel); 
		              pnlGroup.getChildren().add(disablelabel);
		              childList.add(pnlGroup);  
		              if(pnlGroup.isRendered() && m_objRightsImp.GetWlistRights(Integer.parseInt("22"))) {
		                  strColClasses.append(",wdwidth2");
		                  addGraphicImage(childList);
		              }
		              break;
                          // An unknown display value adds no component, yet it still contributed
                          // two columns and a "wdwidth5" class. That shifts every later column
                          // class one cell to the left of the child it was meant for.
                          default:
                                break;
			}			
		}
           // Column classes are applied only after all items are processed, since the separators
           // added depend on the rights checks made inside the loop.
           htmlGrid.setColumnClasses(strColClasses.toString());
           
           // The grid reaches the bean through setM_pnlPref. This matters when a new detached grid
           // was built because no grid with that id was found in the view.
           setM_pnlPref(htmlGrid); }
        // setInnerPreferences runs even when there are no main preference items.
        setInnerPreferences();
     // The empty string is returned whatever was built; callers get no outcome from it.
     return "";
    } 

	/**
	 * Appends one "|" separator label styled "separatorclass". Each call fills one of the two
	 * columns reserved per item, so callers must add the matching ",wdwidth2" column class.
	 */
	public void addGraphicImage(List childList)
	{
		HtmlOutputLabel seplabel 	= new HtmlOutputLabel();
		seplabel.setStyleClass("separatorclass");		
		seplabel.setValue("|");
		childList.add(seplabel);
	}	
}
