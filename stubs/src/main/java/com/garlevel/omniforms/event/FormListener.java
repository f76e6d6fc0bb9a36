// Stand-in for the form engine's (omniforms) form listener: the plain listener has no form rules of its own,
// so a form passes validation; a rule that fails would throw javax.faces.validator.ValidatorException.
package com.garlevel.omniforms.event;

import java.io.Serializable;

import org.json.simple.JSONObject;

public class FormListener implements Serializable {

	public void saveFormStarted(FormEvent event) {
	}

	public void submitFormStarted(FormEvent event) {
	}

	public void executeCustomizedMethod(FormEvent event, JSONObject json) {
	}
}
