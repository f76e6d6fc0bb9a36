package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDToDoForTask implements Serializable
{
	private String m_strTodoName;
	private boolean m_bIsView=false;
	private boolean m_bIsViewDisabled=true;
	private boolean m_bIsReadOnly=false;
	private boolean m_bIsReadOnlyDisabled=true;
	private boolean m_bIsMandatory=false;
	private String m_strToDoId;
	
	
	/**
	 * this function returns the name of todo template name
	 * @return todo name
	 */
	public String getM_strTodoName()
	{
		return m_strTodoName;
	}
	
	/**
	 * this function is used for setting the todo template name
	 * @param todo template name
	 */
	public void setM_strTodoName(String strTodoName)
	{
		m_strTodoName = strTodoName;
	}
	
	/**
	 * this function returns if view flag is selected or not
	 * @return true/false
	 */
	public boolean isM_bIsView()
	{
		return m_bIsView;
	}
	
	/**
	 * this function is used for setting the view flag of todo template name
	 * @param view flag of todo template name
	 */
	public void setM_bIsView(boolean isView)
	{
		m_bIsView = isView;
	}
	
	/**
	 * this function returns if read only flag is selected or not
	 * @return true/false
	 */
	public boolean isM_bIsReadOnly()
	{
		return m_bIsReadOnly;
	}
	
	/**
	 * this function is used for setting the read only flag of todo template name
	 * @param read only flag of todo template name
	 */
	public void setM_bIsReadOnly(boolean isReadOnly)
	{
		m_bIsReadOnly = isReadOnly;
	}

	/**
	 * this function returns the todo id
	 * @return todo id
	 */
	public String getM_strToDoId()
	{
		return m_strToDoId;
	}
	
	/**
	 * this function is used for setting the todo template id
	 * @param todo template id
	 */
	public void setM_strToDoId(String strToDoId)
	{
		m_strToDoId = strToDoId;
	}
	
	public boolean isM_bIsMandatory()
	{
		return m_bIsMandatory;
	}
	
	/**
	 * The parameter is the mandatory flag despite its name.
	 */
	public void setM_bIsMandatory(boolean strToDoId)
	{
		m_bIsMandatory = strToDoId;
	}

	/**
	 * Separate from m_bIsView; this flag and m_bIsReadOnlyDisabled each start true.
	 */
	public boolean isM_bIsViewDisabled()
	{
		return m_bIsViewDisabled;
	}

	public void setM_bIsViewDisabled(boolean isViewDisabled)
	{
		m_bIsViewDisabled = isViewDisabled;
	}

	public boolean isM_bIsReadOnlyDisabled()
	{
		return m_bIsReadOnlyDisabled;
	}

	public void setM_bIsReadOnlyDisabled(boolean isReadOnlyDisabled)
	{
		m_bIsReadOnlyDisabled = isReadOnlyDisabled;
	}
	
}
