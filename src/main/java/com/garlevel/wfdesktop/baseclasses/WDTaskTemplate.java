/*
 * Holds a task template's name, numeric id, list of WDTaskTemplateInfo field descriptions and a
 * form buffer string, through plain getters and setters with no logic of their own.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WDTaskTemplate implements Serializable{
	public String getM_strTemplateName() {
		return m_strTemplateName;
	}
	public void setM_strTemplateName(String m_strTemplateName) {
		this.m_strTemplateName = m_strTemplateName;
	}
	public int getM_intTemplateId() {
		return m_intTemplateId;
	}
	public void setM_intTemplateId(int m_intTemplateId) {
		this.m_intTemplateId = m_intTemplateId;
	}
	public List<WDTaskTemplateInfo> getM_arrTaskTemplateInfo() {
		return m_arrTaskTemplateInfo;
	}
	public void setM_arrTaskTemplateInfo(List<WDTaskTemplateInfo> m_arrTaskTemplateInfo) {
		this.m_arrTaskTemplateInfo = m_arrTaskTemplateInfo;
	}
	
	public String getFormBuffer() {
		return formBuffer;
	}
	public void setFormBuffer(String buffer) {
		formBuffer = buffer;
	}
	private String m_strTemplateName;
	private int m_intTemplateId;
	/**
	 * Starts as an empty list so a new template can be read without a null check; the setter
	 * replaces the whole list.
	 */
	private List<WDTaskTemplateInfo> m_arrTaskTemplateInfo = new ArrayList();
	private String formBuffer;
}
