/*
 * Backing bean for the work item properties page that tracks which tab is shown;
 * renderWorklistPref and renderProcessVariableMapping switch between the two tabs.
 */
package com.garlevel.wfdesktop.components.properties;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * html page displaying WI properties.
 * sets the tab to be rendered.
 */
@ManagedBean
@ViewScoped
public class WIProperty implements Serializable{
	
	private String m_strSelectedTab;
	private String m_strInit;
	/**
	 * Stays 0 until getM_strInit first runs, so the default tab is set once per bean instance and
	 * later reads do not undo a tab chosen by the render methods.
	 */
	private byte action = 0;
	/**
	 * displaying default tab
	 * @return m_strInit
	 */
	public String getM_strInit(){
		if(action ==0){
			m_strSelectedTab = "processVarMapping";
			action = 1;
		}
		return m_strInit;
	}
	
	public void renderWorklistPref(){
		m_strSelectedTab = "worklistPref";
	}
	
	public void renderProcessVariableMapping(){
		m_strSelectedTab = "processVarMapping";
	}

	public String getM_strSelectedTab() {
		return m_strSelectedTab;
	}

	public void setM_strSelectedTab(String strSelectedTab) {
		this.m_strSelectedTab = strSelectedTab;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}
	
}
