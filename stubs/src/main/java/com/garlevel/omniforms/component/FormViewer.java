// Stand-in for the form engine's (omniforms) FormViewer component: a plain JSF component that holds
// one Form and hands the form's value and validation requests to the FormContext's listener.
package com.garlevel.omniforms.component;

import com.garlevel.omniforms.context.FormContext;
import com.garlevel.omniforms.event.FormEvent;

import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponentBase;

import org.json.simple.JSONObject;

/** In a view: xmlns:of="http://garlevel.com/omniforms" ... &lt;of:formviewer id="ngform" binding="#{nGFormBean.m_objFormViewer}"/&gt;. */
@FacesComponent(value = "com.garlevel.omniforms.FormViewer", createTag = true, tagName = "formviewer", namespace = "http://garlevel.com/omniforms")
public class FormViewer extends UIComponentBase {

	public static final String COMPONENT_FAMILY = "com.garlevel.omniforms";

	private Form m_objForm = new Form(this);

	@Override
	public String getFamily() {
		return COMPONENT_FAMILY;
	}

	public Form getForm() {
		return m_objForm;
	}

	public String getValue() {
		return m_objForm.getValue();
	}

	public void setValue(String value) {
		m_objForm.setValue(value);
	}

	/** Runs the form's validation: "S" as a save, any other option as a submit. Throws ValidatorException when it fails. */
	public void validateForm(String opt) {
		FormEvent objEvent = new FormEvent(m_objForm, opt);
		if ("S".equalsIgnoreCase(opt)) {
			FormContext.getCurrentInstance().getFormListener().saveFormStarted(objEvent);
		} else {
			FormContext.getCurrentInstance().getFormListener().submitFormStarted(objEvent);
		}
	}

	/** Hands a custom call (sent back by the client after a CustomExceptionHandler) to the form listener. */
	public void executeCustomizedMethod(JSONObject json) {
		FormContext.getCurrentInstance().getFormListener().executeCustomizedMethod(new FormEvent(m_objForm, "C"), json);
	}
}
