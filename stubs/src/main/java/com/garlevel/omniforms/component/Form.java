// Stand-in for the form engine's (omniforms) Form: a plain holder of one form's attribute XML,
// its parent form, its sub-forms' values and the fields of its viewer that map to attributes.
package com.garlevel.omniforms.component;

import com.garlevel.omniforms.model.FieldHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

public class Form implements Serializable {

	private String m_strValue = "";
	private Form m_objParentForm;
	private Map m_objSubFormMap = new LinkedHashMap();
	private transient UIComponent m_objViewer;

	public Form() {
	}

	public Form(UIComponent viewer) {
		m_objViewer = viewer;
	}

	/** The form's attribute XML (<Attributes>...</Attributes>). */
	public String getValue() {
		return m_strValue;
	}

	public void setValue(String value) {
		m_strValue = value == null ? "" : value;
	}

	public Form getM_objParentForm() {
		return m_objParentForm;
	}

	public void setM_objParentForm(Form parent) {
		m_objParentForm = parent;
	}

	/** Values of the sub-forms opened from this form, keyed folder_form. */
	public Map getM_objSubFormMap() {
		return m_objSubFormMap;
	}

	/** The viewer showing the form (null for a form not shown). */
	public UIComponent getM_objViewer() {
		return m_objViewer;
	}

	/** The components under the form's viewer that are bound to an attribute. */
	public List<FieldHolder> getMappedComponents() {
		List<FieldHolder> list = new ArrayList<FieldHolder>();
		if (m_objViewer != null) {
			collect(m_objViewer, list);
		}
		return list;
	}

	private void collect(UIComponent comp, List<FieldHolder> list) {
		for (UIComponent child : comp.getChildren()) {
			if (child instanceof FieldHolder) {
				list.add((FieldHolder) child);
			}
			collect(child, list);
		}
	}
}
