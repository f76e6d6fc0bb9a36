package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * Serializable holder for one group's attributes; every field starts as an empty string, so an
 * instance from the no-argument constructor never returns null until a setter or the full
 * constructor stores one.
 */
public class WDGroupInfo implements Serializable 
{
	
	/**
	 * All values, including dates and privileges, are kept as plain strings; no parsing or format
	 * check is done here.
	 */
	private String m_strGroupId 		= "";
	private String m_strGroupName 		= "";
	private String m_strGroupType 		= "";
	private String m_strMainGroupId 	= "";
	private String m_strOwnerId 		= "";
	private String m_strPrivileges 		= "";
	/**
	 * Creation and expiry times are stored as given; nothing here compares them or checks that
	 * expiry follows creation.
	 */
	private String m_strCreationDateTime = "";
	private String m_strExpiryDateTime 	= "";
	private String m_strComments 		= "";
	
	
	/**
	 * Leaves every field at its empty-string default.
	 */
	public WDGroupInfo()
	{
		super();
	}
	
	/**
	 * Purpose of this constructor is to initialize all the variables
	 * @param strGroupId
	 * @param strGroupName
	 * @param strGroupType
	 * @param strMainGroupId
	 * @param strOwnerId
	 * @param strPrivileges
	 * @param strCreationDateTime
	 * @param strExpiryDateTime
	 * @param strComments
	 */
	public WDGroupInfo(String strGroupId, String strGroupName, String strGroupType, 
			String strMainGroupId, String strOwnerId, String strPrivileges, String strCreationDateTime, 
			String strExpiryDateTime, String strComments)
	{
		// Each argument is stored as passed, so a null argument replaces the empty-string default
		// with null.
		this.m_strGroupId 			= strGroupId;
		this.m_strGroupName 		= strGroupName;
		this.m_strGroupType 		= strGroupType;
		this.m_strMainGroupId 		= strMainGroupId;
		this.m_strOwnerId 			= strOwnerId;
		this.m_strPrivileges 		= strPrivileges;
		this.m_strCreationDateTime  = strCreationDateTime;
		this.m_strExpiryDateTime 	= strExpiryDateTime;
		this.m_strComments 			= strComments;
	}

	/**
	 * @return the m_strGroupId
	 */
	public String getM_strGroupId() {
		return m_strGroupId;
	}

	/**
	 * @param groupId the m_strGroupId to set
	 */
	public void setM_strGroupId(String groupId) {
		m_strGroupId = groupId;
	}

	/**
	 * @return the m_strGroupName
	 */
	public String getM_strGroupName() {
		return m_strGroupName;
	}

	/**
	 * @param groupName the m_strGroupName to set
	 */
	public void setM_strGroupName(String groupName) {
		m_strGroupName = groupName;
	}

	/**
	 * @return the m_strGroupType
	 */
	public String getM_strGroupType() {
		return m_strGroupType;
	}

	/**
	 * @param groupType the m_strGroupType to set
	 */
	public void setM_strGroupType(String groupType) {
		m_strGroupType = groupType;
	}

	/**
	 * @return the m_strMainGroupId
	 */
	public String getM_strMainGroupId() {
		return m_strMainGroupId;
	}

	/**
	 * @param mainGroupId the m_strMainGroupId to set
	 */
	public void setM_strMainGroupId(String mainGroupId) {
		m_strMainGroupId = mainGroupId;
	}

	/**
	 * @return the m_strOwnerId
	 */
	public String getM_strOwnerId() {
		return m_strOwnerId;
	}

	/**
	 * @param ownerId the m_strOwnerId to set
	 */
	public void setM_strOwnerId(String ownerId) {
		m_strOwnerId = ownerId;
	}

	/**
	 * @return the m_strPrivileges
	 */
	public String getM_strPrivileges() {
		return m_strPrivileges;
	}

	/**
	 * @param privileges the m_strPrivileges to set
	 */
	public void setM_strPrivileges(String privileges) {
		m_strPrivileges = privileges;
	}

	/**
	 * @return the m_strCreationDateTime
	 */
	public String getM_strCreationDateTime() {
		return m_strCreationDateTime;
	}

	/**
	 * @param creationDateTime the m_strCreationDateTime to set
	 */
	public void setM_strCreationDateTime(String creationDateTime) {
		m_strCreationDateTime = creationDateTime;
	}

	/**
	 * @return the m_strExpiryDateTime
	 */
	public String getM_strExpiryDateTime() {
		return m_strExpiryDateTime;
	}

	/**
	 * @param expiryDateTime the m_strExpiryDateTime to set
	 */
	public void setM_strExpiryDateTime(String expiryDateTime) {
		m_strExpiryDateTime = expiryDateTime;
	}

	/**
	 * @return the m_strComments
	 */
	public String getM_strComments() {
		return m_strComments;
	}

	/**
	 * @param comments the m_strComments to set
	 */
	public void setM_strComments(String comments) {
		m_strComments = comments;
	}

}
