/*
 * Holds a desktop layout description as a serializable bean. It keeps a type string, a flag that
 * defaults to "O", the screen width and height as strings, an interface count, and untyped lists
 * of interfaces and menu interfaces. A nested WDeskFixedLayout carries a second arrangement, split
 * into left and right interface lists, with its own menu list and counts. Every accessor reads or
 * replaces a field directly with no checks, so counts are never derived from list sizes and
 * callers must keep them in step themselves.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class WDeskLayout extends WDBaseBean implements Serializable {
	private String m_strWdeskType 			= "";
	/**
	 * Stored apart from m_arrWdeskInterfaces; nothing here updates it when that list grows or
	 * shrinks.
	 */
	private int m_iInterfacesCount 			= 0;
	/**
	 * Raw ArrayList, so the element type is whatever callers add; it starts empty rather than
	 * null, so its getter only returns null after a setter passes null.
	 */
	private ArrayList m_arrWdeskInterfaces 	= new ArrayList();
	private ArrayList m_arrMenuInterfaces 	= new ArrayList();
	/**
	 * Width and height are kept as strings and start as "", so any caller parsing them as numbers
	 * must handle the empty value.
	 */
	private String m_strScreenWidth			="";
	private String m_strScreenHeight		="";
	/**
	 * Defaults to "O"; the code here never reads or interprets the value.
	 */
	private String m_strWdeskFlag 			= "O";
	/**
	 * Package-visible and created eagerly, so getM_objWDeskFixedLayout is non-null unless a caller
	 * replaces it with null.
	 */
	WDeskFixedLayout m_objWDeskFixedLayout = new WDeskFixedLayout();
		
	/**
	 * A non-static inner class: each instance is bound to an enclosing WDeskLayout, so outside
	 * code must create one as layout.new WDeskFixedLayout(), and serializing it also writes that
	 * enclosing layout.
	 */
	public class WDeskFixedLayout implements Serializable{
		/**
		 * Public fields, so callers can write them directly and bypass the setters; this count is
		 * separate from the outer class's m_iInterfacesCount of the same name.
		 */
		public int m_iInterfacesCount = 0;
		/**
		 * No code ties this count to the size of m_arrLeftWdeskInterfaces.
		 */
		public int m_iLeftInterfacesCount = 0;
		public ArrayList m_arrLeftWdeskInterfaces 	= new ArrayList();
		public ArrayList m_arrRightWdeskInterfaces 	= new ArrayList();
		public ArrayList m_arrMenuInterfaces 	= new ArrayList();
		
		/**
		 * @return the m_iInterfacesCount
		 */
		public int getM_iInterfacesCount() {
			return m_iInterfacesCount;
		}
		/**
		 * @param m_iInterfacesCount the m_iInterfacesCount to set
		 */
		public void setM_iInterfacesCount(int m_iInterfacesCount) {
			this.m_iInterfacesCount = m_iInterfacesCount;
		}
		/**
		 * @return the m_arrMenuInterfaces
		 */
		public ArrayList getM_arrMenuInterfaces() {
			return m_arrMenuInterfaces;
		}
		/**
		 * @param m_arrMenuInterfaces the m_arrMenuInterfaces to set
		 */
		public void setM_arrMenuInterfaces(ArrayList m_arrMenuInterfaces) {
			this.m_arrMenuInterfaces = m_arrMenuInterfaces;
		}
		/**
		 * @return the m_arrLeftWdeskInterfaces
		 */
		public ArrayList getM_arrLeftWdeskInterfaces() {
			return m_arrLeftWdeskInterfaces;
		}
		/**
		 * @param m_arrLeftWdeskInterfaces the m_arrLeftWdeskInterfaces to set
		 */
		public void setM_arrLeftWdeskInterfaces(ArrayList m_arrLeftWdeskInterfaces) {
			this.m_arrLeftWdeskInterfaces = m_arrLeftWdeskInterfaces;
		}
		/**
		 * @return the m_arrRightWdeskInterfaces
		 */
		public ArrayList getM_arrRightWdeskInterfaces() {
			return m_arrRightWdeskInterfaces;
		}
		/**
		 * @param m_arrRightWdeskInterfaces the m_arrRightWdeskInterfaces to set
		 */
		public void setM_arrRightWdeskInterfaces(ArrayList m_arrRightWdeskInterfaces) {
			this.m_arrRightWdeskInterfaces = m_arrRightWdeskInterfaces;
		}
		/**
		 * @return the m_iLeftInterfacesCount
		 */
		public int getM_iLeftInterfacesCount() {
			return m_iLeftInterfacesCount;
		}
		/**
		 * @param m_iLeftInterfacesCount the m_iLeftInterfacesCount to set
		 */
		public void setM_iLeftInterfacesCount(int m_iLeftInterfacesCount) {
			this.m_iLeftInterfacesCount = m_iLeftInterfacesCount;
		}
	}
	
	
	public String getM_strWdeskType() {
		return m_strWdeskType;
	}
	public void setM_strWdeskType(String wdeskType) {
		m_strWdeskType = wdeskType;
	}
	public int getM_iInterfacesCount() {
		return m_iInterfacesCount;
	}
	public void setM_iInterfacesCount(int interfacesCount) {
		m_iInterfacesCount = interfacesCount;
	}
	/**
	 * Returns the live m_arrWdeskInterfaces list, not a copy, so a caller's additions change this
	 * layout; the accessor name drops "Wdesk".
	 */
	public ArrayList getM_arrInterfaces() {
		return m_arrWdeskInterfaces;
	}
	/**
	 * Replaces the list reference; passing null makes getM_arrInterfaces return null afterwards.
	 */
	public void setM_arrInterfaces(ArrayList interfaces) {
		m_arrWdeskInterfaces = interfaces;
	}
	public ArrayList getM_arrMenuInterfaces() {
		return m_arrMenuInterfaces;
	}
	public void setM_arrMenuInterfaces(ArrayList moreInterfaces) {
		m_arrMenuInterfaces = moreInterfaces;
	}
	public String getM_strWdeskFlag() {
		return m_strWdeskFlag;
	}
	public void setM_strWdeskFlag(String flag) {
		m_strWdeskFlag = flag;
	}
	public String getM_strScreenWidth() {
		return m_strScreenWidth;
	}
	public void setM_strScreenWidth(String width) {
		m_strScreenWidth = width;
	}
	public String getM_strScreenHeight() {
		return m_strScreenHeight;
	}
	public void setM_strScreenHeight(String height) {
		m_strScreenHeight = height;
	}
	public WDeskFixedLayout getM_objWDeskFixedLayout() {
		return m_objWDeskFixedLayout;
	}
	/**
	 * A fixed layout created from another WDeskLayout keeps that other layout as its enclosing
	 * instance after being stored here.
	 */
	public void setM_objWDeskFixedLayout(WDeskFixedLayout wDeskFixedLayout) {
		m_objWDeskFixedLayout = wDeskFixedLayout;
	}
	
}
