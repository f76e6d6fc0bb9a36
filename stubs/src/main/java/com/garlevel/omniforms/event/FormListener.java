// Stand-in for the form engine's (omniforms) form listener: a save, an introduce or done (submit) and a custom call
// check the form's values (its attribute XML) against the form's definition, the form file its viewer shows
// (<Form><Field Name="" Label="" Mandatory="Y"/>...</Form>): a mandatory field left empty, or values that are not
// XML, throw javax.faces.validator.ValidatorException (summary: the reason; detail: the field; for a custom call a
// CustomExceptionHandler message carrying the call's JSON). A viewer with no form file has nothing to check against,
// so its form passes.
package com.garlevel.omniforms.event;

import com.garlevel.omniforms.component.Form;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.omniforms.excp.CustomExceptionHandler;

import java.io.Serializable;

import javax.faces.application.FacesMessage;
import javax.faces.validator.ValidatorException;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

public class FormListener implements Serializable {

	public void saveFormStarted(FormEvent event) {
		check(event.getForm(), null);
	}

	public void submitFormStarted(FormEvent event) {
		check(event.getForm(), null);
	}

	public void executeCustomizedMethod(FormEvent event, JSONObject json) {
		check(event.getForm(), json);
	}

	/** json: a custom call's, handed back in a CustomExceptionHandler message when the check fails. */
	private static void check(Form form, JSONObject json) {
		Elements fields;
		try {
			fields = new Builder().build(((FormViewer) form.getM_objViewer()).getFormFile()).getRootElement().getChildElements("Field");
		} catch (Exception ex) {
			return; // no definition (a viewer not shown in a view): nothing to check against
		}
		Element values;
		try {
			values = form.getValue().isEmpty() ? null : new Builder().build(form.getValue(), null).getRootElement();
		} catch (Exception ex) {
			throw new ValidatorException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "The form's values cannot be read: " + ex.getMessage(), ""));
		}
		for (int i = 0; i < fields.size(); i++) {
			String name = fields.get(i).getAttributeValue("Name");
			Element v = values == null ? null : values.getFirstChildElement(name);
			if ("Y".equalsIgnoreCase(fields.get(i).getAttributeValue("Mandatory")) && (v == null || v.getValue().trim().isEmpty())) {
				String msg = fields.get(i).getAttributeValue("Label") + " is mandatory";
				throw new ValidatorException(json == null ? new FacesMessage(FacesMessage.SEVERITY_ERROR, msg, name)
					: new CustomExceptionHandler(msg, name, json));
			}
		}
	}
}
