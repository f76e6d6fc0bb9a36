// Stand-in for the form engine's (omniforms) FormEvent: a form and the kind of event ("S" save, "I" introduce, "D" done, ...).
package com.garlevel.omniforms.event;

import com.garlevel.omniforms.component.Form;

import java.util.EventObject;

public class FormEvent extends EventObject {

	private final String m_strType;

	public FormEvent(Form form, String type) {
		super(form);
		m_strType = type;
	}

	public Form getForm() {
		return (Form) getSource();
	}

	public String getType() {
		return m_strType;
	}
}
