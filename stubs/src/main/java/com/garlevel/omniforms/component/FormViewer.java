// Stand-in for the form engine's (omniforms) FormViewer component: a plain JSF component that holds
// one Form and hands the form's value and validation requests to the FormContext's listener. It shows
// the form's fields (the form file the desktop wrote, <Form><Field Name="" Label=""/>...</Form>) with their
// values in the form's attribute XML.
package com.garlevel.omniforms.component;

import com.garlevel.omniforms.context.FormContext;
import com.garlevel.omniforms.event.FormEvent;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.component.FacesComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;

/** In a view: xmlns:of="http://garlevel.com/omniforms" ... &lt;of:formviewer id="ngform" binding="#{nGFormBean.m_objFormViewer}"
 * url="#{nGFormBean.m_strUrl}" config="#{nGFormBean.m_strConfig}" value="#{nGFormBean.m_strAttributes}"/&gt;: url the desktop's temp
 * folder, config its general data (EngineName, ProcessDefId, ActivityId, FormName), value the attribute XML. */
@FacesComponent(value = "com.garlevel.omniforms.FormViewer", createTag = true, tagName = "formviewer", namespace = "http://garlevel.com/omniforms")
public class FormViewer extends UIComponentBase {

	public static final String COMPONENT_FAMILY = "com.garlevel.omniforms";

	private Form m_objForm = new Form(this);
	private File m_objFormFile;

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

	/** The form file: FormName in the workstep's folder (EngineName_ProcessDefId_ActivityId) or in the templates' (EngineName_Templates). */
	@Override
	public void encodeEnd(FacesContext fc) throws IOException {
		// the tag's value (getAttributes() would read this component's own value property)
		ValueExpression ve = getValueExpression("value");
		String value = ve == null ? null : (String) ve.getValue(fc.getELContext());
		if (m_objForm.getValue().isEmpty() && value != null) {
			m_objForm.setValue(value);
		}
		File file = getFormFile();
		m_objFormFile = file;
		ResponseWriter w = fc.getResponseWriter();
		w.startElement("table", this);
		w.writeAttribute("id", getClientId(fc), null);
		w.writeAttribute("border", "1", null);
		try {
			Element values = m_objForm.getValue().isEmpty() ? null : new Builder().build(m_objForm.getValue(), null).getRootElement();
			Elements fields = new Builder().build(file).getRootElement().getChildElements("Field");
			for (int i = 0; i < fields.size(); i++) {
				String name = fields.get(i).getAttributeValue("Name");
				Element v = values == null ? null : values.getFirstChildElement(name);
				w.startElement("tr", this);
				w.startElement("td", this);
				w.writeText(fields.get(i).getAttributeValue("Label"), null);
				w.endElement("td");
				w.startElement("td", this);
				w.writeText(v == null ? "" : v.getValue(), null);
				w.endElement("td");
				w.endElement("tr");
			}
		} catch (Exception ex) {
			w.writeText("No form: " + ex.getMessage(), null);
		}
		w.endElement("table");
	}

	/** The form file (its definition): the one last shown (a later request may come from another view), else FormName in
	 * the workstep's folder or in the templates'. */
	public File getFormFile() {
		if (m_objFormFile != null) {
			return m_objFormFile;
		}
		String url = String.valueOf(getAttributes().get("url"));
		String config = String.valueOf(getAttributes().get("config"));
		String engine = conf(config, "EngineName");
		File file = new File(new File(url, engine + "_" + conf(config, "ProcessDefId") + "_" + conf(config, "ActivityId")), conf(config, "FormName"));
		if (!file.isFile()) {
			file = new File(new File(url, engine + "_Templates"), conf(config, "FormName"));
		}
		return file;
	}

	/** The form's value and file are kept with the view's state, so a postback's actions check the form that was shown. */
	@Override
	public Object saveState(FacesContext fc) {
		return new Object[] { super.saveState(fc), m_objForm.getValue(), m_objFormFile };
	}

	@Override
	public void restoreState(FacesContext fc, Object state) {
		Object[] s = (Object[]) state;
		super.restoreState(fc, s[0]);
		m_objForm.setValue((String) s[1]);
		m_objFormFile = (File) s[2];
	}

	private static String conf(String config, String name) {
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(config);
		return m.find() ? m.group(1) : "";
	}

	/** Hands a custom call (sent back by the client after a CustomExceptionHandler) to the form listener. */
	public void executeCustomizedMethod(JSONObject json) {
		FormContext.getCurrentInstance().getFormListener().executeCustomizedMethod(new FormEvent(m_objForm, "C"), json);
	}
}
