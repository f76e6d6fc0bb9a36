/*
 * Prepares and drives a form viewer for one workitem opened in the work desk. Request parameters
 * give a process instance id, a workitem id and an optional task id, and these are joined into a
 * key into the work-item map of the wDWorkitems bean. The matching model supplies the attribute
 * data, the general config, the route-based context and the shared FormViewer. A sub-form (custom
 * flag true) loads from a folder under CustomForms and writes its values into the parent form's
 * sub-form map under a folder_form key instead of replacing the workitem's viewer. The save,
 * introduce and done actions fire form events through the current FormContext listener and turn
 * validation failures into an error message or pending JSON for the page.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.commonlogger.NGUtil;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.mvcbeans.controller.workdesk.WDWorkitems;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.omniforms.component.Form;
import com.garlevel.omniforms.component.FormViewer;
import com.garlevel.omniforms.context.FormContext;
import com.garlevel.omniforms.event.FormEvent;
import com.garlevel.omniforms.excp.CustomExceptionHandler;
import com.garlevel.omniforms.model.FieldHolder;
import com.garlevel.omniforms.util.NGStringTokenizer;
import com.garlevel.omniforms.util.OFUtility;
import com.garlevel.wfdesktop.components.workitem.view.WDFormView;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;
import javax.faces.validator.ValidatorException;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * The bean is view scoped, so its fields survive postbacks of the same view until cleanViewMap
 * removes it from the view map.
 */
@ManagedBean
@ViewScoped
public class NGFormBean extends WDBaseBean implements Serializable {

	/**
	 * An empty value means getM_strInit has not run yet. The attribute, URL and config getters
	 * check it so the setup runs lazily, once per bean.
	 */
	private String m_strInit = "";
	private String m_strAttributes = "";
	private String m_strUrl = "";
	private String m_strConfig = "";
	/**
	 * The process instance, workitem and task ids are filled from Action=1 requests or from
	 * pid/wid/taskid parameters. They are joined as pid_wid, or pid_wid_taskid when a task id is
	 * present, to look up the workitem model.
	 */
	private String m_strProcessInstanceId = "";
	private String m_strWorkitemID = "";
	private String m_strTaskID = "";
	/**
	 * True when this bean serves a sub-form rather than the main form of the workitem.
	 */
	private boolean m_bsubForm = false;
	private String m_strFolderName = "";
	private String m_strFormName = "";
	private String m_strCtxt = "";
	private String m_strCustomScriptURL = "";
	/**
	 * JSON taken from a CustomExceptionHandler during validation. handleEvent parses it, clears it
	 * and hands it to the viewer's customized method.
	 */
	private String m_strJSONVal = "";
	private String m_strErrorMsg = "";
	/**
	 * Set to true at the start of each form action and to false only when a ValidatorException is
	 * caught.
	 */
	private boolean m_bValidated;
	/**
	 * Built by updateAttributeXML and consumed by refreshSubFormData. Unlike the other strings it
	 * starts as null.
	 */
	private String m_strJSONString;
	/**
	 * For the main form this is the same viewer stored on the workitem model. A sub-form keeps its
	 * own viewer here only.
	 */
	private FormViewer m_objFormViewer;
	
