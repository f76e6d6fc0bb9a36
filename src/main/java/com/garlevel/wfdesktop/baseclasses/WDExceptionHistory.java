/*
 * Records one exception history entry: name, id, sequence id, status, comments and a separate
 * display name, all kept as strings that the constructor starts empty.
 */
package com.garlevel.wfdesktop.baseclasses;

public class WDExceptionHistory
{
		private String m_strExpName; 
		private String m_strExpId; 
		/**
		 * Stored as a String, so any numeric check or ordering on it must parse it first.
		 */
		private String m_strSeqId; 
		private String m_strExpStatus; 
		private String m_strExpComments;
		/**
		 * Held apart from m_strExpName, so the shown text can differ from the stored name, and
		 * neither setter updates the other.
		 */
		private String m_strExpNameTodisplay;
		
		
		public WDExceptionHistory()
		{
			m_strExpName="";
			m_strExpId="";
			m_strSeqId="";
			m_strExpStatus="";
			m_strExpComments="";
			m_strExpNameTodisplay="";
		}


		public String getM_strExpName() {
			return m_strExpName;
		}
		public void setM_strExpName(String m_strExpName) {
			this.m_strExpName = m_strExpName;
		}
		public String getM_strExpId() {
			return m_strExpId;
		}
		public void setM_strExpId(String m_strExpId) {
			this.m_strExpId = m_strExpId;
		}
		public String getM_strSeqId() {
			return m_strSeqId;
		}
		public void setM_strSeqId(String m_strSeqId) {
			this.m_strSeqId = m_strSeqId;
		}
		public String getM_strExpStatus() {
			return m_strExpStatus;
		}
		public void setM_strExpStatus(String m_strExpStatus) {
			this.m_strExpStatus = m_strExpStatus;
		}
		public String getM_strExpComments() {
			return m_strExpComments;
		}
		public void setM_strExpComments(String m_strExpComments) {
			this.m_strExpComments = m_strExpComments;
		}


		public String getM_strExpNameTodisplay() {
			return m_strExpNameTodisplay;
		}


		public void setM_strExpNameTodisplay(String m_strExpNameTodisplay) {
			this.m_strExpNameTodisplay = m_strExpNameTodisplay;
		}



}
