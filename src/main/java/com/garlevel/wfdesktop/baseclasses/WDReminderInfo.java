package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * 
 *         Used for Reminder Information
 * 
 */
public class WDReminderInfo
		implements Serializable
{
	
	/**
	 * All string fields start as "" rather than null, so getters on a freshly built instance
	 * return empty strings; setters store whatever they are given, including null.
	 */
	private String m_strUserIndex = "";
	private String m_strReminderDateTime = "";
	private String m_strComment = "";
	private String m_strUserType = "";
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemId = "";
	private String m_strSetByUser = "";
	private String m_strSetByPersonalName = "";
	private String m_strInformMode = "";
	private String m_strRemainderType = "";
	private String m_strMailFlag = "";
	private String m_strFaxFlag = "";
	private String m_strRemIndex = "";
	/**
	 * Plain flag with no link to the string fields; it is false until setM_bSelectedReminder is
	 * called.
	 */
	private boolean m_bSelectedReminder = false;
	private String m_strReminderDetail = "";
	/**
	 * Three fields share one declaration; each still starts as "" and has its own getter and
	 * setter below.
	 */
	private String m_strActivityType = "", m_strType = "", m_strName = "";

	/**
	 * No initialisation beyond the field defaults, so every value comes from the setters.
	 */
	public WDReminderInfo()
	{
		// do nothing
	}

	/**
	 * @return Returns the m_strUserIndex.
	 */
	public String getM_strUserIndex()
	{
		return m_strUserIndex;
	}

	/**
	 * @param m_strUserIndex
	 *            The m_strUserIndex to set.
	 */
	public void setM_strUserIndex(String m_strUserIndex)
	{
		this.m_strUserIndex = m_strUserIndex;
	}

	/**
	 * @return Returns the m_strReminderDateTime.
	 */
	public String getM_strReminderDateTime()
	{
		return m_strReminderDateTime;
	}

	/**
	 * @param m_strReminderDateTime
	 *            The m_strReminderDateTime to set.
	 */
	public void setM_strReminderDateTime(String m_strReminderDateTime)
	{
		this.m_strReminderDateTime = m_strReminderDateTime;
	}

	/**
	 * @return Returns the m_strComment.
	 */
	public String getM_strComment()
	{
		return m_strComment;
	}

	/**
	 * @param m_strComment
	 *            The m_strComment to set.
	 */
	public void setM_strComment(String m_strComment)
	{
		this.m_strComment = m_strComment;
	}

	/**
	 * @return Returns the m_strUserType.
	 */
	public String getM_strUserType()
	{
		return m_strUserType;
	}

	/**
	 * @param m_strUserType
	 *            The m_strUserType to set.
	 */
	public void setM_strUserType(String m_strUserType)
	{
		this.m_strUserType = m_strUserType;
	}

	/**
	 * @return Returns the m_strProcessInstanceId.
	 */
	public String getM_strProcessInstanceId()
	{
		return m_strProcessInstanceId;
	}

	/**
	 * @param m_strProcessInstanceId
	 *            The m_strProcessInstanceId to set.
	 */
	public void setM_strProcessInstanceId(String m_strProcessInstanceId)
	{
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	/**
	 * @return Returns the m_strWorkitemId.
	 */
	public String getM_strWorkitemId()
	{
		return m_strWorkitemId;
	}

	/**
	 * @param m_strWorkitemId
	 *            The m_strWorkitemId to set.
	 */
	public void setM_strWorkitemId(String m_strWorkitemId)
	{
		this.m_strWorkitemId = m_strWorkitemId;
	}

	/**
	 * @return Returns the m_strSetByUser.
	 */
	public String getM_strSetByUser()
	{
		return m_strSetByUser;
	}

	/**
	 * @param m_strSetByUser
	 *            The m_strSetByUser to set.
	 */
	public void setM_strSetByUser(String m_strSetByUser)
	{
		this.m_strSetByUser = m_strSetByUser;
	}

	/**
	 * @return Returns the m_strSetByPersonalName.
	 */
	public String getM_strSetByPersonalName()
	{
		return m_strSetByPersonalName;
	}

	/**
	 * @param m_strSetByPersonalName
	 *            The m_strSetByPersonalName to set.
	 */
	public void setM_strSetByPersonalName(String m_strSetByPersonalName)
	{
		this.m_strSetByPersonalName = m_strSetByPersonalName;
	}

	/**
	 * @return Returns the m_strInformMode.
	 */
	public String getM_strInformMode()
	{
		return m_strInformMode;
	}

	/**
	 * @param m_strInformMode
	 *            The m_strInformMode to set.
	 */
	public void setM_strInformMode(String m_strInformMode)
	{
		this.m_strInformMode = m_strInformMode;
	}

	/**
	 * @return Returns the m_strRemainderType.
	 */
	public String getM_strRemainderType()
	{
		return m_strRemainderType;
	}

	/**
	 * @param m_strRemainderType
	 *            The m_strRemainderType to set.
	 */
	public void setM_strRemainderType(String m_strRemainderType)
	{
		this.m_strRemainderType = m_strRemainderType;
	}

	/**
	 * @return Returns the m_strMailFlag.
	 */
	public String getM_strMailFlag()
	{
		return m_strMailFlag;
	}

	/**
	 * @param m_strMailFlag
	 *            The m_strMailFlag to set.
	 */
	public void setM_strMailFlag(String m_strMailFlag)
	{
		this.m_strMailFlag = m_strMailFlag;
	}

	/**
	 * @return Returns the m_strFaxFlag.
	 */
	public String getM_strFaxFlag()
	{
		return m_strFaxFlag;
	}

	/**
	 * @param m_strFaxFlag
	 *            The m_strFaxFlag to set.
	 */
	public void setM_strFaxFlag(String m_strFaxFlag)
	{
		this.m_strFaxFlag = m_strFaxFlag;
	}

	/**
	 * @return Returns the m_strRemIndex.
	 */
	public String getM_strRemIndex()
	{
		return m_strRemIndex;
	}

	/**
	 * @param m_strRemIndex
	 *            The m_strRemIndex to set.
	 */
	public void setM_strRemIndex(String m_strRemIndex)
	{
		this.m_strRemIndex = m_strRemIndex;
	}

	/**
	 * Boolean getter uses the "is" prefix, so bean-style tools read this property as
	 * m_bSelectedReminder.
	 */
	public boolean isM_bSelectedReminder()
	{
		return m_bSelectedReminder;
	}

	/**
	 * The parameter name drops the m_b prefix, so no this qualifier is needed.
	 */
	public void setM_bSelectedReminder(boolean selectedReminder)
	{
		m_bSelectedReminder = selectedReminder;
	}

	/**
	 * @return Returns the m_strReminderDetail.
	 */
	public String getM_strReminderDetail()
	{
		return m_strReminderDetail;
	}

	/**
	 * @param strReminderDetail
	 *            The m_strReminderDetail to set.
	 */
	public void setM_strReminderDetail(String strReminderDetail)
	{
		// Parameter name differs from the field, unlike most setters in this class; the assignment
		// still targets the field.
		m_strReminderDetail = strReminderDetail;
	}

	/**
	 * @return Returns the m_strActivityType.
	 */
	public String getM_strActivityType()
	{
		return m_strActivityType;
	}

	/**
	 * @param activityType
	 *            The m_strActivityType to set.
	 */
	public void setM_strActivityType(String activityType)
	{
		m_strActivityType = activityType;
	}

	public String getM_strType()
	{
		return m_strType;
	}

	public void setM_strType(String type)
	{
		m_strType = type;
	}

	public String getM_strName()
	{
		return m_strName;
	}

	public void setM_strName(String name)
	{
		m_strName = name;
	}

}
