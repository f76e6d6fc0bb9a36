// Stand-in for the form engine's (omniforms) CustomExceptionHandler: a faces message that carries
// a detail text and a JSON object for the client's exception handling.
package com.garlevel.omniforms.excp;

import javax.faces.application.FacesMessage;

import org.json.simple.JSONObject;

public class CustomExceptionHandler extends FacesMessage {

	private String m_strDetail;
	private JSONObject m_objJSON;

	public CustomExceptionHandler(String summary, String detail, JSONObject json) {
		super(summary, detail);
		m_strDetail = detail;
		m_objJSON = json == null ? new JSONObject() : json;
	}

	public String getM_strDetail() {
		return m_strDetail;
	}

	public JSONObject getM_objJSON() {
		return m_objJSON;
	}
}
