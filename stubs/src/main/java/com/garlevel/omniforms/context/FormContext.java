// Stand-in for the form engine's (omniforms) FormContext: the per-view context of the forms, kept in the
// view map under "formcontext", with the form configuration and the form listener.
package com.garlevel.omniforms.context;

import com.garlevel.omniforms.event.FormListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

public class FormContext implements Serializable {

	private static final String KEY = "formcontext";
	private static final FormContext NO_VIEW = new FormContext();

	private final FormConfig m_objFormConfig = new FormConfig();
	private final FormListener m_objFormListener = new FormListener();

	public static FormContext getCurrentInstance() {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc == null || fc.getViewRoot() == null) {
			return NO_VIEW;
		}
		Map<String, Object> viewMap = fc.getViewRoot().getViewMap();
		FormContext ctx = (FormContext) viewMap.get(KEY);
		if (ctx == null) {
			ctx = new FormContext();
			viewMap.put(KEY, ctx);
		}
		return ctx;
	}

	public FormConfig getFormConfig() {
		return m_objFormConfig;
	}

	public FormListener getFormListener() {
		return m_objFormListener;
	}

	/** The form configuration: named elements (EngineName, ...); an unset element reads as "". */
	public static class FormConfig implements Serializable {
		private final Map<String, String> m_mapConfig = new HashMap<String, String>();

		public String getConfigElement(String name) {
			String val = m_mapConfig.get(name);
			return val == null ? "" : val;
		}

		public void setConfigElement(String name, String value) {
			m_mapConfig.put(name, value);
		}
	}
}
