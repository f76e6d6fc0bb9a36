/*
 * Prepares the heading, message and height for an error view from the current request's
 * parameters. When the page reads init, the getter copies each parameter that is present into its
 * field. Heading and message text is resolved from IDs through the wderror resource bundle.
 * Because the bean is view-scoped, absent parameters leave earlier values in place.
 */
package com.garlevel.wfdesktop.misc;

import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@ManagedBean 
@ViewScoped
public class Error implements Serializable
{
	private String m_strInit="";
	private String m_strMsgId="";
	private String m_strHeadingId="";
	
	private String m_strMsg="";
	private String m_strHeading="";
	private String m_strHeight="";
	
	/**
	 * Raw msg and heading are checked after the ID lookups, so they win. For example, msgID=A plus
	 * msg=B leaves m_strMsg as B and m_strMsgId as A. Any exception is swallowed, and fields set
	 * before it keep their values.
	 */
	public String getM_strInit() 
	{
		try
		{
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
			if(request!=null)
			{
				if(request.getParameter("Height")!=null)
				{
					m_strHeight = request.getParameter("Height");
				}


				if(request.getParameter("HeadingID")!=null)
				{
					// The lookup runs before the ID is stored, so if it throws, m_strHeadingId
					// keeps its old value.
					m_strHeading=WDUtility.GetRSBMessage(request.getParameter("HeadingID"),"wderror");
					m_strHeadingId = request.getParameter("HeadingID");
				}


				if(request.getParameter("msgID")!=null)
				{
					m_strMsg = WDUtility.GetRSBMessage(request.getParameter("msgID"),"wderror");
					m_strMsgId =request.getParameter("msgID");
				}
				
				if(request.getParameter("msg")!=null)
				{
					m_strMsg = (request.getParameter("msg"));
				}

				if(request.getParameter("heading")!=null)
				{
					m_strHeading = (request.getParameter("heading"));
				}
			}
		}
		catch(Exception e)
		{
		}
		return m_strInit;
	}

	public void setM_strInit(String m_strInit ) {
		this.m_strInit = m_strInit;
	}
	
	public String getM_strHeading() {
		return m_strHeading;
	}

	public void setM_strHeading(String m_strHeading) {
		this.m_strHeading = m_strHeading;
	}

	public String getM_strMsg() {
		return m_strMsg;
	}

	public void setM_strMsg(String m_strMsg) {
		this.m_strMsg = m_strMsg;
	}

	public String getM_strMsgId() {
		return m_strMsgId;
	}

	public void setM_strMsgId(String m_strMsgId) {
		this.m_strMsgId = m_strMsgId;
	}

	public String getM_strHeadingId() {
		return m_strHeadingId;
	}

	public void setM_strHeadingId(String m_strHeadingId) {
		this.m_strHeadingId = m_strHeadingId;
	}

	public String getM_strHeight() {
		return m_strHeight;
	}

	public void setM_strHeight(String m_strHeight) {
		this.m_strHeight = m_strHeight;
	}
}
