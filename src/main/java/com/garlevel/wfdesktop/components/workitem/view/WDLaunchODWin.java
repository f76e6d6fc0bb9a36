/*
 * Returns the theme color of the work item named by the request's pid and wid, looked up in the
 * session's work item map under "pid_wid". A missing work item gives an empty string. When the
 * stored color is empty, it is first filled from the session theme's second panel header color and
 * saved on the model, so later calls reuse it.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.wfdesktop.baseclasses.ThemeInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.util.LinkedHashMap;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@ManagedBean
@ViewScoped
public class WDLaunchODWin extends WDBaseBean{
	
	public WDLaunchODWin()
	{
	}

	
	
	public String getM_strInit(){
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest webRequest = (HttpServletRequest) context
				.getExternalContext().getRequest();
		HttpSession obj_HttpSession = webRequest.getSession();
		Application application = context.getApplication();
		String strSessionId = "";
		strSessionId= getWDSession().getM_objUserInfo().getM_strSessionId();
		WorkdeskModel currentworkdesk = null;
		String pid=webRequest.getParameter("pid");
		String wid=webRequest.getParameter("wid");
		LinkedHashMap workitemMap = getWDWorkitems().getWorkItems();
		// Unlike the document loader, this key never includes a task id.
		currentworkdesk = (WorkdeskModel)workitemMap.get(pid+"_"+wid);
		if(currentworkdesk == null)
			return "";

		
		if(currentworkdesk!=null){
			// equals is called on the stored color, so the model must hold a non-null value here.
			if(currentworkdesk.getM_strThemeColor().equals("")){
				ThemeInfo themeInfo= new ThemeInfo(getWDSession());
				currentworkdesk.setM_strThemeColor(themeInfo.getM_strPanelHeaderColor2());
			}
		}
		
		return currentworkdesk.getM_strThemeColor();
	}
	
}