	/**
	 * The context is recomputed only for Action=1 requests; otherwise the value stored last time
	 * is returned. The PMSInfo for the route with type "CF" decides it: null gives the application
	 * name, process-specific gives its PS context, custom gives "custom", and anything else gives
	 * the application name.
	 */
	public String getM_strCtxt() {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		if (req.getParameter("Action") != null && req.getParameter("Action").equalsIgnoreCase("1")) {
			m_strProcessInstanceId = req.getParameter("ProcessInstanceID");
			m_strWorkitemID = req.getParameter("WorkitemID");
			m_strTaskID = req.getParameter("taskid");
			WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
					FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
			LinkedHashMap workitemMap = workdItems.getWorkItems();
			WorkdeskModel wdmodel;
			// Key example: process instance P1, workitem 2 and task 5 give "P1_2_5". Without a
			// task id the key is "P1_2".
			if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
				wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
			} else {
				wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
			}
			String m_strAppName = getRequest().getContextPath();
			// The context path is expected to begin with a slash, which substring(1) strips, so
			// "/app" becomes "app".
			m_strAppName = m_strAppName.substring(1);
			m_strCtxt = m_strAppName;
			// Requires the key to match a model in the map, since the route id is read from its
			// workitem.
			PMSInfo pMSInfo = getWDSession().getPMSInfo(wdmodel.getWorkitem().getRouteId(), "CF");
			if (pMSInfo == null) {
				m_strCtxt = m_strAppName;
			} else if (pMSInfo.isProcessSpecific()) {
				m_strCtxt = pMSInfo.getPSContext();
			} else if (pMSInfo.isCustom()) {
				m_strCtxt = "custom";
			} else {
				m_strCtxt = m_strAppName;
			}
		}
		return m_strCtxt;
	}

	/**
	 * Builds the URL from the stored m_strCtxt field rather than calling getM_strCtxt, so the
	 * context getter must have run earlier for the same bean. Returns "" whenever no PMSInfo
	 * exists for the route, even though the URL field was already set.
	 */
	public String getM_strCustomScriptURL() {
		HttpServletRequest req = (HttpServletRequest) getRequest();
		if (req != null) {
			// A domain D and context C give D + C + "/resources/scripts/validate.js".
			m_strCustomScriptURL = getWDSession().getM_objWDeskServerInfo().getM_strWDDomainURL() + this.m_strCtxt + "/resources/scripts/validate.js";
		}
		WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
				FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
		LinkedHashMap workitemMap = workdItems.getWorkItems();
		WorkdeskModel wdmodel = null;
		// Uses the ids kept from an earlier request instead of reading the current request's
		// parameters.
		if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
			wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
		} else {
			wdmodel = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
		}
		PMSInfo pMSInfo = getWDSession().getPMSInfo(wdmodel.getWorkitem().getRouteId(), "CF");
		if (pMSInfo == null) {
			return "";
		}
		return m_strCustomScriptURL;
	}

	public void setM_strCustomScriptURL(String m_strCustomScriptURL) {
		this.m_strCustomScriptURL = m_strCustomScriptURL;
	}

	public void setM_strCtxt(String m_strCtxt) {
		this.m_strCtxt = m_strCtxt;
	}

	public void saveAction(ActionEvent ex) {

	}

	/**
	 * Triggers the one-time setup so that the attributes are filled before the page reads them.
	 */
	public String getM_strAttributes() {
		if (m_strInit.equals("")) {
			getM_strInit();
		}
		return m_strAttributes;
	}

	public void setM_strAttributes(String m_strAttributes) {
		this.m_strAttributes = m_strAttributes;
	}

	public String getM_strUrl() {
		if (m_strInit.equals("")) {
			getM_strInit();
		}
		return m_strUrl;
	}

	public void setM_strUrl(String m_strUrl) {
		this.m_strUrl = m_strUrl;
	}

	public String getM_strConfig() {
		if (m_strInit.equals("")) {
			getM_strInit();
		}
		return m_strConfig;
	}

	public void setM_strConfig(String m_strConfig) {
		this.m_strConfig = m_strConfig;
	}

	/**
	 * This is the main setup step. For Action=1 requests it resolves the workitem model, loads the
	 * attribute XML and config, creates a new FormViewer and works out the form location.
	 * m_strInit is set to "1" at the end on every path, including when Action is not 1 or no model
	 * matches, so the lazy getters do not retry within the view.
	 */
	public String getM_strInit() {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		if (req.getParameter("Action") != null && req.getParameter("Action").equalsIgnoreCase("1")) {
			m_strProcessInstanceId = req.getParameter("ProcessInstanceID");
			m_strWorkitemID = req.getParameter("WorkitemID");
			m_strTaskID = req.getParameter("taskid");
			// The CustomNG flag selects sub-form mode for this request.
			m_bsubForm = ("true".equalsIgnoreCase(req.getParameter("CustomNG"))) ? true : false;
			WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
					FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
			LinkedHashMap workitemMap = workdItems.getWorkItems();
			WorkdeskModel currentworkdesk;
			if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
				currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
			} else {
				currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
			}
			if (currentworkdesk != null) {
				// FetchModified=Y loads the modified attribute data instead of the original data.
				if (req.getParameter("FetchModified") != null && req.getParameter("FetchModified").equalsIgnoreCase("Y")) {
					m_strAttributes = currentworkdesk.getStrModifiedAttribData();
				} else {
					m_strAttributes = currentworkdesk.getStrAttribData();
				}
				WDFormView wDFormView = new WDFormView(currentworkdesk);
				m_strConfig = wDFormView.getGeneralData();
				// A fresh viewer is created on each setup. Only a main form publishes it to the
				// workitem model, which is where later requests and sub-forms find the main form.
				m_objFormViewer = new FormViewer();
				if (currentworkdesk != null && !m_bsubForm) {
					currentworkdesk.setM_objFormViewer(m_objFormViewer);
				}
				// "wdtemp" stays as the directory name if the temp-directory lookup throws.
				String strWdtemp = "wdtemp";
				try {
					strWdtemp = WDUtility.GetTempDirectory();
				} catch (Exception e) {

				}

				String appPath = GeneralFns.getApplicationPath();
				m_strFolderName = req.getParameter("folderName");
				m_strFormName = req.getParameter("formName");
				// A sub-form path is appPath + "CustomForms" + separator + folder + separator +
				// form. It is kept only if it resolves inside CustomForms, so a folder of ".."
				// resolves outside the base and gives an empty URL.
				if (m_bsubForm) {
					String strCustomFormsPath = appPath + "CustomForms";
					String strFormPath = strCustomFormsPath + File.separator + m_strFolderName + File.separator + m_strFormName;
					if (isWithinFolder(strCustomFormsPath, strFormPath)) {
						m_strUrl = strFormPath;
					} else {
						m_strUrl = "";
					}
				} else {

					// The main form reads from the application's temp directory.
					m_strUrl = appPath + strWdtemp;
				}
			}
		}
		m_strInit = "1";
		return m_strInit;
	}

	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	/**
	 * Canonicalizing both paths resolves "." and ".." segments before the comparison. The
	 * separator is appended so that a sibling such as CustomFormsX, or the base folder itself,
	 * does not count as inside. An IOException gives false.
	 */
	private boolean isWithinFolder(String pBase, String pPath) {
		try {
			String strBase = new File(pBase).getCanonicalPath();
			String strPath = new File(pPath).getCanonicalPath();
			return strPath.startsWith(strBase + File.separator);
		} catch (IOException e) {
			return false;
		}
	}


	/**
	 * A pid, wid or taskid parameter replaces the stored id only when it is non-empty. The custom,
	 * folderName and formName parameters replace theirs whenever they are present. For a main form
	 * with a matching model, the viewer comes from the model; otherwise this bean's own viewer is
	 * returned.
	 */
	public FormViewer getM_objFormViewer() {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();

		if (req.getParameter("pid") != null && !req.getParameter("pid").equalsIgnoreCase("")) {
			m_strProcessInstanceId = req.getParameter("pid");
		}
		if (req.getParameter("wid") != null && !req.getParameter("wid").equalsIgnoreCase("")) {
			m_strWorkitemID = req.getParameter("wid");
		}
		if (req.getParameter("taskid") != null && !req.getParameter("taskid").equalsIgnoreCase("")) {
			m_strTaskID = req.getParameter("taskid");
		}
		if (req.getParameter("custom") != null) {
			m_bsubForm = ("true".equalsIgnoreCase(req.getParameter("custom"))) ? true : false;
		}
		if (req.getParameter("folderName") != null) {
			m_strFolderName = req.getParameter("folderName");
		}
		if (req.getParameter("formName") != null) {
			m_strFormName = req.getParameter("formName");
		}

		WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
				FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
		LinkedHashMap workitemMap = workdItems.getWorkItems();
		WorkdeskModel currentworkdesk;
		if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
			currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
		} else {
			currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
		}
		if (currentworkdesk != null && !m_bsubForm) {
			m_objFormViewer = currentworkdesk.getM_objFormViewer();
		}
		return m_objFormViewer;
	}

	/**
	 * Reads the parameters the same way as the getter. In sub-form mode it links the new viewer's
	 * form to the main form as parent and copies the main form's value into it. The main form's
	 * value is also stored under folder_form in the sub-form map, but only when no non-empty entry
	 * exists there already. Sub-form mode needs a matching model that already holds a main viewer.
	 */
	public void setM_objFormViewer(FormViewer m_objFormViewer) {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		if (req.getParameter("pid") != null && !req.getParameter("pid").equalsIgnoreCase("")) {
			m_strProcessInstanceId = req.getParameter("pid");
		}
		if (req.getParameter("wid") != null && !req.getParameter("wid").equalsIgnoreCase("")) {
			m_strWorkitemID = req.getParameter("wid");
		}
		if (req.getParameter("taskid") != null && !req.getParameter("taskid").equalsIgnoreCase("")) {
			m_strTaskID = req.getParameter("taskid");
		}
		if (req.getParameter("custom") != null) {
			m_bsubForm = ("true".equalsIgnoreCase(req.getParameter("custom"))) ? true : false;
		}
		if (req.getParameter("folderName") != null) {
			m_strFolderName = req.getParameter("folderName");
		}
		if (req.getParameter("formName") != null) {
			m_strFormName = req.getParameter("formName");
		}

		WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
				FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
		LinkedHashMap workitemMap = workdItems.getWorkItems();
		WorkdeskModel currentworkdesk;
		if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
			currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
		} else {
			currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
		}
		if (m_bsubForm) {
			boolean updationDone = false;
			Form mainForm = currentworkdesk.getM_objFormViewer().getForm();
			if (m_objFormViewer.getForm() != null) {
				Map m_objSubFormMap = mainForm.getM_objSubFormMap();
				if (m_objSubFormMap != null && m_objSubFormMap.size() > 0) {
					if (m_objSubFormMap.containsKey(m_strFolderName + "_" + m_strFormName)) {
						String attrXml = (String) m_objSubFormMap.get(m_strFolderName + "_" + m_strFormName);
						if (!"".equalsIgnoreCase(attrXml)) {
							m_objFormViewer.getForm().setM_objParentForm(mainForm);
							m_objFormViewer.setValue(mainForm.getValue());
							updationDone = true;
						}
					}
				}
				if (!updationDone) {
					m_objFormViewer.getForm().setM_objParentForm(mainForm);
					m_objFormViewer.setValue(mainForm.getValue());
					Map m_mapSubForm = mainForm.getM_objSubFormMap();
					String m_strSubFormKey = m_strFolderName + "_" + m_strFormName;
					m_mapSubForm.put(m_strSubFormKey, mainForm.getValue());
				}
			}
		}

		// Only a main-form viewer replaces the one stored on the workitem model.
		if (currentworkdesk != null && !m_bsubForm) {
			currentworkdesk.setM_objFormViewer(m_objFormViewer);
		}
		this.m_objFormViewer = m_objFormViewer;
	}

	/**
	 * Parses m_strJSONString, which maps folder_form keys to attribute XML as built by
	 * updateAttributeXML. Each value is passed to setValue on this bean's form. A null or empty
	 * string returns at once, and any failure is logged rather than thrown.
	 */
	public void refreshSubFormData() {
		JSONParser parser = new JSONParser();
		try {
			String jsonString = getM_strJSONString();
			if ("".equals(jsonString) || jsonString == null) {
				return;
			}
			JSONObject objJson = (JSONObject) parser.parse(new StringReader(jsonString));
			Iterator iter = objJson.keySet().iterator();
			while (iter.hasNext()) {
				String key = String.valueOf(iter.next());
				setValue(String.valueOf(objJson.get(key)), m_objFormViewer.getForm());

			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex.getMessage(), ex);
		}
	}

	/**
	 * Distributes the attribute values along with properties to respective controls which corresponds to MappedComponents in Form.
	 * 
	 * @param pValue
	 *            Attribute XML containing values and properties
	 * @param objForm
	 *            form whose mapped components receive the values
	 */

	public void setValue(String pValue, Form objForm) {
		// Returns without change for blank input, for a form with no mapped components, or when
		// the root element is not Attributes.
		Element objRootNode;
		if (pValue == null || pValue.trim().length() == 0) {
			return;
		}
		List<FieldHolder> lsMappedComps = objForm.getMappedComponents();
		if (lsMappedComps.isEmpty()) {
			return;
		}
		try {
			
			Builder objBuilder = new Builder();
			Document docFIeldValueBag = objBuilder.build(new StringReader(pValue));
			objRootNode = docFIeldValueBag.getRootElement();
			if (!objRootNode.getLocalName().equals("Attributes")) {
				return;
			}

			for (FieldHolder objMappedComp : lsMappedComps) {
				Element objNode = objRootNode;
				// A dotted field name walks down the XML one element per segment. "a.b" takes the
				// first <a> under the root and then the first <b> under it. A missing segment
				// leaves the node null, and that component is skipped.
				NGStringTokenizer objTokens = new NGStringTokenizer(objMappedComp.getFieldName(), ".");
				for (; objTokens.hasMoreTokens() && objNode != null;) {
					objNode = OFUtility.getFirstChildElement(objNode, objTokens.nextToken());
				}

				if (objNode == null) {
					continue;
				}
				// Passes the matched node's parent and its name, so the component is fed from
				// every same-named element under that parent rather than only the first match.
				objMappedComp.setFieldData(OFUtility.getChildNodes(objNode.getParent(), objNode.getLocalName()));
				OFUtility.render((UIComponent) objMappedComp);
			}
		} catch (ParsingException ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex.getMessage(), ex);
		} catch (IOException ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex.getMessage(), ex);
		}
	}

	/**
	 * Acts only in sub-form mode. It stores the sub-form's current value in the sub-form map of
	 * the form held by the workitem model's viewer under folder_form. It then builds a one-entry
	 * JSON object, such as {"F_Form1": value}, into m_strJSONString for refreshSubFormData.
	 */
	public void updateAttributeXML() {
		if (m_bsubForm) {

			WDWorkitems workdItems = (WDWorkitems) FacesContext.getCurrentInstance().getApplication().evaluateExpressionGet(
					FacesContext.getCurrentInstance(), "#{wDWorkitems}", WDWorkitems.class);
			LinkedHashMap workitemMap = workdItems.getWorkItems();
			WorkdeskModel currentworkdesk;
			if (m_strTaskID != null && !m_strTaskID.isEmpty()) {
				currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID + "_" + m_strTaskID);
			} else {
				currentworkdesk = (WorkdeskModel) workitemMap.get(m_strProcessInstanceId + "_" + m_strWorkitemID);
			}
			Form subFormObj = currentworkdesk.getM_objFormViewer().getForm();
			Map m_mapSubForm = subFormObj.getM_objSubFormMap();
			String m_strSubFormKey = m_strFolderName + "_" + m_strFormName;
			if (m_mapSubForm != null) {
				m_mapSubForm.put(m_strSubFormKey, m_objFormViewer.getForm().getValue());
			}
			JSONObject objJson = new JSONObject();
			objJson.put(m_strSubFormKey, m_mapSubForm.get(m_strSubFormKey));
			setM_strJSONString(objJson.toString());
		}
	}

	/**
	 * Fires a save event of type "S" to the listener's saveFormStarted. When a
	 * CustomExceptionHandler is the cause, its JSON is stored for handleEvent and the state is
	 * updated with the URL-encoded detail. Any other ValidatorException becomes the error message,
	 * and its detail is passed to updateState as the component name. Other exceptions are only
	 * logged and leave m_bValidated true.
	 */
	public void saveFormStarted() {
		try {
			m_bValidated = true;
			Form m_objForm = m_objFormViewer.getForm();
			FormEvent objEvent = new FormEvent(m_objForm, "S");
			FormContext.getCurrentInstance().getFormListener().saveFormStarted(objEvent);
		} catch (ValidatorException validEx) {
			m_bValidated = false;
			if (validEx.getFacesMessage() instanceof CustomExceptionHandler) {
				CustomExceptionHandler m_objCEH = (CustomExceptionHandler) validEx.getFacesMessage();
				JSONObject m_objJson = m_objCEH.getM_objJSON();
				setM_strJSONVal(m_objJson.toString());
				try {
					// UTF-8 is a charset every Java platform must support, so this encoding call
					// does not fail on the charset name.
					OFUtility.updateState(URLEncoder.encode(m_objCEH.getM_strDetail(), "UTF-8"), "exception", m_objCEH
							.getM_objJSON().toString(), "handleException");
				} catch (UnsupportedEncodingException uex) {
					NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
							"OmniformsViewer", uex);
				}
			} else {
				// The message detail is used as the name of the component that failed.
				String compName = validEx.getFacesMessage().getDetail();
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());

				String strMsgDetail = validEx.getFacesMessage().getDetail();
				if (strMsgDetail != null) {
					getM_strErrorMsg().concat("~").concat(strMsgDetail);
				}
				NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
						"OmniformsViewer", validEx);
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());
				OFUtility.updateState(compName, "error", validEx.getFacesMessage().getSummary(), "eventDispatched");
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex);
		}
	}

	/**
	 * Same handling as saveFormStarted, but the event type is "I" and it goes to the listener's
	 * submitFormStarted.
	 */
	public void introduceForm() {

		try {
			m_bValidated = true;
			Form m_objForm = m_objFormViewer.getForm();
			FormEvent objEvent = new FormEvent(m_objForm, "I");
			FormContext.getCurrentInstance().getFormListener().submitFormStarted(objEvent);
		} catch (ValidatorException validEx) {
			m_bValidated = false;
			if (validEx.getFacesMessage() instanceof CustomExceptionHandler) {
				CustomExceptionHandler m_objCEH = (CustomExceptionHandler) validEx.getFacesMessage();
				JSONObject m_objJson = m_objCEH.getM_objJSON();
				setM_strJSONVal(m_objJson.toString());
				try {
					OFUtility.updateState(URLEncoder.encode(m_objCEH.getM_strDetail(), "UTF-8"), "exception", m_objCEH
							.getM_objJSON().toString(), "handleException");
				} catch (UnsupportedEncodingException uex) {
					NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
							"OmniformsViewer", uex);
				}
			} else {
				String compName = validEx.getFacesMessage().getDetail();
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());

				String strMsgDetail = validEx.getFacesMessage().getDetail();
				if (strMsgDetail != null) {
					getM_strErrorMsg().concat("~").concat(strMsgDetail);
				}
				NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
						"OmniformsViewer", validEx);
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());
				OFUtility.updateState(compName, "error", validEx.getFacesMessage().getSummary(), "eventDispatched");
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex);
		}
	}

	/**
	 * Same handling as introduceForm, with event type "D", also sent to submitFormStarted.
	 */
	public void doneForm() {

		try {
			m_bValidated = true;
			Form m_objForm = m_objFormViewer.getForm();
			FormEvent objEvent = new FormEvent(m_objForm, "D");
			FormContext.getCurrentInstance().getFormListener().submitFormStarted(objEvent);
		} catch (ValidatorException validEx) {
			m_bValidated = false;
			if (validEx.getFacesMessage() instanceof CustomExceptionHandler) {
				CustomExceptionHandler m_objCEH = (CustomExceptionHandler) validEx.getFacesMessage();
				JSONObject m_objJson = m_objCEH.getM_objJSON();
				setM_strJSONVal(m_objJson.toString());
				try {
					OFUtility.updateState(URLEncoder.encode(m_objCEH.getM_strDetail(), "UTF-8"), "exception", m_objCEH
							.getM_objJSON().toString(), "handleException");
				} catch (UnsupportedEncodingException uex) {
					NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
							"OmniformsViewer", uex);
				}
			} else {
				String compName = validEx.getFacesMessage().getDetail();
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());

				String strMsgDetail = validEx.getFacesMessage().getDetail();
				if (strMsgDetail != null) {
					getM_strErrorMsg().concat("~").concat(strMsgDetail);
				}
				NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
						"OmniformsViewer", validEx);
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());
				OFUtility.updateState(compName, "error", validEx.getFacesMessage().getSummary(), "eventDispatched");
			}
		} catch (Exception ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex);
		}
	}

	/**
	 * Finds the "ngform" viewer among the siblings of the component that raised the event. It runs
	 * the pending JSON, if there is any, through the viewer's customized method.
	 */
	public void handleEvent(ActionEvent event) {
		try {
			m_bValidated = true;
			FormViewer objViewer = (FormViewer) event.getComponent().getParent().findComponent("ngform");
			JSONParser parser = new JSONParser();
			if (!m_strJSONVal.equalsIgnoreCase("")) {
				JSONObject jsonobject = (JSONObject) parser.parse(new StringReader(m_strJSONVal));
				// The JSON is cleared before it runs, so it executes once even if the method
				// throws. A new CustomExceptionHandler can queue fresh JSON for the next call.
				m_strJSONVal = "";
				objViewer.executeCustomizedMethod(jsonobject);
			}
		} catch (ValidatorException validEx) {
			m_bValidated = false;
			if (validEx.getFacesMessage() instanceof CustomExceptionHandler) {
				CustomExceptionHandler m_objCEH = (CustomExceptionHandler) validEx.getFacesMessage();
				JSONObject m_objJson = m_objCEH.getM_objJSON();
				setM_strJSONVal(m_objJson.toString());
				try {

					OFUtility.updateState(URLEncoder.encode(m_objCEH.getM_strDetail(), "UTF-8"), "exception", m_objCEH
							.getM_objJSON().toString(), "handleException");

				} catch (UnsupportedEncodingException uex) {
					NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
							"OmniformsViewer", uex);
				}
			} else {
				// Unlike the three form actions, a plain ValidatorException here is rethrown to
				// the caller after the error message is recorded. The catch clauses below do not
				// handle it.
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());

				String strMsgDetail = validEx.getFacesMessage().getDetail();
				if (strMsgDetail != null) {
					getM_strErrorMsg().concat("~").concat(strMsgDetail);
				}
				NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"),
						"OmniformsViewer", validEx);
				setM_strErrorMsg(validEx.getFacesMessage().getSummary());
				throw validEx;
			}
		} catch (UnsupportedEncodingException ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex);
		} catch (Exception ex) {
			NGUtil.writeErrorLog(FormContext.getCurrentInstance().getFormConfig().getConfigElement("EngineName"), "OmniformsViewer",
					ex);
		}
	}

	public String getM_strProcessInstanceId() {
		return m_strProcessInstanceId;
	}

	public void setM_strProcessInstanceId(String m_strProcessInstanceId) {
		this.m_strProcessInstanceId = m_strProcessInstanceId;
	}

	public String getM_strWorkitemID() {
		return m_strWorkitemID;
	}

	public void setM_strWorkitemID(String m_strWorkitemID) {
		this.m_strWorkitemID = m_strWorkitemID;
	}

	public boolean isM_bsubForm() {
		return m_bsubForm;
	}

	public void setM_bsubForm(boolean m_bsubForm) {
		this.m_bsubForm = m_bsubForm;
	}

	public String getM_strFolderName() {
		return m_strFolderName;
	}

	public void setM_strFolderName(String m_strFolderName) {
		this.m_strFolderName = m_strFolderName;
	}

	public String getM_strFormName() {
		return m_strFormName;
	}

	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}

	public String getM_strTaskID() {
		return m_strTaskID;
	}

	public void setM_strTaskID(String m_strTaskID) {
		this.m_strTaskID = m_strTaskID;
	}

	/**
	 * Removing both entries makes the next reference within this view build a new bean and form
	 * context.
	 */
	public void cleanViewMap() {
		FacesContext.getCurrentInstance().getViewRoot().getViewMap().remove("nGFormBean");
		FacesContext.getCurrentInstance().getViewRoot().getViewMap().remove("formcontext");
	}

	/**
	 * Reports whether the most recent form action finished without a ValidatorException.
	 */
	public boolean isValidated() {
		return m_bValidated;
	}

	/**
	 * The argument is ignored; only the action methods change the validation flag.
	 */
	public void setValidated(boolean pValue) {

	}

	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public String getM_strJSONVal() {
		return m_strJSONVal;
	}

	public void setM_strJSONVal(String m_strJSONVal) {
		this.m_strJSONVal = m_strJSONVal;
	}

	/**
	 * May return null before updateAttributeXML runs; refreshSubFormData treats null the same as
	 * an empty string.
	 */
	public String getM_strJSONString() {
		return m_strJSONString;
	}

	public void setM_strJSONString(String m_strJSONString) {
		this.m_strJSONString = m_strJSONString;
	}

}
