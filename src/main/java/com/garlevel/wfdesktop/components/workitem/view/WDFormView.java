/*
 * Builds the work-item form that the desktop page shows, and the strings its client-side code
 * reads. Depending on the form type, it emits an applet or plugin tag, an iframe for a custom JSP,
 * or a JSF grid of input components generated from the model's attribute map. All builders read
 * the WorkdeskModel handed to the one-argument constructor and the session returned by
 * getWDSession(). getFormPanel paints the panel once, through paintVariantForm or
 * paintDefaultForm, which recurse into addVariantPanel, addComplexPanel and addComplexArrayPanel
 * and set the shared isForm flag. getStrInfo assembles the GeneralData XML, which the applet
 * parameters, getWiformproperty and getGeneralData all reuse.
 */
package com.garlevel.wfdesktop.components.workitem.view;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.controller.workdesk.WorkitemAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDListenerInfo;
import com.garlevel.mvcbeans.model.wfobjects.WDVariantFormAssocInfo;
import com.garlevel.mvcbeans.model.wfobjects.WFDocument;
import com.garlevel.mvcbeans.model.wfobjects.WFDynamicConstant;
import com.garlevel.mvcbeans.model.wfobjects.WorkItemBean;
import com.garlevel.omniflow.CustomClass;
import com.garlevel.wfdesktop.baseclasses.PMSInfo;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.exception.WFException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.faces.component.UISelectItems;
import javax.faces.component.html.HtmlCommandButton;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlInputText;
import javax.faces.component.html.HtmlInputTextarea;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputLink;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlSelectOneMenu;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The Class WDFormView.
 */
public class WDFormView extends WDBaseBean implements Serializable {

	/**
	 * Holds the model that every painter and getter reads. It stays null on an instance made with
	 * the no-argument constructor, so any method that dereferences it needs the one-argument
	 * constructor to have run first.
	 */
	WorkdeskModel wdmodel = null;
	String servletPath = "";
	/**
	 * Loaded once per instance. It supplies the localized texts used here, such as BOOLEAN_TRUE,
	 * BOOLEAN_FALSE, LABEL_NO_FORM_ASSOCIATED, LABEL_ADD, BUTTON_DELETE, TIME_FORMAT,
	 * DURATION_FORMAT and SEPERATOR1.
	 */
	ResourceBundle genRSB = getRSB();

	/** The is form. */
	boolean isForm = false;

	/** The is applet. */
	boolean isApplet = true;

	/** The s context path. */
	public static String sContextPath;

	/**
	 * Leaves wdmodel null and isApplet at its default of true, and does not touch the static
	 * sContextPath. Only the methods that never read the model, such as getSelectItemVal,
	 * getScriptString and getSessionCookie, work on such an instance.
	 */
	public WDFormView() {

	}

	/**
	 * Reads the applet switch from the cabinet configuration, records the web context path and
	 * keeps the model. Because sContextPath is static, each construction overwrites the value seen
	 * by every other instance.
	 */
	public WDFormView(WorkdeskModel wdmodel) {
		// A missing IsApplet setting defaults to "Y", which means applet mode. Any other value,
		// compared without regard to case, selects the non-applet branches in getNGFormString,
		// getFieldValueBag, getScriptString, getWiformproperty, getNGFAttType and
		// isShowNgAttribute.
		isApplet = WDCabinetList.getConfValue(getCabinetName(), "isApplet", "Y").equalsIgnoreCase("Y");
		// The context path is later used as a prefix for image and script URLs, for example in the
		// applet image parameter and the script tags from getScriptString.
		sContextPath = getWDSession().getM_strWebContextPath();
		this.wdmodel = wdmodel;
	}

	/**
	 * Gets the nG form string to append for ngform applet tag.
	 *
	 * @return the ng form string
	 * @throws WFException the wF exception
	 */
	HtmlOutputText getNGFormString() throws WFException {
		// Produces one unescaped output component holding the form markup. There are three shapes:
		// an applet tag when IsDefaultJre is Y, an object tag with the same parameters otherwise,
		// and a one-pixel object or embed named wdgc when isApplet is false.
		WorkItemBean currentworkitem = wdmodel.getWorkitem();
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
				.getRequest();
		// With TimeFlag set to true the time of day is added to the date pattern. For example, if
		// getDateFormat returns dd/MM/yyyy, the applet receives dd/MM/yyyy HH:mm:ss.
		String timeFlag = WDCabinetList.getConfValue(getCabinetName(), "TimeFlag", "false");
		String sDateFormat;
		if (timeFlag.equalsIgnoreCase("true")) {
			sDateFormat = getDateFormat() + " HH:mm:ss";
		} else {
			sDateFormat = getDateFormat();
		}
		String strDefaultJre = "Y";

		// Y chooses the applet tag with a jnlp_href parameter. Any other value takes the
		// object-tag branch further down.
		strDefaultJre = WDCabinetList.getConfValue(getCabinetName(), "IsDefaultJre", "Y");
		WDCabinetList.getConfValue(getCabinetName(), "FormAppletVersion", "1.0.0.0,1.0.0.0,1.0.0.0");
		String strAppletLogo = WDCabinetList.getConfValue(getCabinetName(), "AppletLogo", "Y");
		// The whole GeneralData XML is built up front. It goes into the WFGeneralData parameter in
		// both applet branches, after attribute encoding.
		String strInfo = getStrInfo();
		// The cache name joins cabinet, route id and workstage id with underscores. For example,
		// cabinet CAB, route 12 and stage 3 give CAB_12_3, which becomes the FormDir query value,
		// and CAB_12_3.ngf becomes the CacheFile parameter.
		String wfCacheFile = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_"
				+ currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID();
		HtmlOutputText outputText = new HtmlOutputText();
		// Escaping is turned off so that the tag text renders as markup. For that reason each
		// dynamic value placed inside a parameter attribute goes through encodeForAttribute.
		outputText.setEscape(false);
		String processSpecificNGF = WDCabinetList.getConfValue(getCabinetName(), "ProcessSpecificNGF", "N");
		String nGFUserFile = "ngfUser.jar";
		String nGFormJnlpFile = "NGForm.jnlp";

		// With ProcessSpecificNGF set to Y, the user jar and the jnlp file get per-process names
		// that use the cabinet name in upper case. For example, cabinet cab and route 12 give
		// ngfUser_CAB_12.jar and NGForm_CAB_12.jnlp.
		if (processSpecificNGF.equalsIgnoreCase("Y")) {

			nGFUserFile = "ngfUser_"
					+ getWDSession().getM_objCabinetInfo().getM_strCabinetName().toUpperCase() + "_"
					+ currentworkitem.getRouteId() + ".jar";
			nGFormJnlpFile = "NGForm_"
					+ getWDSession().getM_objCabinetInfo().getM_strCabinetName().toUpperCase() + "_"
					+ currentworkitem.getRouteId() + ".jnlp";

		}

		// Each branch below replaces this builder with a new one, so the empty start value never
		// reaches the page.
		StringBuilder ngtext = new StringBuilder("");
		if (isApplet) {
			// The leading slash of the context path is dropped. The root context, whose path is
			// empty, gives an empty context.
			String appContext = getRequest().getContextPath().replaceFirst("^/", "");
			String context = appContext;

			// The PMS lookup decides the context. If there is no info, or the info is neither
			// process-specific nor custom, the application context is used. Process-specific info
			// uses its PS context, and custom info uses the literal custom. getStrInfo repeats the
			// same choice, so the two stay in step only if both are changed together.
			PMSInfo pMSInfo = getWDSession().getPMSInfo(wdmodel.getWorkitem().getRouteId(), "CF");
			if (pMSInfo == null)
				context = appContext;
			else if (pMSInfo.isProcessSpecific())
				context = pMSInfo.getPSContext();
			else if (pMSInfo.isCustom())
				context = "custom";
			else
				context = appContext;
			// The slash is put back so that the applet paths are absolute. For example, /app
			// becomes app and then /app again, while the root context gives just /.
			context = "/" + context;
			// The form file URL is the desktop's complete URL plus /servlet/fetchForm with FormDir
			// and FormName (the form index). When written into FormFileURL, its & characters
			// become &amp; through encodeForAttribute.
			String temp = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()
					+ "/servlet" + "/fetchForm?FormDir=" + wfCacheFile + "&FormName="
					+ wdmodel.getWfForm().getFormIndex();
			if (strDefaultJre.equalsIgnoreCase("Y")) {
				// In process-specific mode the per-process user jar is listed in the archive
				// attribute after ngfrmbld.jar, so the applet loads both jars from the same
				// codebase.
				if (processSpecificNGF.equalsIgnoreCase("Y")) {
					ngtext = new StringBuilder(
							"<div id=\"appletDiv\" style='overflow :auto;'><applet MAYSCRIPT codebase = '" + context
							+ "/webtop/applet/' code='com.garlevel.formApplet.FormApplet'  archive='" + context
							+ "/webtop/applet/ngfrmbld.jar," + nGFUserFile
									+ "' name='wdgc' width='100%'  height='100%'  hspace='0' vspace='0' align='middle'>");
				} else {
					ngtext = new StringBuilder(
							"<div id=\"appletDiv\" style='overflow :auto;'><applet MAYSCRIPT codebase = '" + context
							+ "/webtop/applet/' code='com.garlevel.formApplet.FormApplet'  archive='" + context
							+ "/webtop/applet/ngfrmbld.jar' name='wdgc' width='100%'  height='100%'  hspace='0' vspace='0' align='middle'>");
				}
				// Carries the work-item identity, user, cache details and general data to the
				// applet. WFGeneralData is wrapped in double quotes instead of single quotes, and
				// encodeForAttribute escapes both quote kinds, so the XML inside cannot end the
				// attribute early.
				ngtext.append("<param name = 'CompressedFile' value='true'><param name = 'FormFileURL' value='" + encodeForAttribute(temp)
						+ "'>" + "<param name='jnlp_href' value='" + context + "/webtop/applet/" +nGFormJnlpFile+ "'/>"
						+ "<param name ='WFProcessName' value='" + encodeForAttribute(currentworkitem.getRouteName()) + "'>"
						+ "<param name = 'WFActivityName' value='" + encodeForAttribute(currentworkitem.getActivityName()) + "'>"
						+ "<param name = 'WFFolderId' value='" + encodeForAttribute(currentworkitem.getFolderId()) + "'>"
						+ "<param name = 'UserId' value='"
						+ encodeForAttribute(getWDSession().getM_objUserInfo().getM_strUserIndex()) + "'>"
						+ "<param name = 'UserName' value='"
						+ encodeForAttribute(getWDSession().getM_objUserInfo().getM_strUserName()) + "'>" + "<param name = 'CacheFile' value='"
						+ encodeForAttribute(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_"
						+ currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID())
						+ ".ngf'>" + "<param name = 'CacheTime' value='" + encodeForAttribute(currentworkitem.getCacheTime()) + "'>"
						+ "<param name = 'WFGeneralData' value=\"" + encodeForAttribute(strInfo) + "\"> "
						+ "<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>"
						+ "<param name = 'codebase_lookup' value='false'>");
				// AppletLogo defaults to Y. The image parameter is then written a second time
				// after the one already in the block above.
				if (strAppletLogo.equalsIgnoreCase("Y")) {

					ngtext.append("<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>");
				}
				// Closes the applet and its wrapping div. The date pattern chosen from TimeFlag is
				// the last parameter.
				ngtext.append("<param name = 'DateFormat' value='" + sDateFormat + "'></applet>" + "</div>");
			} else {
				// The object-tag branch writes codebase, archive and jnlp_href with fixed paths
				// under /webdesktop and the default NGForm.jnlp. As a result, ProcessSpecificNGF
				// and the context chosen from PMS info have no effect on those three parameters
				// here.
				ngtext = new StringBuilder("<div id=\"appletDiv\" style='overflow :auto;'>");
				// The User-Agent header picks between a classid-based object and a typed object.
				// Both get the name wdgc and full width and height.
				if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
					ngtext.append(
							"<object classid='clsid:8AD9C840-044E-11D1-B3E9-00805F499D93'  name='wdgc' width=100% height=100%'>");
				} else {
					ngtext.append(
							"<object  type='application/x-java-applet;version=1.6' name='wdgc' width=100% height=100%'>");
				}

				ngtext.append("<param name='code' value='com.garlevel.formApplet.FormApplet' >"
						+ "<param name='codebase' value ='/webdesktop/webtop/applet/' >"
						+ "<param name='archive' value='/webdesktop/webtop/applet/ngfrmbld.jar' >"
						+ "<param name='jnlp_href' value='/webdesktop/webtop/applet/NGForm.jnlp'/>"
						+ "<param name = 'CompressedFile' value='true'><param name = 'FormFileURL' value='" + encodeForAttribute(temp)
						+ "'>" + "<param name ='WFProcessName' value='" + encodeForAttribute(currentworkitem.getRouteName()) + "'>"
						+ "<param name = 'WFActivityName' value='" + encodeForAttribute(currentworkitem.getActivityName()) + "'>"
						+ "<param name = 'WFFolderId' value='" + encodeForAttribute(currentworkitem.getFolderId()) + "'>"
						+ "<param name = 'UserId' value='"
						+ encodeForAttribute(getWDSession().getM_objUserInfo().getM_strUserIndex()) + "'>"
						+ "<param name = 'UserName' value='"
						+ encodeForAttribute(getWDSession().getM_objUserInfo().getM_strUserName()) + "'>" + "<param name = 'CacheFile' value='"
						+ encodeForAttribute(getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_"
						+ currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID())
						+ ".ngf'>" + "<param name = 'CacheTime' value='" + encodeForAttribute(currentworkitem.getCacheTime()) + "'>"
						+ "<param name = 'WFGeneralData' value=\"" + encodeForAttribute(strInfo) + "\"> "
						+ "<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>"
						+ "<param name = 'codebase_lookup' value='false'>");
				if (strAppletLogo.equalsIgnoreCase("Y")) {
					ngtext.append("<param name='image'  VALUE='" + sContextPath + "/webtop/images/bmp.gif'>");
				}
				ngtext.append("<param name = 'DateFormat' value='" + sDateFormat + "'></applet>" + "</div></object>");
			}

		} else {

			// In non-applet mode only a one-pixel element named wdgc is written, with no
			// parameters. Its event scripts come from getScriptString, and its data comes from
			// getWiformproperty and getFieldValueBag.
			if (request.getHeader("User-Agent").indexOf("MSIE") != -1) {
				ngtext = new StringBuilder(
						"<div id=\"appletDiv\" style='overflow :auto;'><OBJECT ID='wdgc' WIDTH='1' HEIGHT='1' CLASSID='CLSID:46FF54F7-E485-316F-A2A0-C425A4F3CB46'></OBJECT></div>");
			} else {
				ngtext = new StringBuilder(
						"<embed type='application/x-wdgc' name='wdgc' width='1' height='1'></embed>");
			}

		}
		// The builder itself becomes the component value. Rendering turns it into text, and
		// because escaping is off that text is emitted as raw markup.
		outputText.setValue(ngtext);
		return outputText;
	}

	/**
	 * Gets the field value bag to set field value while loading form.
	 *
	 * @return the field value bag
	 */
	String getFieldValueBag() {
		// Returns null in applet mode. In non-applet mode it returns one entry per attribute in
		// map order, joined by the two separator characters written below.
		StringBuffer fieldValueBag = new StringBuffer();
		String sISPS = getStrInfo();
		String sDateFormat = getDateFormat();
		String classname = "";
		String val;
		String fvb = null;
		// Only the non-applet path fills the bag. An applet caller therefore gets null rather than
		// an empty string.
		if (!isApplet) {
			fvb = "";
			LinkedHashMap attribMap = wdmodel.getAttributeMap();
			Set attribNameSet = attribMap.keySet();
			Iterator it = attribNameSet.iterator();
			WorkitemAttribute attribute;
			int i = 0;

			while (it.hasNext()) {
				attribute = (WorkitemAttribute) attribMap.get(it.next());
				val = "";

				// Each value is formatted with the session date pattern. System variables are
				// included, because no attribute is skipped here.
				val = attribute.getValue(sDateFormat);

				// classname stays empty, so each entry starts with an underscore and the running
				// index. Two attributes with values a and b give _0, separator, a, separator, _1,
				// separator, b, separator, before the trim below.
				fvb = fvb + classname + "_" + i + "\u00B5" + val + "\u00b6";
				i++;
			}
			// The last character is dropped, removing the trailing record separator. An empty
			// attribute map leaves the bag as an empty string.
			if (fvb.length() > 0) {
				fvb = fvb.substring(0, fvb.length() - 1);
			}
		}

		return fvb;
	}

	/** The form panel. */
	private HtmlPanelGrid formPanel;

	/** The att type. */
	@SuppressWarnings({ "unused", "rawtypes" })
	private String attType;

	/** The wiformproperty. */
	private String wiformproperty;

	/**
	 * Sets the form panel.
	 *
	 * @param formPanel
	 *            the new form panel
	 */
	public void setFormPanel(HtmlPanelGrid formPanel) {
		// Setting a non-null panel stops getFormPanel from painting. Setting null makes the next
		// getFormPanel call paint again.
		this.formPanel = formPanel;
	}

	/**
	 * Gets the attribute names, lengths and types used for validation.
	 *
	 * @return the att type
	 */
	@SuppressWarnings("rawtypes")
	public String getAttType() {
		// Builds the validation string from the model, not from the attType field. NGFORM forms
		// list every bounded simple attribute through getNGFAttType. Other forms list only
		// writable, non-system fields through getHtmlAttType, and in read-only situations the
		// result is a single space.
		LinkedHashMap attribMap = wdmodel.getAttributeMap();
		Set attribNameSet = attribMap.keySet();
		Iterator it = attribNameSet.iterator();
		StringBuffer validationBuffer = new StringBuffer();
		// seprator1 ends each attribute record, and seprator2 separates the fields within a
		// record. The helpers URL-encode both characters as UTF-8 before appending them.
		final char seprator1 = 0xb6;
		final char seprator2 = 0xfc;
		final char[] seprator3 = { ';' };
		String seprator = new String(seprator3);

		try {
			if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
				getNGFAttType(attribMap, validationBuffer, seprator1, seprator2);
			} else {
				// Fields are listed only when the view is not read mode and either there is no
				// task or the task's form view mode is not read mode. For example, an editable
				// view on a task whose form mode is read yields the single space.
				if (!wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE) && (wdmodel.getWorkitem().getTaskId() == null
						|| wdmodel.getWorkitem().getTaskId().isEmpty() || !wdmodel.getWfForm().getFormViewModeForTask()
						.equalsIgnoreCase(WFConstants.READ_MODE))) {
					getHtmlAttType(attribMap, validationBuffer, seprator1, seprator2);
				} else {
					validationBuffer.append(" ");
				}
			}

		} catch (UnsupportedEncodingException ex) {
			WDUtility.printErr(ex.getMessage(), ex);
		}

		// Every single quote becomes a backslash followed by the quote. For example, O'Neil
		// becomes O\'Neil. URL-encoded names carry no raw quotes, so this affects only the
		// lengths, types and values appended unencoded.
		String transString = validationBuffer.toString().replaceAll("\'", "\\\\'");
		return transString;

	}

	/**
	 * Sets the att type.
	 *
	 * @param attType
	 *            the new att type
	 */
	public void setAttType(String attType) {
		// The stored value is never read back: getAttType always rebuilds its result from the
		// model.
		this.attType = attType;
	}

	/**
	 * Twips to pixel conversion.
	 *
	 * @param nData
	 *            the n data
	 * @return the int
	 */
	int twispToPixel(int nData) {
		int nPixel;
		// The conversion divides by 15 with integer truncation and then adds one. For example, 300
		// twips give 21 pixels, 14 give 1, and 0 also gives 1, so the result is never below 1 for
		// non-negative input.
		nPixel = (nData / 15) + 1;

		return nPixel;
	}

	/**
	 * Gets the wiformproperty.
	 *
	 * @return the wiformproperty
	 */
	public String getWiformproperty() {
		// For NGFORM forms the result is a JSON object with the same identity, cache and URL
		// fields the applet receives as parameters, without HTML encoding since it is JSON. Any
		// other form type yields the two-character text ''.
		if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
			String strInfo = getStrInfo();
			WorkItemBean currentworkitem = wdmodel.getWorkitem();
			String wfCacheFile = getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_"
					+ currentworkitem.getRouteId() + "_" + currentworkitem.getWorkStageID();
			JSONObject obj = new JSONObject();
			// The type key tells the client which mode is in use: applet when isApplet is true,
			// otherwise activex.
			if (isApplet) {
				obj.put("type", "applet");
			} else {
				obj.put("type", "activex");
			}
			// Appending an empty string stores the user index as a JSON string, whatever its Java
			// type.
			obj.put("UserId", getWDSession().getM_objUserInfo().getM_strUserIndex() + "");
			obj.put("WFProcessName", currentworkitem.getRouteName());
			obj.put("WFActivityName", currentworkitem.getActivityName());
			obj.put("WFFolderId", currentworkitem.getFolderId());
			obj.put("WFCacheTime", currentworkitem.getCacheTime());
			obj.put("WFGeneralData", strInfo);
			obj.put("WFCacheFile", wfCacheFile);
			obj.put("FileCompressed", "true");
			// Built the same way as the FormFileURL parameter in getNGFormString: complete URL,
			// /servlet/fetchForm, FormDir set to the cache name and FormName set to the form
			// index.
			obj.put("FileUrl", getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()
					+ "/servlet" + "/fetchForm?FormDir=" + wfCacheFile + "&FormName=" + wdmodel.getWfForm().getFormIndex());
			// The field is overwritten on every call, so a value given to setWiformproperty lasts
			// only until the next read.
			wiformproperty = obj.toString();
		} else {
			wiformproperty = "''";
		}

		return wiformproperty;
	}

	/**
	 * Sets the wiformproperty.
	 *
	 * @param wiformproperty
	 *            the new wiformproperty
	 */
	public void setWiformproperty(String wiformproperty) {
		this.wiformproperty = wiformproperty;
	}

	/**
	 * Gets the script string to be included to included script in case of
	 * ngform.
	 *
	 * @return the script string
	 */
	public String getScriptString() {
		// In applet mode the result is an empty string. In non-applet mode it has five script
		// tags, each bound with for='wdgc' to one event of the element that getNGFormString writes
		// in that mode.
		StringBuilder scriptString = new StringBuilder("");
		if (!isApplet) {
			// Each src is built from the static sContextPath, so the scripts resolve against the
			// context recorded by the last one-argument construction.
			scriptString.append("<script for='wdgc' event='ZoneLostFocus()' src='" + sContextPath
					+ "/webtop/scripts/ngZoneLostFocus.js'></script>");
			scriptString.append("<script for='wdgc' event='ZoneGotFocus(X1,Y1,X2,Y2)' src='" + sContextPath
					+ "/webtop/scripts/ngZoneGotFocus.js'></script>");
			scriptString.append(
					"<script for='wdgc' event='WFGeneral(sEventName,sXML)' src='" + sContextPath
					+ "/webtop/scripts/ngGeneral.js'></script>");
			scriptString.append("<script for='wdgc' event='WFDone(sXML)' src='" + sContextPath
					+ "/webtop/scripts/ngDone.js'></script>");
			scriptString.append("<script for='wdgc' event='WFSave(sXML)' src='" + sContextPath
					+ "/webtop/scripts/ngSave.js'></script>");
		}
		return scriptString.toString();
	}

	/**
	 * Gets the str info for passing to applet.
	 *
	 * @return the str info
	 */
	String getStrInfo() {
		// Builds the GeneralData XML that the form runtime receives. Values are appended through
		// StringBuffer.append, so a null getter result appears as the text null inside its
		// element.
		WorkItemBean currentworkitem = wdmodel.getWorkitem();
		StringBuffer strInfo = new StringBuffer();
		String cusParam;
		CustomClass cc = new CustomClass();
		// The custom parameter string is added at the end, inside CustPramas, only when it is
		// non-empty.
		cusParam = cc.wfGeneralCustomParam(getWDSession(), currentworkitem.getRouteId());
		// This is the JSESSIONID cookie value, or an empty string if the request has no such
		// cookie. It goes both into JsessionId and into the fragment URLs below.
		String sJSessionId = getSessionCookie();
		String strReferState = "N";

		int dynamicConstantSize = 0;

		// ReferState is Y only when all three checks pass: the work item is not Suspended, the
		// view is not read mode, and the queue type is not I. For example, a suspended item in an
		// editable view still gets N.
		if (!"Suspended".equalsIgnoreCase(currentworkitem.getWorkitemState())
				&& !wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
				&& !"I".equalsIgnoreCase(currentworkitem.getQueueType()))
			strReferState = "Y";
		// Context is chosen the same way as in getNGFormString but written without a leading
		// slash. For example, /app gives app, and a custom PMS entry gives custom.
		String appContext = getRequest().getContextPath().replaceFirst("^/", "");
		String context = appContext;

		PMSInfo pMSInfo = getWDSession().getPMSInfo(wdmodel.getWorkitem().getRouteId(), "CF");
		if (pMSInfo == null)
			context = appContext;
		else if (pMSInfo.isProcessSpecific())
			context = pMSInfo.getPSContext();
		else if (pMSInfo.isCustom())
			context = "custom";
		else
			context = appContext;

		strInfo.append("<GeneralData>");
		strInfo.append("<IsIBPS>Y</IsIBPS>");
		strInfo.append("<EntryDateTime>");
		strInfo.append(currentworkitem.getEntryDateTime());
		strInfo.append("</EntryDateTime>");
		strInfo.append("<JsessionId>");
		strInfo.append(sJSessionId);
		strInfo.append("</JsessionId>");
		strInfo.append("<UserIndex>");
		strInfo.append(getWDSession().getM_objUserInfo().getM_strUserIndex());
		strInfo.append("</UserIndex>");
		strInfo.append("<Context>");
		strInfo.append(context);
		strInfo.append("</Context>");
		strInfo.append("<FormUI>");
		strInfo.append(WDCabinetList.getConfValue(getCabinetName(), "FormUI", "Default"));
		strInfo.append("</FormUI>");
		strInfo.append("<CreatedDateTime>");
		// CreatedDateTime takes the original value of that attribute when the map has it.
		// Otherwise the element is written empty.
		if (wdmodel.getAttributeMap().get("CreatedDateTime") != null)
			strInfo.append(((WorkdeskAttribute) wdmodel.getAttributeMap().get("CreatedDateTime")).getORGValue());
		else
			strInfo.append("");
		strInfo.append("</CreatedDateTime>");
		strInfo.append("<ReferState>");
		strInfo.append(strReferState);
		strInfo.append("</ReferState>");
		strInfo.append("<IntroducedBy>");
		strInfo.append(currentworkitem.getIntroducedBy());
		strInfo.append("</IntroducedBy>");
		strInfo.append("<AssignmentType>");
		strInfo.append(currentworkitem.getAssignmentType());
		strInfo.append("</AssignmentType>");
		strInfo.append("<DBType>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strDBType());
		strInfo.append("</DBType>");
		strInfo.append("<UserName>");
		strInfo.append(getWDSession().getM_objUserInfo().getM_strUserName());
		strInfo.append("</UserName>");
		strInfo.append("<JTSIP>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strServerIP());
		strInfo.append("</JTSIP>");
		strInfo.append("<JTSPORT>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strServerPort());
		strInfo.append("</JTSPORT>");
		strInfo.append("<DMSSessionId>");
		strInfo.append(getWDSession().getM_objUserInfo().getM_strSessionId());
		strInfo.append("</DMSSessionId>");
		strInfo.append("<EngineName>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strCabinetName());
		strInfo.append("</EngineName>");
		strInfo.append("<BatchSize>");
		strInfo.append(getWDSession().getM_objPreferences().getBatchSize());
		strInfo.append("</BatchSize>");
		strInfo.append("<AppServerType>");
		strInfo.append(getWDSession().getM_objCabinetInfo().getM_strAppServerType());
		strInfo.append("</AppServerType>");
		// Server and client time differences are sent only when time zones are enabled for the
		// session. When they are not, both elements are absent rather than empty.
		if (getWDSession().isM_bEnableTimeZone()) {
			strInfo.append("<ServerTimeZone>");
			strInfo.append(getWDSession().getM_iServerTimeDiff());
			strInfo.append("</ServerTimeZone>");
			strInfo.append("<ClientTimeZone>");
			strInfo.append(getWDSession().getM_iClientTimeDiff());
			strInfo.append("</ClientTimeZone>");
		}
		strInfo.append("<ServletPath>");
		strInfo.append(getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL());
		strInfo.append("</ServletPath>");
		strInfo.append("<ProcessName>");
		strInfo.append(currentworkitem.getRouteName());
		strInfo.append("</ProcessName>");
		strInfo.append("<ProcessDefId>");
		strInfo.append(currentworkitem.getRouteId());
		strInfo.append("</ProcessDefId>");
		strInfo.append("<ProcessVersion>");
		strInfo.append(currentworkitem.getProcessVersion());
		strInfo.append("</ProcessVersion>");
		strInfo.append("<ActivityName>");
		strInfo.append(currentworkitem.getActivityName());
		strInfo.append("</ActivityName>");
		strInfo.append("<QueryActivityName>");
		strInfo.append(wdmodel.getQueryActivityName());
		strInfo.append("</QueryActivityName>");
		strInfo.append("<ActivityId>");
		strInfo.append(currentworkitem.getWorkStageID());
		strInfo.append("</ActivityId>");
		strInfo.append("<ProcessInstanceId>");
		strInfo.append(currentworkitem.getProcessInstanceId());
		strInfo.append("</ProcessInstanceId>");
		strInfo.append("<WorkitemId>");
		strInfo.append(currentworkitem.getWorkitemID());
		strInfo.append("</WorkitemId>");
		strInfo.append("<TaskId>");
		strInfo.append(currentworkitem.getTaskId());
		strInfo.append("</TaskId>");
		strInfo.append("<QueueName>");
		strInfo.append(currentworkitem.getQueueName());
		strInfo.append("</QueueName>");
		strInfo.append("<FormName>");
		strInfo.append(wdmodel.getWfForm().getFormIndex());
		strInfo.append("</FormName>");

		// This lookup names the cabinet from the session's cabinet info. An empty or missing
		// setting leaves the element out entirely.
		String noOfRecordsToFetch = WDCabinetList.getConfValue(getWDSession().getM_objCabinetInfo().getM_strCabinetName(),
				"NoOfRecordsToFetch", "");
		if (!"".equals(noOfRecordsToFetch)) {
			strInfo.append("<NoOfRecordsToFetch>");
			strInfo.append(noOfRecordsToFetch);
			strInfo.append("</NoOfRecordsToFetch>");
		}

		strInfo.append("<FolderId>");
		strInfo.append(currentworkitem.getFolderId());
		strInfo.append("</FolderId>");

		// When a task id is present, Mode carries the form's task view mode. Otherwise it carries
		// the model's view mode, so a null or empty task id falls back to the work-item mode.
		if (wdmodel.getWorkitem().getTaskId() != null && !wdmodel.getWorkitem().getTaskId().isEmpty()) {
			strInfo.append("<Mode>");
			strInfo.append(wdmodel.getWfForm().getFormViewModeForTask());
			strInfo.append("</Mode>");
		} else {
			strInfo.append("<Mode>");
			strInfo.append(wdmodel.getViewMode());
			strInfo.append("</Mode>");
		}

		// NoOfDocType is the document list size, which always equals the number of DocumentType
		// elements written by the loop below.
		strInfo.append("<NoOfDocType>");
		strInfo.append(wdmodel.getDocumentList().size());
		strInfo.append("</NoOfDocType>");
		strInfo.append("<DocumentTypes>");

		ArrayList docList = wdmodel.getDocumentList();

		Iterator dociterator = docList.iterator();

		while (dociterator.hasNext()) {

			// DocType carries getCreatedByAppName and DocTypeName carries getDocumentType. A
			// consumer reading these tags gets those two sources in that order.
			WFDocument doc = (WFDocument) dociterator.next();

			strInfo.append("<DocumentType>");
			strInfo.append("<DocId>");
			strInfo.append(doc.getDocumentIndex());
			strInfo.append("</DocId>");
			strInfo.append("<DocName>");
			strInfo.append(doc.getDocumentName());
			strInfo.append("</DocName>");
			strInfo.append("<DocType>");
			strInfo.append(doc.getCreatedByAppName());
			strInfo.append("</DocType>");
			strInfo.append("<DocTypeName>");
			strInfo.append(doc.getDocumentType());
			strInfo.append("</DocTypeName>");
			strInfo.append("<NoOfPages>");
			strInfo.append(doc.getNoOfPages());
			strInfo.append("</NoOfPages>");
			strInfo.append("<CreationDateTime>");
			strInfo.append(doc.getCreationDateTime());
			strInfo.append("</CreationDateTime>");
			strInfo.append("<CheckoutStatus>");
			strInfo.append(doc.getCheckoutStatus());
			strInfo.append("</CheckoutStatus>");
			strInfo.append("<CheckoutBy>");
			strInfo.append(doc.getCheckoutBy());
			strInfo.append("</CheckoutBy>");

			strInfo.append("</DocumentType>");

		}

		strInfo.append("</DocumentTypes>");

		// The DynamicConstants block is written only when the map has at least one entry. An empty
		// map adds nothing.
		dynamicConstantSize = wdmodel.getDynamicConstantMap().size();

		if(dynamicConstantSize > 0){
			strInfo.append("<DynamicConstants>");

			Iterator it = wdmodel.getDynamicConstantMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry pairs = (Map.Entry)it.next();
				strInfo.append("<DynamicConstant>");
				strInfo.append("<Name>");
				strInfo.append(pairs.getKey());
				strInfo.append("</Name>");
				strInfo.append("<Value>");
				// The value is looked up again by the entry's key and cast to WFDynamicConstant,
				// so every map value must be of that type.
				strInfo.append(((WFDynamicConstant)wdmodel.getDynamicConstantMap().get(pairs.getKey())).getConstantValue());
				strInfo.append("</Value>");
				strInfo.append("</DynamicConstant>");
			}
			strInfo.append("</DynamicConstants>");
		}


		if (!cusParam.equals("")) {
			strInfo.append("<CustPramas>");
			strInfo.append(cusParam);
			strInfo.append("</CustPramas>");

		}

		// Fragment URLs are added only when the model is not using the default NG form.
		if (!wdmodel.isM_bDefaultNGForm()) {

			// "&amp;" is needed because the URL lives inside XML. {0} is left literally in the
			// text.
			String strFormFragmentUrl = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()
					+ "/servlet/fetchForm?Option=Fragment&amp;FormFragmentName={0}&amp;ProcessDefId="
					+ currentworkitem.getRouteId() + "&amp;ActivityId=" + currentworkitem.getWorkStageID()
					+ "&amp;SessionCookie=" + sJSessionId + "&amp;SessionId="
					+ getWDSession().getM_objUserInfo().getM_strSessionId();
			String strFragmentDataUrl = getWDSession().getM_objWDeskServerInfo().getM_strWDCompleteURL()
					+ "/ajaxgetAttribute.jsf?IsFragment=Y&amp;FieldName={0}&amp;pid="
					+ currentworkitem.getProcessInstanceId()
					+ "&amp;wid=" + currentworkitem.getWorkitemID() + "&amp;taskid=" + currentworkitem.getTaskId()
					+ "&amp;SessionCookie=" + sJSessionId + "&amp;SessionId="
					+ getWDSession().getM_objUserInfo().getM_strSessionId() + "&amp;WD_UID="
					+ getWDSession().getM_strCSRFToken();

			strInfo.append("<FormFragmentUrl>");
			strInfo.append(strFormFragmentUrl);
			strInfo.append("</FormFragmentUrl>");

			strInfo.append("<FragmentDataUrl>");
			strInfo.append(strFragmentDataUrl);
			strInfo.append("</FragmentDataUrl>");
		}

		strInfo.append("<NGDBQueryPostRequest>");
		// This lookup uses the two-argument form of getConfValue without a cabinet name, unlike
		// the other settings read here. It defaults to N.
		strInfo.append(WDCabinetList.getConfValue("IsNGDBQueryAsPostRequest", "N"));
		strInfo.append("</NGDBQueryPostRequest>");

		strInfo.append("</GeneralData>");

		return strInfo.toString();
	}

	/** The select item val. */
	ArrayList selectItemVal = null;

	/**
	 * Gets the select item val.
	 *
	 * @return the select item val
	 */
	public ArrayList getSelectItemVal() {
 		// A new list is built on every call: a blank choice, then true and false with localized
 		// labels. Boolean combos bind to it through the EL expression
 		// #{wDWorkdeskView.m_objWDFormView.selectItemVal}, and their values are lower-cased so
 		// that they match these item values.
 		selectItemVal = new ArrayList();
		selectItemVal.add(new SelectItem("", ""));
		selectItemVal.add(new SelectItem("true", genRSB.getString("BOOLEAN_TRUE")));
		selectItemVal.add(new SelectItem("false", genRSB.getString("BOOLEAN_FALSE")));
		return selectItemVal;
	}

	/**
	 * Gets the form panel.
	 *
	 * @return the form panel
	 * @throws WFException
	 *             the wF exception
	 */
	public HtmlPanelGrid getFormPanel() throws WFException, Exception {

		// The panel is painted once per instance and then returned as is. If the work item's
		// variant mode is Y, compared without regard to case, the variant layout is used. Any
		// other value uses the form-type dispatch in paintDefaultForm.
		if (formPanel == null) {
			if (wdmodel.getWorkitem().getM_strVariantMode().equalsIgnoreCase("Y")) {
				paintVariantForm();
			} else {
				paintDefaultForm();
			}
		}

		return formPanel;
	}

	/**
	 * Paints the variant form if the form extension interface is associated,
	 * otherwise shows a "no form associated" message.
	 *
	 * @throws WFException
	 *             the wF exception
	 */
	public void paintVariantForm() throws WFException {

		// A new transient panel replaces any previous one. Being transient, it is not saved in the
		// JSF view state.
		formPanel = new HtmlPanelGrid();
		formPanel.setTransient(true);
		// Variant forms need a FormExtView entry in the model's interface map. Without it, only
		// the no-form message is shown.
		boolean bFormInterface = isVFormInterface();

		if (bFormInterface) {
			HtmlPanelGrid htmlFormMainPanel = new HtmlPanelGrid();
			htmlFormMainPanel.setId("htmlFormPanel");
			htmlFormMainPanel.setStyleClass("wdalignleft");
			htmlFormMainPanel.setCellpadding("3");
			htmlFormMainPanel.setCellspacing("0");
			htmlFormMainPanel.setWidth("100%");

			// Align columns to top
			if (wdmodel.getM_objVariantFormInfo().getM_iColumns() == 1) {
				htmlFormMainPanel.setColumnClasses("wdaligntop,wdaligntop");
				htmlFormMainPanel.setColumns(1);
			}
			if (wdmodel.getM_objVariantFormInfo().getM_iColumns() == 2) {
				htmlFormMainPanel.setColumnClasses("wdaligntop,wdaligntop,wdaligntop,wdaligntop");
				htmlFormMainPanel.setColumns(2);
			}

			if (wdmodel.getM_objVariantFormInfo().getM_iColumns() == 3) {
				htmlFormMainPanel.setColumnClasses("wdaligntop,wdaligntop,wdaligntop,wdaligntop,wdaligntop,wdaligntop");
				htmlFormMainPanel.setColumns(3);
			}

			WiAttribHashMap attribMap = wdmodel.getAttributeMap();
			Set attribNameSet = attribMap.keySet();
			Iterator it = attribNameSet.iterator();
			WorkdeskAttribute varComplexAttrib = null;
			// Stops at the first bounded complex variable
			while (it.hasNext()) {
				varComplexAttrib = (WorkdeskAttribute) attribMap.get(it.next());

				if (varComplexAttrib.isSysVariable()) {
					continue;
				}
				isForm = true;
				if (varComplexAttrib.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& varComplexAttrib.getUnbounded().equalsIgnoreCase("N")) {
					break;
				}
			}
			HtmlPanelGrid namePanel = new HtmlPanelGrid();
			namePanel.setColumns(2);
			HtmlOutputText fieldName = new HtmlOutputText();
			fieldName.setValue(varComplexAttrib.getSimpleName());
			fieldName.setStyleClass("EWLabel1Spc1");
			namePanel.getChildren().add(fieldName);
			// addVariantPanel fills the main grid and may set isForm itself. The check below
			// therefore covers both this scan and the painted fields.
			addVariantPanel(htmlFormMainPanel, attribMap);
			// isForm stays false only when every attribute is a system variable. In that case the
			// no-form message replaces the grid and the method returns early.
			if (!isForm) {

				formPanel.setStyle("width:100%;text-align:center;");
				formPanel.setRowClasses("EWLabel");
				formPanel.setColumnClasses("ColumnSpc3");
				HtmlOutputText text = new HtmlOutputText();
				text.setEscape(false);
				text.setStyleClass("EWLabelGreen");

				text.setValue("<br>" + genRSB.getString("LABEL_NO_FORM_ASSOCIATED"));
				formPanel.getChildren().add(text);

				return;
			}
			formPanel.setStyle("width:100%");
			formPanel.getChildren().add(htmlFormMainPanel);
		} else {
			// Without the FormExtView interface, the same centered no-form message is shown as for
			// a form with no user attributes.
			formPanel.setStyle("width:100%;text-align:center;");
			formPanel.setRowClasses("EWLabel");
			formPanel.setColumnClasses("ColumnSpc3");
			HtmlOutputText text = new HtmlOutputText();
			text.setEscape(false);
			text.setStyleClass("EWLabelGreen");
			text.setValue("<br>" + genRSB.getString("LABEL_NO_FORM_ASSOCIATED"));
			formPanel.getChildren().add(text);
		}

	}

	/*
	 * Get the total number of attribute a.e. attributes which are not system
	 * variable
	 */
	public int getNoOfAttributes(WiAttribHashMap attriMap) {
		// Counts the entries that are not system variables. For example, a map of five attributes
		// with two system variables gives 3. Nested complex contents are not counted.
		int noOfAttributes = 0;
		Set attribNameSet = attriMap.keySet();
		Iterator it = attribNameSet.iterator();
		WorkdeskAttribute attribute;
		while (it.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(it.next());
			if (!attribute.isSysVariable()) {
				noOfAttributes++;
			}
		}
		return noOfAttributes;
	}

	/**
	 * Adds the variant panel of the form showing grid layout.
	 *
	 * @param htmlFormMainPanel
	 *            the html form main panel
	 * @param attributeMap
	 *            the attribute map
	 * @throws WFException
	 *             the wF exception
	 */
	@SuppressWarnings("rawtypes")
	public void addVariantPanel(HtmlPanelGrid htmlFormMainPanel, WiAttribHashMap attributeMap) throws WFException {

		// Fills the main grid in two passes. The first pass renders top-level bounded simple
		// attributes. The second renders the children of the remembered complex attribute that
		// have enabled association info. Hidden fields collect in one panel that is added last.
		HtmlPanelGrid columnPane1 = null;
		HtmlPanelGrid columnPane2 = null;
		HtmlPanelGrid columnPane3 = null;

		HtmlPanelGrid hiddenPanel = null;

		WorkdeskAttribute attribute;
		WorkdeskAttribute varComplexAttrib = null;

		String fieldNameValue = "";

		int noOfColumns = wdmodel.getM_objVariantFormInfo().getM_iColumns();
		HtmlPanelGrid currentFormPanel = null;

		int iLoopIndex = 1;

		HtmlOutputText fieldName = null;

		WDListenerInfo objListenerInfo = null;

		HtmlPanelGrid htmlPanelGrid = null;
		WDVariantFormAssocInfo objVariantFormAssocInfo = null;
		HtmlInputText inputFieldValue = new HtmlInputText();

		Set attriNameSet = attributeMap.keySet();
		Iterator it_var = attriNameSet.iterator();

		// Attributes are visited in the map's key order. The order of rows on the page follows
		// that order.
		while (it_var.hasNext()) {
			attribute = (WorkdeskAttribute) attributeMap.get(it_var.next());

			if (attribute.isSysVariable()) {
				continue;
			}

			// Only the last complex attribute in the map is kept. Its bounded children are
			// rendered after all simple fields.
			if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {

				varComplexAttrib = attribute;
				continue;

			} else {

				isForm = true;
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					if (attribute.getUnbounded().equalsIgnoreCase("N")) {

						objListenerInfo = null;
						// Association info and listener info are both looked up by the attribute's
						// simple name in upper case. A null association means the field is treated
						// as visible, editable and not mandatory.
						objVariantFormAssocInfo = (WDVariantFormAssocInfo) wdmodel.getM_objVariantActAssociationInfo()
								.getM_hmWDVariantFormAssocInfo().get(attribute.getSimpleName().toUpperCase());

						if (wdmodel.getM_objVariantFormInfo().getM_hmWDListeners() != null
								&& wdmodel.getM_objVariantFormInfo().getM_hmWDListeners()
								.get(attribute.getSimpleName().toUpperCase()) != null) {
							objListenerInfo = (WDListenerInfo) wdmodel.getM_objVariantFormInfo().getM_hmWDListeners()
									.get(attribute.getSimpleName().toUpperCase());
						}

						// Every row goes straight into the main grid. The column-pane helpers
						// further down are not used in this pass.
						currentFormPanel = htmlFormMainPanel;

						// The row grid is created for every visible field, including fields
						// without association info.
						if (objVariantFormAssocInfo == null
								|| !objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								htmlPanelGrid = new HtmlPanelGrid();
								htmlPanelGrid.setColumns(2);
								htmlPanelGrid.setCellpadding("0");
								htmlPanelGrid.setCellspacing("0");
								htmlPanelGrid
								.setColumnClasses(
										"wdalignleft wdaligntop wdrightpadding10 wdtableheadertext wdwidth35,wdalignright wdaligntop wdrightpadding10 wdwidth65");

								htmlPanelGrid.setWidth("100%");

								currentFormPanel.getChildren().add(htmlPanelGrid);
						}

						// Date-like types get their format in the label. For example, a date
						// attribute DOB with pattern dd/MM/yyyy gets the label DOB(dd/MM/yyyy)  :,
						// and time and duration types use the bundle's TIME_FORMAT and
						// DURATION_FORMAT texts.
						fieldName = new HtmlOutputText();

						if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)
								|| attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
							fieldNameValue = attribute.getSimpleName() + "(" + getDateFormat() + ")" + "  :";
						} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
							fieldNameValue = attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")"
									+ "  :";
						} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
							fieldNameValue = attribute.getSimpleName() + "(" + genRSB.getString("DURATION_FORMAT") + ")"
									+ "  :";
						} else {
							fieldNameValue = attribute.getSimpleName();
						}
						// mandatory attribute label
						if (objVariantFormAssocInfo != null
								&& objVariantFormAssocInfo.getM_strMandatory().equalsIgnoreCase("Y")) {
							fieldName.setValue(getShortName(fieldNameValue, 25));
							 fieldName.setStyleClass("mandatoryLabel");
							 fieldName.setStyle("font-weight: bold;");
							fieldName.setTitle(fieldNameValue + " *");
						} else {
							fieldName.setValue(fieldNameValue);
							 fieldName.setTitle(fieldNameValue);
							}

						// hide the field when it is not visible
						if (objVariantFormAssocInfo != null
								&& objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
							fieldName.setStyle("display:none");
						}
						// Hidden fields go into one shared panel created on first use. That panel
						// is appended after all other rows, so it always comes last.
						if (objVariantFormAssocInfo != null
								&& objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N"))
						{
							// The first hidden field creates the shared hidden panel. Later hidden
							// fields reuse the same reference, which must be kept from the return
							// value.
							hiddenPanel = getHiddenPanel(hiddenPanel);
							hiddenPanel.getChildren().add(fieldName);
						} else {
							// htmlPanelGrid was just created for this visible field, so label and
							// input share one two-column row.
							htmlPanelGrid.getChildren().add(fieldName);
						}

						// The sub panel holds the input control and, when association info exists,
						// the hidden mandatory marker.
						HtmlPanelGrid subPanel = new HtmlPanelGrid();
						subPanel.setCellpadding("0");
						subPanel.setCellspacing("0");
						subPanel.setWidth("100%");
						subPanel.setStyleClass("variantInnerTable");

						if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {

							HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
							UISelectItems boolVal = new UISelectItems();
							fieldCombo.setId(attribute.getName());
							fieldCombo.setStyleClass("EWEnalbleTextField");
							fieldCombo.setStyle("float: left");
							boolVal.setValueBinding("value", getApplication()
									.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
							fieldCombo.getChildren().add(boolVal);

							fieldCombo.setValue(attribute.getValue().toLowerCase());
							fieldCombo.setOnmousedown("formValueChange()");
							fieldCombo.setOnkeydown("formValueChange()");
							// The handler chain starts with checkFormValueChange, then the
							// listener function called with this, then the field's method name
							// exactly as stored. For example, listener onAmt and method calc()
							// give checkFormValueChange(this);onAmt(this);calc().
							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo() != null) {
								if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
										&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
										.equalsIgnoreCase("")) {
									strOnChange
									.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
								}
							}
							fieldCombo.setOnchange(strOnChange.toString());

							// A field is disabled when it is read-only, when the view is in read
							// mode, when its association marks it not editable, or when a task
							// exists and that task's form mode is read. Because && binds tighter
							// than ||, the last two tests form one condition.
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(
									WFConstants.READ_MODE) || (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N"))
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel
									.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								fieldCombo.setStyleClass("EWDisableTextField");
								fieldCombo.setStyle("float: left");
								fieldCombo.setDisabled(true);
							}
							// For hidden fields this style replaces the earlier float: left, so
							// hidden controls are only display:none.
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								fieldCombo.setStyle("display:none");
							}
							subPanel.getChildren().add(fieldCombo);
						} else {
							// A new text input is made for each field, so the instance created
							// before the loop is never what reaches the page.
							inputFieldValue = new HtmlInputText();
							inputFieldValue.setValue(attribute.getValue());
							inputFieldValue.setId(attribute.getName());

							inputFieldValue.setStyleClass("EWEnalbleTextField");
							inputFieldValue.setStyle("float: left");
							inputFieldValue.setOnmousedown("formValueChange()");
							inputFieldValue.setOnkeydown("formValueChange()");
							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo() != null) {
								if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
										&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
										.equalsIgnoreCase("")) {
									strOnChange
									.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
								}
							}
							inputFieldValue.setOnchange(strOnChange.toString());
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(
									WFConstants.READ_MODE) || (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N"))
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel
									.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								inputFieldValue.setStyleClass("EWDisableTextField");
								inputFieldValue.setStyle("float: left");
								inputFieldValue.setDisabled(true);
							}
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								inputFieldValue.setStyle("display:none");
							}
							subPanel.getChildren().add(inputFieldValue);
						}
						// The hidden input with id name-mandatory carries the association's
						// mandatory flag to the client. Fields without association info get no
						// marker.
						if (objVariantFormAssocInfo != null) {
							HtmlInputHidden hidMandatory = new HtmlInputHidden();
							hidMandatory.setValue(objVariantFormAssocInfo.getM_strMandatory());
							hidMandatory.setId(attribute.getName() + "-mandatory");
							subPanel.getChildren().add(hidMandatory);
						}

						// Hidden fields send their sub panel to the shared hidden panel, which the
						// label branch above has already created.
						if (objVariantFormAssocInfo != null
								&& objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
							hiddenPanel.getChildren().add(subPanel);
						} else {
							htmlPanelGrid.getChildren().add(subPanel);
						}

					}
				}
				iLoopIndex++;
			}
		}

		// The second pass walks the remembered complex attribute's own map. Its value must be a
		// WiAttribHashMap.
		if (varComplexAttrib != null) {
			WiAttribHashMap attriMap = (WiAttribHashMap) varComplexAttrib.getAttribValue();
			Set attribNameSet = attriMap.keySet();
			Iterator it = attribNameSet.iterator();

			while (it.hasNext()) {
				attribute = (WorkdeskAttribute) attriMap.get(it.next());

				if (attribute.isSysVariable()) {
					continue;
				}

				objVariantFormAssocInfo = (WDVariantFormAssocInfo) wdmodel.getM_objVariantActAssociationInfo()
						.getM_hmWDVariantFormAssocInfo().get(attribute.getSimpleName().toUpperCase());
				// Only children with association info whose Enable flag is Y are rendered. Unlike
				// the first pass, a child without association info is skipped.
				if (objVariantFormAssocInfo != null && objVariantFormAssocInfo.getM_strEnable().equalsIgnoreCase("Y")) {
					currentFormPanel = htmlFormMainPanel;

					if (!objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {

						htmlPanelGrid = new HtmlPanelGrid();
						htmlPanelGrid.setCellpadding("0");
						htmlPanelGrid.setCellspacing("0");
						htmlPanelGrid
						.setColumnClasses(
								"wdalignleft wdaligntop wdrightpadding10 wdtableheadertext wdwidth35,wdalignright wdaligntop wdrightpadding10 wdwidth65");

						htmlPanelGrid.setWidth("100%");
						htmlPanelGrid.setColumns(2);
						currentFormPanel.getChildren().add(htmlPanelGrid);
					}

					isForm = true;

					objListenerInfo = null;

					fieldName = new HtmlOutputText();

					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)
							|| attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
						fieldNameValue = attribute.getSimpleName() + "(" + getDateFormat() + ")" + "  :";
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
						fieldNameValue = attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")" + "  :";
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
						fieldNameValue = attribute.getSimpleName() + "(" + genRSB.getString("DURATION_FORMAT") + ")"
								+ "  :";
					} else {
						fieldNameValue = attribute.getSimpleName();
					}
					// mandatory complex attribute label
					if (objVariantFormAssocInfo.getM_strMandatory().equalsIgnoreCase("Y")) {
						fieldName.setValue(getShortName(fieldNameValue, 25));
						 fieldName.setStyleClass("mandatoryLabel");
						 fieldName.setStyle("font-weight: bold;");
						fieldName.setTitle(fieldNameValue + " *");
					} else {
						// In this pass the label is cut to 25 characters whether or not the field
						// is mandatory. The tooltip keeps the full text.
						fieldName.setValue(getShortName(fieldNameValue, 25));
						 fieldName.setTitle(fieldNameValue);
						}
					if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
						fieldName.setStyle("display:none");
					}
					if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
						hiddenPanel = getHiddenPanel(hiddenPanel);
						hiddenPanel.getChildren().add(fieldName);
					} else {
						htmlPanelGrid.getChildren().add(fieldName);
					}
					HtmlPanelGrid subPanel = new HtmlPanelGrid();
					subPanel.setCellpadding("0");
					subPanel.setCellspacing("0");
					subPanel.setWidth("100%");
					subPanel.setStyleClass("variantInnerTable");

					// A child's listener is looked up by its upper-cased simple name, the same key
					// as for top-level fields.
					if (wdmodel.getM_objVariantFormInfo().getM_hmWDListeners() != null
							&& wdmodel.getM_objVariantFormInfo().getM_hmWDListeners()
							.get(attribute.getSimpleName().toUpperCase()) != null) {
						objListenerInfo = (WDListenerInfo) wdmodel.getM_objVariantFormInfo().getM_hmWDListeners()
								.get(attribute.getSimpleName().toUpperCase());
					}

					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {

						HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
						UISelectItems boolVal = new UISelectItems();
						fieldCombo.setId(attribute.getName());
						fieldCombo.setStyleClass("EWEnalbleTextFieldBoolean");
						fieldCombo.setStyle("float: left");
						boolVal.setValueBinding("value", getApplication()
								.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
						fieldCombo.getChildren().add(boolVal);

						fieldCombo.setValue(attribute.getValue().toLowerCase());
						fieldCombo.setOnmousedown("formValueChange()");
						fieldCombo.setOnkeydown("formValueChange()");

						StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
						if (objListenerInfo != null) {
							strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
						}
						// Enabled children are expected to have variant field info, because it is
						// read here without a null check. The stored method name is appended as is
						// when it is non-empty.
						if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
								&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
								.equalsIgnoreCase("")) {
							strOnChange.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
						}
						fieldCombo.setOnchange(strOnChange.toString());

						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
								|| (wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
							fieldCombo.setStyleClass("EWDisableTextField");
							fieldCombo.setStyle("float: left");
							fieldCombo.setDisabled(true);
						}
						if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
							fieldCombo.setStyle("display:none");
						}

						subPanel.getChildren().add(fieldCombo);

					} else {

						// The stored control type picks the widget: 1 gives a text input, 2 a text
						// area, 3 a numeric text input, and 4 a text input with a calendar button.
						// Any other value adds no input control to the sub panel.
						if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strControlType()
								.equalsIgnoreCase("1")) {

							HtmlInputText fieldValue = new HtmlInputText();
							fieldValue.setValue(attribute.getValue());
							fieldValue.setId(attribute.getName());

							// The picklist style is used only when picklist info exists and the
							// field is editable. The same test decides below whether a picklist
							// button is added.
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo() != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo() != null
									&& objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("Y")) {
								fieldValue.setStyleClass("EWEnalbleTextFieldPicklist");
							} else {
								fieldValue.setStyleClass("EWEnalbleTextField");
							}
							fieldValue.setStyle("float: left");
							fieldValue.setOnmousedown("formValueChange()");
							fieldValue.setOnkeydown("formValueChange()");

							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							// For this control type a method name of None counts as no method, and
							// a real name is called with (this) appended. For example, calc
							// becomes calc(this).
							if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("")
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("None")) {
								strOnChange.append(
										objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
										+ "(this)");
							}
							fieldValue.setOnchange(strOnChange.toString());
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								fieldValue.setStyleClass("EWDisableTextField");
								fieldValue.setStyle("float: left");
								fieldValue.setDisabled(true);
							}
							if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								fieldValue.setStyle("display:none");
							}
							subPanel.getChildren().add(fieldValue);
						} else if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strControlType()
								.equalsIgnoreCase("2")) {
							HtmlInputTextarea fieldValue = new HtmlInputTextarea();
							fieldValue.setValue(attribute.getValue());
							fieldValue.setId(attribute.getName());
							fieldValue.setStyleClass("EWEnalbleTextArea");
							fieldValue.setStyle("float: left");
							fieldValue.setOnmousedown("formValueChange()");
							fieldValue.setOnkeydown("formValueChange()");

							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("")
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("None")) {
								strOnChange.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
							}
							fieldValue.setOnchange(strOnChange.toString());
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								fieldValue.setStyleClass("EWDisableTextField");
								fieldValue.setStyle("float: left");
								fieldValue.setDisabled(true);
							}
							if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								fieldValue.setStyle("display:none");
							}
							subPanel.getChildren().add(fieldValue);

						} else if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strControlType()
								.equalsIgnoreCase("3")) {

							HtmlInputText fieldValue = new HtmlInputText();
							fieldValue.setValue(attribute.getValue());
							fieldValue.setId(attribute.getName());
							if (objVariantFormAssocInfo != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo() != null
									&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo() != null
									&& objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("Y")) {
								fieldValue.setStyleClass("EWEnalbleTextFieldPicklist");
							} else {
								fieldValue.setStyleClass("EWEnalbleTextField");
							}
							fieldValue.setStyle("float: left");
							fieldValue.setOnmousedown("formValueChange()");
							// Keypresses are checked with validateFloat for float attributes.
							// Every other type sent through control type 3 uses validateInteger.
							if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_FLOAT)) {
								fieldValue.setOnkeypress("return validateFloat(event,this);");
							} else {
								fieldValue.setOnkeypress("return validateInteger(event,this);");
							}

							// With no keydown handler on this control, formValueChange is also
							// called from onchange.
							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);formValueChange();");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("")
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("None")) {
								strOnChange.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
							}
							fieldValue.setOnchange(strOnChange.toString());
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								fieldValue.setStyleClass("EWDisableTextField");
								fieldValue.setStyle("float: left");
								fieldValue.setDisabled(true);
							}
							if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								fieldValue.setStyle("display:none");
							}
							subPanel.getChildren().add(fieldValue);

						} else if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strControlType()
								.equalsIgnoreCase("4")) {

							HtmlInputText fieldValue = new HtmlInputText();
							fieldValue.setValue(attribute.getValue());
							fieldValue.setId(attribute.getName());
							fieldValue.setStyleClass("EWEnalbleTextFieldDatepicker");
							fieldValue.setStyle("float: left");
							fieldValue.setOnmousedown("formValueChange()");
							fieldValue.setOnkeydown("formValueChange()");

							StringBuilder strOnChange = new StringBuilder("checkFormValueChange(this);");
							if (objListenerInfo != null) {
								strOnChange.append(objListenerInfo.getM_strFunctionName() + "(this);");
							}
							if (objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName() != null
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("")
									&& !objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName()
									.equalsIgnoreCase("None")) {
								strOnChange.append(objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_strMethodName());
							}
							fieldValue.setOnchange(strOnChange.toString());
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								fieldValue.setStyleClass("EWEnalbleTextField");
								fieldValue.setStyle("float: left");
								fieldValue.setDisabled(true);
							}
							if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
								fieldValue.setStyle("display:none");
							}
							subPanel.getChildren().add(fieldValue);

							// hidden label holding the date value for the calendar picker
							HtmlOutputLabel hidCalendarField = new HtmlOutputLabel();
							hidCalendarField.setStyle("display:none;height:0px;width:0px;");
							hidCalendarField.setValue(attribute.getValue());
							hidCalendarField.setId("hid" + attribute.getName());

							hiddenPanel = getHiddenPanel(hiddenPanel);
							hiddenPanel.getChildren().add(hidCalendarField);

							HtmlCommandButton datePicker = new HtmlCommandButton();
							datePicker.setStyleClass("buttonstyle");
							// Dates and short dates pass different mode codes to
							// openDataPicklistInputWin. Other variable types leave the picker
							// button without an onclick.
							if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
								datePicker
								.setOnclick("openDataPicklistInputWin(this,'" + attribute.getName() + "','9','"
										+ "hid" + attribute.getName() + "');return false;");
							} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
								datePicker
								.setOnclick("openDataPicklistInputWin(this,'" + attribute.getName() + "','50','"
										+ "hid" + attribute.getName() + "');return false;");
							}
							datePicker.setValue("...");
							datePicker.setId("datePicker" + attribute.getName());
							datePicker.setImage("../../../resources/images/calendar.png");
							datePicker.setStyle("margin-left:1px;width:24px;float:left;padding:0px !important");
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("N")
									|| (wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE)) {
								datePicker.setDisabled(true);
							}

							// The picker is left out only when three things hold together: the
							// view is in read mode, a task exists, and the task's form mode is
							// read. In every other case it is added, disabled if the test above
							// applied.
							if (!wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| (wdmodel.getWorkitem().getTaskId() == null
									|| wdmodel.getWorkitem().getTaskId().isEmpty()
									|| !wdmodel.getWfForm().getFormViewModeForTask()
									.equalsIgnoreCase(WFConstants.READ_MODE))) {
								subPanel.getChildren().add(datePicker);
							}

							// The sub panel has two columns so the input and its button sit side
							// by side. The first column class gives the input cell zero width.
							subPanel.setColumns(2);
							subPanel.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
						}

					}

					// Editable fields with picklist info get a button that calls openPickList with
					// the simple name and the full attribute name. The same three-part test as for
					// the date picker decides whether it is added.
					if (objVariantFormAssocInfo != null
							&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo() != null
							&& objVariantFormAssocInfo.getM_objWDVariantFieldInfo().getM_objWDPicklistInfo() != null
							&& objVariantFormAssocInfo.getM_strEditable().equalsIgnoreCase("Y")) {
						HtmlCommandButton pickListBtn = new HtmlCommandButton();

						pickListBtn.setStyleClass("buttonstyle");
						pickListBtn.setStyle("float: left; margin-left:1px;width:26px;");
						pickListBtn.setOnclick("openPickList(this,'" + attribute.getSimpleName() + "','"
								+ attribute.getName() + "');return false;");
						pickListBtn.setValue("...");
						if (!wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| (wdmodel.getWorkitem().getTaskId() == null
								|| wdmodel.getWorkitem().getTaskId().isEmpty()
								|| !wdmodel.getWfForm().getFormViewModeForTask()
								.equalsIgnoreCase(WFConstants.READ_MODE))) {
							subPanel.getChildren().add(pickListBtn);
						}
						subPanel.setColumns(2);
						subPanel.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
					}

					// The client receives hidden inputs for mandatory, and for length and
					// precision when those values are non-empty. Their ids are the attribute name
					// plus -mandatory, -length and -precision.
					if (objVariantFormAssocInfo != null) {
						HtmlInputHidden hidMandatory = new HtmlInputHidden();
						hidMandatory.setValue(objVariantFormAssocInfo.getM_strMandatory());
						hidMandatory.setId(attribute.getName() + "-mandatory");
						subPanel.getChildren().add(hidMandatory);

						if (!attribute.getLength().equalsIgnoreCase("")) {
							HtmlInputHidden hidLength = new HtmlInputHidden();
							hidLength.setValue(attribute.getLength());
							hidLength.setId(attribute.getName() + "-length");
							subPanel.getChildren().add(hidLength);
						}

						if (!attribute.getPrecision().equalsIgnoreCase("")) {
							HtmlInputHidden hidPrecision = new HtmlInputHidden();
							hidPrecision.setValue(attribute.getPrecision());
							hidPrecision.setId(attribute.getName() + "-precision");
							subPanel.getChildren().add(hidPrecision);
						}

					}
					// Hidden children put their sub panel in the shared hidden panel, which the
					// label branch above has already created.
					if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("N")) {
						hiddenPanel.getChildren().add(subPanel);
					} else {
						htmlPanelGrid.getChildren().add(subPanel);
					}
					if (objVariantFormAssocInfo.getM_strVisible().equalsIgnoreCase("Y")) {
						iLoopIndex++;
					}
				}
			}

		}
		// The hidden panel is appended after all rows, so invisible fields are still submitted
		// with the form.
		if (hiddenPanel != null) {
			htmlFormMainPanel.getChildren().add(hiddenPanel);
		}
	}

	/**
	 * Creates the panel on first use, with the fixed id hiddenPanel and display:none. Any later
	 * call with a non-null argument returns that argument unchanged.
	 */
	public HtmlPanelGrid getHiddenPanel(HtmlPanelGrid hiddenPanel) {
		if (hiddenPanel == null) {
			hiddenPanel = new HtmlPanelGrid();
			hiddenPanel.setId("hiddenPanel");
			hiddenPanel.setStyle("display: none");
		}

		return hiddenPanel;
	}

	/**
	 * Initialize column panels according to no of columns and adds to
	 * htmlFormpanel main.
	 *
	 * @param htmlFormMainPanel
	 *            the html form main panel
	 * @param columnPane1
	 *            the column pane1
	 * @param columnPane2
	 *            the column pane2
	 * @param columnPane3
	 *            the column pane3
	 * @param noOfColumns
	 *            the no of columns
	 */
	public void initializeColumnPanels(HtmlPanelGrid htmlFormMainPanel, HtmlPanelGrid columnPane1,
			HtmlPanelGrid columnPane2, HtmlPanelGrid columnPane3, int noOfColumns) {

		// The first pane is always configured. Panes two and three are configured and added only
		// for 2 or 3 columns, so those arguments must be non-null in those cases. Widths come from
		// the variant form info in pixels.
		columnPane1.setId("htmlFormPanel1");
		columnPane1.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
		columnPane1.setStyleClass("wdalignleft");
		columnPane1.setColumns(2);

		switch (noOfColumns) {
			case 1:
				columnPane1.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth1() + "px");
				htmlFormMainPanel.getChildren().add(columnPane1);
				break;
			case 2:
				columnPane1.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth1() + "px");
				htmlFormMainPanel.getChildren().add(columnPane1);

				columnPane2.setId("htmlFormPanel2");
				columnPane2.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
				columnPane2.setStyleClass("wdalignleft");
				columnPane2.setColumns(2);

				columnPane2.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth2() + "px");
				htmlFormMainPanel.getChildren().add(columnPane2);
				break;
			case 3:
				columnPane1.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth1() + "px");
				htmlFormMainPanel.getChildren().add(columnPane1);

				columnPane2.setId("htmlFormPanel2");
				columnPane2.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
				columnPane2.setStyleClass("wdalignleft");
				columnPane2.setColumns(2);

				columnPane2.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth2() + "px");
				htmlFormMainPanel.getChildren().add(columnPane2);

				columnPane3.setId("htmlFormPanel3");
				columnPane3.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
				columnPane3.setStyleClass("wdalignleft");
				columnPane3.setColumns(2);

				columnPane3.setWidth(wdmodel.getM_objVariantFormInfo().getM_iWidth3() + "px");

				htmlFormMainPanel.getChildren().add(columnPane3);
				break;

			// Any column count other than 1, 2 or 3 adds no pane to the main panel, although pane
			// one has already been configured.
			default:
				break;
		}
	}

	/**
	 * Gets the current panel according to attribute position; attributes are
	 * distributed row wise over the columns.
	 *
	 * @param columnPane1
	 *            the column pane1
	 * @param columnPane2
	 *            the column pane2
	 * @param columnPane3
	 *            the column pane3
	 * @param noOfColumns
	 *            the no of columns
	 * @param currentLoopVariable
	 *            the current loop variable
	 * @return the current panel
	 */
	public HtmlPanelGrid getCurrentPanel(HtmlPanelGrid columnPane1, HtmlPanelGrid columnPane2, HtmlPanelGrid columnPane3,
			int noOfColumns, int currentLoopVariable) {
		// Attributes are spread row by row by the remainder of the loop index. With 3 columns,
		// index 1 goes to pane one, 2 to pane two, 3 to pane three and 4 back to pane one. With 2
		// columns, odd indexes go to pane one. Other column counts return null.
		HtmlPanelGrid currentFormPanel = null;
		switch (noOfColumns) {
			case 1:
				currentFormPanel = columnPane1;
				break;
			case 2:

				if ((currentLoopVariable % 2) == 0) {
					currentFormPanel = columnPane2;

				} else {
					currentFormPanel = columnPane1;
				}
				break;
			case 3:
				if ((currentLoopVariable % 3) == 0) {
					currentFormPanel = columnPane3;
				} else if ((currentLoopVariable % 3) == 1) {
					currentFormPanel = columnPane1;
				} else if ((currentLoopVariable % 3) == 2) {
					currentFormPanel = columnPane2;
				}
				break;
		}

		return currentFormPanel;
	}

	/**
	 * Sets CSS depending on no of columns ans loop variable.
	 *
	 * @param htmlPanelGrid
	 *            the html panel grid
	 * @param noOfColumns
	 *            the no of columns
	 * @param currentLoopVariable
	 *            the current loop variable
	 */
	public void setCSS(HtmlPanelGrid htmlPanelGrid, int noOfColumns, int currentLoopVariable) {

		// Every row grid gets zero padding and spacing and the two-column classes. A noOfColumns
		// of zero makes the remainder below throw ArithmeticException.
		htmlPanelGrid.setCellpadding("0");
		htmlPanelGrid.setCellspacing("0");
		htmlPanelGrid
		.setColumnClasses(
				"wdalignleft wdaligntop wdrightpadding10 wdtableheadertext,wdalignright wdaligntop wdrightpadding10");

		// Width 100% is set for every remainder except 0 with a single column, which leaves the
		// width unset.
		switch (currentLoopVariable % noOfColumns) {
			case 0:
				if (noOfColumns == 1) {

				} else if (noOfColumns == 2) {
					htmlPanelGrid.setWidth("100%");

				} else if (noOfColumns == 3) {
					htmlPanelGrid.setWidth("100%");
				}
				break;
			case 1:

				htmlPanelGrid.setWidth("100%");
				break;
			case 2:

				htmlPanelGrid.setWidth("100%");
				break;

			default:
				break;
		}
	}

	/**
	 * Defines the form on the basis of form type: an NGFORM renders the applet
	 * or plugin tag, a CUSTOMFORM renders an iframe, otherwise a simple table
	 * based form is rendered.
	 *
	 * @throws WFException
	 *             the wF exception
	 */
	public void paintDefaultForm() throws WFException {
		// Builds a new transient panel and chooses its content by form type: NGFORM, CUSTOMFORM or
		// anything else. Only the last case depends on the FormView interface and the isForm flag.
		formPanel = new HtmlPanelGrid();
		WDCabinetList.getConfValue(getCabinetName(), "WebdesktopIntegratedApproach", "0");
		formPanel.setTransient(true);

		// The NG form panel has one column holding the component from getNGFormString. Every shape
		// of applet or plugin markup ends up in this one cell.
		if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
			formPanel.setColumns(1);
			formPanel.setColumnClasses("equiPartiton");
			formPanel.getChildren().add(getNGFormString());
		} else if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("CUSTOMFORM")) {
			String formviewUrl = null;
			// A null task id becomes an empty string, so the URLs always carry a taskid parameter.
			String taskId = wdmodel.getWorkitem().getTaskId() == null ? "" : wdmodel.getWorkitem().getTaskId();

			PMSInfo pMSInfo = getWDSession().getPMSInfo(wdmodel.getWorkitem().getRouteId(), "CF");
			// Without PMS info, the URL points to a per-cabinet, per-route JSP named after the
			// form. For example, cabinet CAB, route 12 and form MyForm give
			// ../../../CustomForms/Forms_CAB_12/MyForm.jsp?ProcessInstanceId=... with encoded ids.
			if (pMSInfo == null) {

				try {
					formviewUrl = "../../../CustomForms/Forms_"
							+ getWDSession().getM_objCabinetInfo().getM_strCabinetName() + "_"
							+ wdmodel.getWorkitem().getRouteId() + "/" + wdmodel.getWfForm().getFormName() + ".jsp"
							+ "?ProcessInstanceId="
							+ URLEncoder.encode(wdmodel.getWorkitem().getProcessInstanceId(), "UTF-8") + "&WorkitemId="
							+ URLEncoder.encode(wdmodel.getWorkitem().getWorkitemID(), "UTF-8") + "&taskid="
							+ URLEncoder.encode(taskId, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					// If building the URL fails, formviewUrl stays null, and encodeForAttribute
					// turns it into the text null as the iframe source.
					WDUtility.printErr(ex.getMessage(), ex);
				}

			} else {
				String targetWar = "";
				// TargetWar is CUSTOM or PROCESS depending on the PMS flags. It is an empty string
				// when neither flag is set.
				if (pMSInfo.isCustomCustomForm())
					targetWar = "CUSTOM";
				else if (pMSInfo.isPSCustomForm())
					targetWar = "PROCESS";

				try {
					// Each id is sent twice, once under a wdesk: name and once under a plain name.
					// The names are URL-encoded too, so wdesk:pid is written as wdesk%3Apid.
					formviewUrl = "../../../CustomForms/Form.jsp?"
							+ URLEncoder.encode("wdesk:pid", "UTF-8") + "="
							+ URLEncoder.encode(wdmodel.getWorkitem().getProcessInstanceId(), "UTF-8") + "&"
							+ URLEncoder.encode("wdesk:wid", "UTF-8") + "="
							+ URLEncoder.encode(wdmodel.getWorkitem().getWorkitemID(), "UTF-8") + "&"
							+ URLEncoder.encode("wdesk:taskid", "UTF-8") + "="
							+ URLEncoder.encode(taskId, "UTF-8") + "&"
							+ "ProcessInstanceID=" + URLEncoder.encode(wdmodel.getWorkitem().getProcessInstanceId(), "UTF-8") + "&"
							+ "WorkitemID=" + URLEncoder.encode(wdmodel.getWorkitem().getWorkitemID(), "UTF-8") + "&"
							+ "taskid=" + URLEncoder.encode(taskId, "UTF-8") + "&"
							+ "TargetWar=" + URLEncoder.encode(targetWar, "UTF-8");
				} catch (Exception e) {
					WDUtility.printErr(e.getMessage(), e);
				}
			}

			String frameText;

			// The frame source goes through encodeForAttribute, so & separators in the URL appear
			// as &amp; inside the SRC attribute.
			frameText = "<div id='customformDiv' style='overflow:auto;'><IFRAME frameborder='0' scrolling='yes'  name='customform'"
					+ "  marginheight='0' marginwidth='0' " + " id='customform' SRC='" + encodeForAttribute(formviewUrl) + "'"
							+ "></IFRAME></div>";
			HtmlOutputText formURL = new HtmlOutputText();
			formURL.setEscape(false);
			formURL.setValue(frameText);
			formPanel.getChildren().add(formURL);
		} else {
			// Other form types need a FormView interface entry. The generated two-column grid is
			// added only if addComplexPanel found at least one attribute that is not a system
			// variable.
			boolean bFormInterface = isFormInterface();

			if (!bFormInterface) {
				formPanel.setStyle("width:100%;text-align:center;");
				formPanel.setRowClasses("EWLabel");
				formPanel.setColumnClasses("ColumnSpc3");
				HtmlOutputText text = new HtmlOutputText();
				text.setEscape(false);
				text.setStyleClass("EWLabelGreen");

				text.setValue("<br>" + genRSB.getString("LABEL_NO_FORM_ASSOCIATED"));
				formPanel.getChildren().add(text);

			} else {
				HtmlPanelGrid htmlFormPanel = new HtmlPanelGrid();
				htmlFormPanel.setId("htmlFormPanel");
				htmlFormPanel.setColumnClasses("wdwidth0 wdtableheadertext,wdwidth100");
				htmlFormPanel.setStyleClass("wdalignleft");
				htmlFormPanel.setColumns(2);
				htmlFormPanel.setWidth("100%");
				WiAttribHashMap attribMap = wdmodel.getAttributeMap();
				addComplexPanel(htmlFormPanel, attribMap, "");
				// Any non-system attribute sets isForm in addComplexPanel. The message appears
				// only when every attribute is a system variable.
				if (!isForm) {
					formPanel.setStyle("width:100%;text-align:center;");
					formPanel.setRowClasses("EWLabel");
					formPanel.setColumnClasses("ColumnSpc3");
					HtmlOutputText text = new HtmlOutputText();
					text.setEscape(false);
					text.setStyleClass("EWLabelGreen");

					text.setValue("<br>" + genRSB.getString("LABEL_NO_FORM_ASSOCIATED"));
					formPanel.getChildren().add(text);

					return;
				} else {
					formPanel.getChildren().add(htmlFormPanel);
				}
			}
		}
	}

	/**
	 * Checks if is form interface.
	 *
	 * @return true, if is form interface
	 */
	public boolean isFormInterface() {
		// Keys are compared without regard to case, so a key such as formview also counts. The
		// scan stops at the first match.
		boolean bFormInterface = false;

		Iterator interfaceIterator = wdmodel.getInterfaceMap().keySet().iterator();

		while (interfaceIterator.hasNext()) {
			if (((String) interfaceIterator.next()).equalsIgnoreCase("FormView")) {
				bFormInterface = true;
				break;
			}
		}

		return bFormInterface;
	}

	/**
	 * Checks if is variable form interface.
	 *
	 * @return true, if is variable form interface
	 */
	public boolean isVFormInterface() {
		// Works like isFormInterface but looks for FormExtView, again ignoring case.
		boolean bVFormInterface = false;

		Iterator interfaceIterator = wdmodel.getInterfaceMap().keySet().iterator();

		while (interfaceIterator.hasNext()) {
			if (((String) interfaceIterator.next()).equalsIgnoreCase("FormExtView")) {
				bVFormInterface = true;
				break;
			}
		}

		return bVFormInterface;
	}

	/**
	 * Adds the complex panel.
	 *
	 * @param formPane
	 *            the parent component
	 * @param attriMap
	 *            the attribute Map
	 * @param parentId
	 *            the parent id
	 * @throws WFException
	 *             the wF exception
	 */
	@SuppressWarnings({ "static-access", "rawtypes" })
	public void addComplexPanel(HtmlPanelGrid formPane, WiAttribHashMap attriMap, String parentId) throws WFException {
		// Walks one attribute map and adds cells two at a time to a two-column grid: label then
		// control. Blank output texts pad the rows so that later pairs stay aligned. Bounded
		// complex attributes recurse into a hidden sub grid. parentId is not used.
		WorkdeskAttribute attribute;
		HtmlOutputText fieldName = null;

		HtmlInputText fieldValue = null;

		Set attribNameSet = attriMap.keySet();
		Iterator it = attribNameSet.iterator();
		HtmlPanelGrid subFormPane = null;
		String attribParm = "";

		while (it.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(it.next());
			if (attribute.isSysVariable()) {
				continue;
			}
			// Any attribute that is not a system variable sets isForm, even when its kind produces
			// no cells.
			isForm = true;
			if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
				if (attribute.getUnbounded().equalsIgnoreCase("N")) {
					fieldName = new HtmlOutputText();
					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)
							|| attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
						fieldName.setValue(
								attribute.getSimpleName() + "(" + getDateFormat() + ")" + "  :");
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
						fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")"
								+ "  :");
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
						fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("DURATION_FORMAT") + ")"
								+ "  :");
					}

					else {
						fieldName.setValue(attribute.getSimpleName());
					}
					formPane.getChildren().add(fieldName);

					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {
						HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
						UISelectItems boolVal = new UISelectItems();
						fieldCombo.setId(attribute.getName());
						fieldCombo.setStyleClass("EWEnalbleTextField");
						boolVal.setValueBinding("value", getApplication()
								.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
						fieldCombo.getChildren().add(boolVal);

						fieldCombo.setValue(attribute.getValue().toLowerCase());
						fieldCombo.setOnmousedown("formValueChange()");
						fieldCombo.setOnkeydown("formValueChange()");
						fieldCombo.setOnchange("checkFormValueChange(this)");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty())
								&& wdmodel.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldCombo.setStyleClass("EWDisableTextField");
							fieldCombo.setDisabled(true);
						}
						formPane.getChildren().add(fieldCombo);
					} else {

						fieldValue = new HtmlInputText();
						fieldValue.setValue(attribute.getValue());
						// JSF refuses component ids containing characters such as dots. For a
						// dotted name the id is retried with hyphens, so Order.Amount becomes
						// Order-Amount. getModifiedAttributes turns hyphens back into dots. If
						// setId fails for an undotted name, the id is left unset.
						try {
							fieldValue.setId(attribute.getName());
						} catch (Exception ex) {
							if (attribute.getName().indexOf(".") != -1) {
								fieldValue.setId(attribute.getName().replace(".", "-"));

							}
						}

						fieldValue.setStyleClass("EWEnalbleTextField");
						fieldValue.setOnmousedown("formValueChange()");
						fieldValue.setOnkeydown("formValueChange()");
						fieldValue.setOnchange("checkFormValueChange(this)");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty())
								&& wdmodel.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldValue.setStyleClass("EWDisableTextField");
							fieldValue.setDisabled(true);
						}
						formPane.getChildren().add(fieldValue);
					}
				} else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& !attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					fieldName = new HtmlOutputText();
					fieldName.setValue(attribute.getSimpleName());
					fieldName.setStyleClass("EWLabel1");
					formPane.getChildren().add(fieldName);

					// The wdesk: prefix plus the attribute name identifies the field in the client
					// calls addcSimpleChild, addBoolean, deleteRow and expandTable.
					attribParm = "wdesk:" + attribute.getName();

					if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
							|| ((wdmodel.getWorkitem().getTaskId() != null
							&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
							.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWDisabledLink");
						formPane.getChildren().add(fieldLabel);

					} else {
						HtmlOutputLink fieldLink = new HtmlOutputLink();
						fieldLink.setOnclick(
								"addcSimpleChild('" + attribParm + "','" + attribute.getVarType() + "','"
										+ attribute.getLength() + "');return false;");
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWLabelLnk");
						fieldLink.getChildren().add(fieldLabel);
						formPane.getChildren().add(fieldLink);
					}

					subFormPane = new HtmlPanelGrid();
					subFormPane.setColumns(2);
					subFormPane.setId(attribute.getName());
					fieldName = new HtmlOutputText();
					fieldName.setValue("");
					formPane.getChildren().add(fieldName);

					// The array value is a list of strings. Both hidden inputs, -value and -count,
					// start at its size, and element inputs get ids from name-0 upward. For
					// example, three elements give X-0, X-1 and X-2, with both counters at 3.
					ArrayList attriArray = (ArrayList) attribute.getAttribValue();
					fieldValue = new HtmlInputText();

					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribute.getName() + "-value");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribute.getName() + "-count");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					// one row per array element
					for (int i = 0; i < attriArray.size(); i++) {
						fieldValue = new HtmlInputText();
						// Dates, short dates and durations are turned from database form into
						// local form before display. Other types are shown unchanged.
						fieldValue.setValue(changeToLocal(((String) attriArray.get(i)), attribute.getVarType()));
						fieldValue.setId(attribute.getName() + "-" + i);

						subFormPane.getChildren().add(fieldValue);

						HtmlCommandButton fieldButton = new HtmlCommandButton();
						fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
						fieldButton.setType("button");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldValue.setStyleClass("EWDisableTextField");
							fieldValue.setDisabled(true);
							fieldButton.setStyleClass("EWDisableButton");
						} else {
							// The delete button passes the row index of its own table row, two
							// parent nodes up, along with the field's wdesk: id.
							fieldButton.setOnclick("deleteRow(this.parentNode.parentNode.rowIndex,'" + attribParm + "');return false;");
							fieldValue.setStyleClass("EWEnalbleTextField");	
							fieldValue.setOnkeydown("formValueChange()");
							fieldValue.setOnchange("checkFormValueChange(this)");
							 fieldValue.setOnchange("textValidation(this,'"+attribute.getVarType()+"','"+ attribute.getLength() +"')");
							 fieldButton.setStyleClass("EWButton");
						}
						subFormPane.getChildren().add(fieldButton);
					}
					formPane.getChildren().add(subFormPane);

				} else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {

					fieldName = new HtmlOutputText();
					fieldName.setValue(attribute.getSimpleName());
					fieldName.setStyleClass("EWLabel1");
					formPane.getChildren().add(fieldName);

					attribParm = "wdesk:" + attribute.getName();
					if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
							|| ((wdmodel.getWorkitem().getTaskId() != null
							&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
							.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWDisabledLink");
						formPane.getChildren().add(fieldLabel);

					} else {
						HtmlOutputLink fieldLink = new HtmlOutputLink();

						fieldLink.setOnclick("addBoolean('" + attribParm + "');return false;");
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWLabelLnk");
						fieldLink.getChildren().add(fieldLabel);
						formPane.getChildren().add(fieldLink);
					}

					subFormPane = new HtmlPanelGrid();
					subFormPane.setColumns(2);
					subFormPane.setId(attribute.getName());

					fieldName = new HtmlOutputText();
					fieldName.setValue("");
					formPane.getChildren().add(fieldName);

					ArrayList attriArray = (ArrayList) attribute.getAttribValue();

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribute.getName() + "-value");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribute.getName() + "-count");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					for (int i = 0; i < attriArray.size(); i++) {
						HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
						UISelectItems boolVal = new UISelectItems();
						fieldCombo.setId(attribute.getName() + "-" + i);
						boolVal.setValueBinding("value", getApplication()
								.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
						fieldCombo.getChildren().add(boolVal);
						// Array booleans use the raw element as the combo value, without the
						// lower-casing done for bounded booleans. Only the exact values true and
						// false match a choice.
						fieldCombo.setValue(attriArray.get(i));
						subFormPane.getChildren().add(fieldCombo);
						HtmlCommandButton fieldButton = new HtmlCommandButton();
						fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
						fieldButton.setType("button");
						if ((attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| (wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldCombo.setStyleClass("EWDisableTextField");
							fieldCombo.setDisabled(true);
							fieldButton.setStyleClass("EWDisableButton");
							
						} else {
							fieldButton.setOnclick("deleteRow(this.parentNode.parentNode.rowIndex,'" + attribParm + "');return false;");

							fieldCombo.setStyleClass("EWEnalbleTextField");
							fieldCombo.setOnmousedown("formValueChange()");
							fieldCombo.setOnkeydown("formValueChange()");
							fieldCombo.setOnchange("checkFormValueChange(this)");
							fieldButton.setStyleClass("EWButton");
						}
						subFormPane.getChildren().add(fieldButton);
					}

					formPane.getChildren().add(subFormPane);
				}
			} else {
				if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					if (attribute.getUnbounded().equalsIgnoreCase("N")) {
						// A bounded complex attribute becomes four cells: an expander with its
						// name, two blanks, and a hidden sub grid. With two columns, the expander
						// and one blank form one row, and the second blank and the sub grid form
						// the next.
						HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
						subFormPane1.setColumns(2);
						attribParm = "wdesk:" + attribute.getName();
						HtmlGraphicImage fieldGraphicImg = new HtmlGraphicImage();
						fieldGraphicImg.setUrl("../../../resources/images/plus.gif");
						fieldGraphicImg.setOnclick("expandTable(this,'" + attribParm + "')");
						subFormPane1.getChildren().add(fieldGraphicImg);
						fieldName = new HtmlOutputText();
						fieldName.setValue(attribute.getSimpleName());
						fieldName.setStyleClass("EWLabel1Spc1");
						subFormPane1.getChildren().add(fieldName);
						formPane.getChildren().add(subFormPane1);

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						subFormPane = new HtmlPanelGrid();
						subFormPane.setColumns(2);
						subFormPane.setId(attribute.getName());
						subFormPane.setStyle("display:none");

						WiAttribHashMap attriSubMap = (WiAttribHashMap) attribute.getAttribValue();

						// The nested map is painted with the same rules, and its attributes also
						// set isForm.
						addComplexPanel(subFormPane, attriSubMap, "");
						formPane.getChildren().add(subFormPane);
					} else if (attribute.getUnbounded().equalsIgnoreCase("Y")) {
						fieldName = new HtmlOutputText();
						fieldName.setValue(attribute.getSimpleName());
						fieldName.setStyleClass("EWLabel1Spc1");
						fieldName.setStyle("font-weight:bold");
						formPane.getChildren().add(fieldName);

						attribParm = "wdesk:" + attribute.getName();

						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
							fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
							fieldLabel.setStyleClass("EWDisabledLink");
							formPane.getChildren().add(fieldLabel);

						} else {
							HtmlOutputLink fieldLink = new HtmlOutputLink();
							fieldLink.setOnclick("addComplexWrapper('" + attribParm + "');return false;");

							HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
							fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
							fieldLabel.setStyleClass("EWLabelLnk");
							fieldLink.getChildren().add(fieldLabel);
							formPane.getChildren().add(fieldLink);
						}

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						subFormPane = new HtmlPanelGrid();
						subFormPane.setId(attribute.getName());
						subFormPane.setColumns(2);
						subFormPane.setColumnClasses("wdaligntop,wdaligntop");

						HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
						subFormPane1.setColumns(2);

						// Element 0 of an unbounded complex list is a template, painted hidden
						// with id name-def. Elements 1 and on are real instances, so -value holds
						// size minus one. For example, a list of three gives instances 0 and 1 and
						// a value of 2. The list must not be empty.
						ArrayList attriArray = (ArrayList) attribute.getAttribValue();

						WiAttribHashMap attriSubMap = (WiAttribHashMap) attriArray.get(0);

						// With empty parentId and replacement, replaceFirst inserts an empty
						// string at the start, so template field ids keep their original names.
						addComplexArrayPanel(subFormPane1, attriSubMap, "", "");
						subFormPane1.setId(attribute.getName() + "-def");
						subFormPane1.setStyle("display:none");
						subFormPane.getChildren().add(subFormPane1);

						fieldValue = new HtmlInputText();
						fieldValue.setValue(String.valueOf(attriArray.size() - 1));
						fieldValue.setStyle("display:none");
						fieldValue.setId(attribute.getName() + "-value");
						subFormPane.getChildren().add(fieldValue);
						for (int i = 1; i < attriArray.size(); i++) {
							attriSubMap = (WiAttribHashMap) attriArray.get(i);
							subFormPane1 = new HtmlPanelGrid();
							subFormPane1.setColumns(2);
							int index = i - 1;
							// Child names that start with the parent name are rewritten to the
							// indexed id. For example, Addr.City with parent Addr and replacement
							// Addr-0 becomes Addr-0.City.
							addComplexArrayPanel(subFormPane1, attriSubMap, attribute.getName(), attribute.getName() + "-" + index);
							subFormPane.getChildren().add(subFormPane1);

							HtmlCommandButton fieldButton = new HtmlCommandButton();
							fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
							fieldButton.setType("button");
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| ((wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
									.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
								fieldButton.setStyleClass("EWDisableButton");
							} else {
								// Instance rows are removed through deleteComplexRowWrapper with
								// the row index and the parent's wdesk: id.
								fieldButton.setOnclick("deleteComplexRowWrapper(this.parentNode.parentNode.rowIndex,'"
										+ attribParm + "');return false;");
								fieldButton.setStyle("margin-top:3px;");
								fieldButton.setStyleClass("EWButton");
							}
							subFormPane.getChildren().add(fieldButton);

						}
						formPane.getChildren().add(subFormPane);
					}
				}
			}
		}
	}

	/**
	 * Adds the complex array panel.
	 *
	 * @param formPane
	 *            the form pane
	 * @param attriMap
	 *            the attri map
	 * @param parentId
	 *            the parent id
	 * @param strReplace
	 *            the replacement for the parent id in attribute names
	 * @throws WFException
	 *             the wF exception
	 */
	@SuppressWarnings("rawtypes")
	public void addComplexArrayPanel(HtmlPanelGrid formPane, WiAttribHashMap attriMap, String parentId, String strReplace)
			throws WFException {
		// Paints one instance of an unbounded complex attribute. It is the same layout as
		// addComplexPanel, but each id is rewritten by replacing the first match of parentId with
		// strReplace. It does not set isForm and does not retry invalid ids.
		WorkdeskAttribute attribute;
		HtmlOutputText fieldName = null;
		HtmlInputText fieldValue = null;
		Set attribNameSet = attriMap.keySet();
		Iterator it = attribNameSet.iterator();
		HtmlPanelGrid subFormPane = null;
		String attribName = "";
		String attribParm = "";

		while (it.hasNext()) {
			attribute = (WorkdeskAttribute) attriMap.get(it.next());
			if (attribute.isSysVariable()) {
				continue;
			}
			if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
				if (attribute.getUnbounded().equalsIgnoreCase("N")) {
					attribName = attribute.getName();
					// replaceFirst treats parentId as a regular expression, so a dot in it matches
					// any character, and only the first match is replaced.
					attribName = attribName.replaceFirst(parentId, strReplace);

					fieldName = new HtmlOutputText();
					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DATE)
							|| attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
						fieldName.setValue(
								attribute.getSimpleName() + "(" + getDateFormat() + ")" + "  :");
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_TIME)) {
						fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("TIME_FORMAT") + ")"
								+ "  :");
					} else if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
						fieldName.setValue(attribute.getSimpleName() + "(" + genRSB.getString("DURATION_FORMAT") + ")"
								+ "  :");
					} else {
						fieldName.setValue(attribute.getSimpleName());
					}
					// Array labels always get the EWLabel1 class, unlike bounded labels in
					// addComplexPanel, which get no class.
					fieldName.setStyleClass("EWLabel1");
					formPane.getChildren().add(fieldName);
					if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)) {
						HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
						UISelectItems boolVal = new UISelectItems();
						fieldCombo.setId(attribName);
						fieldCombo.setStyleClass("EWEnalbleTextField");
						boolVal.setValueBinding("value", getApplication()
								.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
						fieldCombo.getChildren().add(boolVal);

						fieldCombo.setValue(attribute.getValue().toLowerCase());
						fieldCombo.setOnmousedown("formValueChange()");
						fieldCombo.setOnkeydown("formValueChange()");

						fieldCombo.setOnchange("checkFormValueChange(this)");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldCombo.setStyleClass("EWDisableTextField");
							fieldCombo.setDisabled(true);
						}
						formPane.getChildren().add(fieldCombo);
					} else {
						fieldValue = new HtmlInputText();
						fieldValue.setValue(attribute.getValue());
						fieldValue.setId(attribName);
						fieldValue.setStyleClass("EWEnalbleTextField");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldValue.setStyleClass("EWDisableTextField");
							fieldValue.setDisabled(true);
						}
						else {
							fieldValue.setOnkeydown("formValueChange()");
							fieldValue.setOnchange("checkFormValueChange(this)");
							fieldValue.setOnchange("textValidation(this,'"+attribute.getVarType()+"','"+ attribute.getLength() +"')");
							
						}
						formPane.getChildren().add(fieldValue);
					}
				} else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& !attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					fieldName = new HtmlOutputText();
					fieldName.setValue(attribute.getSimpleName());
					formPane.getChildren().add(fieldName);
					fieldName.setStyleClass("EWLabel1");

					attribName = attribute.getName();
					attribName = attribName.replaceFirst(parentId, strReplace);
					attribParm = "wdesk:" + attribName;

					if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
							|| ((wdmodel.getWorkitem().getTaskId() != null
							&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
							.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWDisabledLink");
						formPane.getChildren().add(fieldLabel);

					} else {
						HtmlOutputLink fieldLink = new HtmlOutputLink();
						fieldLink.setOnclick(
								"addcSimpleChild('" + attribParm + "','" + attribute.getVarType() + "','"
										+ attribute.getLength() + "');return false;");

						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWLabelLnk");
						fieldLink.getChildren().add(fieldLabel);
						formPane.getChildren().add(fieldLink);
					}
					subFormPane = new HtmlPanelGrid();
					subFormPane.setColumns(2);
					subFormPane.setId(attribName);

					fieldName = new HtmlOutputText();
					fieldName.setValue("");
					formPane.getChildren().add(fieldName);

					ArrayList attriArray = (ArrayList) attribute.getAttribValue();

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					// Counter and element ids use the rewritten name. Two instances of the same
					// array therefore get different client ids, such as Addr-0.Phones-value and
					// Addr-1.Phones-value.
					fieldValue.setId(attribName + "-value");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribName + "-count");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					// one row per array element
					for (int i = 0; i < attriArray.size(); i++) {
						fieldValue = new HtmlInputText();
						fieldValue.setValue(changeToLocal(((String) attriArray.get(i)), attribute.getVarType()));
						fieldValue.setId(attribName + "-" + i);
						subFormPane.getChildren().add(fieldValue);
						HtmlCommandButton fieldButton = new HtmlCommandButton();
						fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
						fieldButton.setType("button");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel
								.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldValue.setStyleClass("EWDisableTextField");
							fieldValue.setDisabled(true);
							fieldButton.setStyleClass("EWDisableButton");
						} else {
							fieldButton.setOnclick("deleteRow(this.parentNode.parentNode.rowIndex,'" + attribParm + "');return false;");

							fieldValue.setOnchange("textValidation(this,'"+attribute.getVarType()+"','"+ attribute.getLength() +"')");
							fieldValue.setStyleClass("EWEnalbleTextField");
							fieldValue.setOnkeydown("formValueChange()");
							fieldValue.setOnchange("checkFormValueChange(this)");
							
							fieldButton.setStyleClass("EWButton");
						}
						subFormPane.getChildren().add(fieldButton);
					}
					formPane.getChildren().add(subFormPane);
				} else if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)
						&& attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_BOOLEAN)
						&& attribute.getUnbounded().equalsIgnoreCase("Y")) {
					fieldName = new HtmlOutputText();
					fieldName.setValue(attribute.getSimpleName());
					formPane.getChildren().add(fieldName);
					fieldName.setStyleClass("EWLabel1");
					attribName = attribute.getName();

					attribName = attribName.replaceFirst(parentId, strReplace);
					attribParm = "wdesk:" + attribName;

					if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
							|| ((wdmodel.getWorkitem().getTaskId() != null
							&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
							.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWDisabledLink");
						formPane.getChildren().add(fieldLabel);

					} else {
						HtmlOutputLink fieldLink = new HtmlOutputLink();

						fieldLink.setOnclick("addBoolean('" + attribParm + "');return false;");
						HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
						fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
						fieldLabel.setStyleClass("EWLabelLnk");
						fieldLink.getChildren().add(fieldLabel);

						formPane.getChildren().add(fieldLink);
					}

					subFormPane = new HtmlPanelGrid();
					subFormPane.setColumns(2);
					subFormPane.setId(attribName);

					fieldName = new HtmlOutputText();
					fieldName.setValue("");
					formPane.getChildren().add(fieldName);

					ArrayList attriArray = (ArrayList) attribute.getAttribValue();

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribName + "-value");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					fieldValue = new HtmlInputText();
					fieldValue.setValue(String.valueOf(attriArray.size()));
					fieldValue.setId(attribName + "-count");
					fieldValue.setStyle("display:none");
					subFormPane.getChildren().add(fieldValue);

					for (int i = 0; i < attriArray.size(); i++) {
						HtmlSelectOneMenu fieldCombo = new HtmlSelectOneMenu();
						UISelectItems boolVal = new UISelectItems();
						fieldCombo.setId(attribName + "-" + i);
						boolVal.setValueBinding("value", getApplication()
								.createValueBinding("#{wDWorkdeskView.m_objWDFormView.selectItemVal}"));
						fieldCombo.getChildren().add(boolVal);
						fieldCombo.setValue(attriArray.get(i));
						subFormPane.getChildren().add(fieldCombo);

						HtmlCommandButton fieldButton = new HtmlCommandButton();
						fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
						fieldButton.setType("button");
						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel
								.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							fieldCombo.setStyleClass("EWDisableTextField");
							fieldCombo.setDisabled(true);
							fieldButton.setStyleClass("EWDisableButton");
						} else {
							fieldButton.setOnclick("deleteRow(this.parentNode.parentNode.rowIndex,'" + attribParm + "');return false;");
							fieldCombo.setStyleClass("EWEnalbleTextField");
							fieldCombo.setStyleClass("EWEnalbleTextField");
							fieldCombo.setOnmousedown("formValueChange()");
							fieldCombo.setOnchange("checkFormValueChange(this)");
							fieldButton.setStyleClass("EWButton");
						}

						subFormPane.getChildren().add(fieldButton);
					}

					formPane.getChildren().add(subFormPane);
				}
			} else {
				if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					// A bounded complex attribute inside an instance passes the same parentId and
					// replacement downward. Its nested fields are therefore renamed under the same
					// instance index.
					if (attribute.getUnbounded().equalsIgnoreCase("N")) {
						HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
						subFormPane1.setColumns(2);

						HtmlGraphicImage fieldGraphicImg = new HtmlGraphicImage();

						fieldGraphicImg.setUrl("../../../resources/images/plus.gif");
						attribName = attribute.getName();

						attribName = attribName.replaceFirst(parentId, strReplace);
						attribParm = "wdesk:" + attribName;

						fieldGraphicImg.setOnclick("expandTable(this,'" + attribParm + "')");
						subFormPane1.getChildren().add(fieldGraphicImg);
						fieldName = new HtmlOutputText();
						fieldName.setValue(attribute.getSimpleName());
						fieldName.setStyleClass("EWLabel1Spc1");
						subFormPane1.getChildren().add(fieldName);
						formPane.getChildren().add(subFormPane1);

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						subFormPane = new HtmlPanelGrid();
						subFormPane.setColumns(2);
						subFormPane.setId(attribName);
						subFormPane.setStyle("display:none");

						WiAttribHashMap attriSubMap = (WiAttribHashMap) attribute.getAttribValue();

						addComplexArrayPanel(subFormPane, attriSubMap, parentId, strReplace);
						formPane.getChildren().add(subFormPane);
					} else if (attribute.getUnbounded().equalsIgnoreCase("Y")) {
						fieldName = new HtmlOutputText();
						fieldName.setValue(attribute.getSimpleName());
						fieldName.setStyleClass("EWLabel1Spc1");
						fieldName.setStyle("font-weight:bold");
						formPane.getChildren().add(fieldName);

						attribName = attribute.getName();
						attribName = attribName.replaceFirst(parentId, strReplace);
						attribParm = "wdesk:" + attribName;

						if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
								|| ((wdmodel.getWorkitem().getTaskId() != null
								&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel.getWfForm()
								.getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
							HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
							fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
							fieldLabel.setStyleClass("EWDisabledLink");
							formPane.getChildren().add(fieldLabel);

						} else {
							HtmlOutputLink fieldLink = new HtmlOutputLink();
							fieldLink.setOnclick("addComplexWrapper('" + attribParm + "');return false;");

							HtmlOutputLabel fieldLabel = new HtmlOutputLabel();
							fieldLabel.setValue(genRSB.getString("LABEL_ADD"));
							fieldLabel.setStyleClass("EWLabelLnk");
							fieldLink.getChildren().add(fieldLabel);
							formPane.getChildren().add(fieldLink);
						}

						fieldName = new HtmlOutputText();
						fieldName.setValue("");
						formPane.getChildren().add(fieldName);

						subFormPane = new HtmlPanelGrid();
						subFormPane.setId(attribName);
						subFormPane.setColumns(2);
						subFormPane.setColumnClasses("wdaligntop,wdaligntop");

						HtmlPanelGrid subFormPane1 = new HtmlPanelGrid();
						subFormPane1.setColumns(2);

						ArrayList attriArray = (ArrayList) attribute.getAttribValue();

						WiAttribHashMap attriSubMap = (WiAttribHashMap) attriArray.get(0);

						// A nested unbounded complex attribute uses its own original name as the
						// pattern and its rewritten name as the replacement. Its template and
						// instances get ids under the outer instance.
						addComplexArrayPanel(subFormPane1, attriSubMap, attribute.getName(), attribName);
						subFormPane1.setId(attribName + "-def");
						subFormPane1.setStyle("display:none");
						subFormPane.getChildren().add(subFormPane1);

						fieldValue = new HtmlInputText();
						fieldValue.setValue(String.valueOf(attriArray.size() - 1));
						fieldValue.setStyle("display:none");
						fieldValue.setId(attribName + "-value");
						subFormPane.getChildren().add(fieldValue);

						for (int i = 1; i < attriArray.size(); i++) {
							attriSubMap = (WiAttribHashMap) attriArray.get(i);
							subFormPane1 = new HtmlPanelGrid();
							subFormPane1.setColumns(2);
							int index = i - 1;
							addComplexArrayPanel(subFormPane1, attriSubMap, attribute.getName(), attribName + "-" + index);

							// Nested instances also pass an insertion-order field id to the delete
							// call. For example, instance 0 of Addr-1.Lines gives
							// wdesk:Addr-1.Lines-0-INS_ORDER_ID.
							String insertionOrderId = "wdesk:" + attribName + "-" + index + "-INS_ORDER_ID";
							subFormPane.getChildren().add(subFormPane1);

							HtmlCommandButton fieldButton = new HtmlCommandButton();

							fieldButton.setValue(genRSB.getString("BUTTON_DELETE"));
							fieldButton.setType("button");
							if (attribute.isreadOnly() || wdmodel.getViewMode().equalsIgnoreCase(WFConstants.READ_MODE)
									|| ((wdmodel.getWorkitem().getTaskId() != null
									&& !wdmodel.getWorkitem().getTaskId().isEmpty()) && wdmodel
									.getWfForm().getFormViewModeForTask().equalsIgnoreCase(WFConstants.READ_MODE))) {
								fieldButton.setStyleClass("EWDisableButton");
							} else {
								// Unlike top-level instance deletes, this onclick does not end
								// with return false.
								fieldButton.setOnclick("deleteComplexRowWrapper(this.parentNode.parentNode.rowIndex,'"
										+ attribParm + "','" + insertionOrderId + "')");
								fieldButton.setStyleClass("EWButton");

								fieldButton.setStyle("margin-top:3px;");
							}

							subFormPane.getChildren().add(fieldButton);
						}
						formPane.getChildren().add(subFormPane);
					}
				}
			}
		}
	}

	/** The str attrib data. */
	private String strAttribData = "";

	/**
	 * Gets the str attrib data with single quotes replaced by the separator.
	 *
	 * @return the str attrib data
	 */
	public String getStrAttribData() {

		// Returns the model's attribute data with every single quote replaced by the bundle's
		// SEPERATOR1 text. The setter's field is never read. replaceAll treats $ and backslash in
		// the replacement text as special characters.
		return wdmodel.getStrAttribData().replaceAll("'", genRSB.getString("SEPERATOR1"));
	}

	/**
	 * Sets the str attrib data.
	 *
	 * @param strAttribData
	 *            the new str attrib data
	 */
	public void setStrAttribData(String strAttribData) {
		this.strAttribData = strAttribData;
	}

	/**
	 * Gets the html attributes and its length for validation.
	 *
	 * @param attribMap
	 *            the attrib map
	 * @param validationBuffer
	 *            the validation buffer
	 * @param seprator1
	 *            the seprator1
	 * @param seprator2
	 *            the seprator2
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	private void getHtmlAttType(LinkedHashMap attribMap, StringBuffer validationBuffer, final char seprator1, final char seprator2) throws UnsupportedEncodingException {

		// Appends one record per writable, bounded simple attribute that is not a system variable.
		// Each record is the encoded name, separator, length, separator, type, record end. Bounded
		// complex attributes are walked recursively. Read-only complex attributes, and everything
		// unbounded, add nothing.
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());
			if (attribute.isSysVariable()) {
				continue;
			}
			if (!attribute.isreadOnly()) {
				if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					if (attribute.getUnbounded().equalsIgnoreCase("N")) {
						// Only names and separators are URL-encoded. Length and type are appended
						// raw and so keep any quote characters for getAttType's escaping step.
						validationBuffer.append(URLEncoder.encode(attribute.getName(), "UTF-8"));
						validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
						validationBuffer.append(attribute.getLength());
						validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
						validationBuffer.append(attribute.getVarType());
						validationBuffer.append(URLEncoder.encode(seprator1 + "", "UTF-8"));
					}
				} else if (attribute.getUnbounded().equalsIgnoreCase("N")) {

					LinkedHashMap tempAttribMap = (LinkedHashMap) attribute.getAttribValue();
					getHtmlAttType(tempAttribMap, validationBuffer, seprator1, seprator2);
				}
			}
		}
	}

	/**
	 * Gets the ngform attributes for passing to applet to validate.
	 *
	 * @param attribMap
	 *            the attrib map
	 * @param validationBuffer
	 *            the validation buffer
	 * @param seprator1
	 *            the seprator1
	 * @param seprator2
	 *            the seprator2
	 * @throws UnsupportedEncodingException
	 *             the unsupported encoding exception
	 */
	private void getNGFAttType(LinkedHashMap attribMap, StringBuffer validationBuffer, final char seprator1, final char seprator2) throws UnsupportedEncodingException {

		// Unlike the HTML variant, this one includes system variables and read-only attributes,
		// and it adds a value field between name and length. In applet mode the value field is
		// empty.
		Set attribNameSet = attribMap.keySet();
		Iterator attributeIterator = attribNameSet.iterator();
		while (attributeIterator.hasNext()) {
			WorkdeskAttribute attribute = (WorkdeskAttribute) attribMap.get(attributeIterator.next());

			if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
				if (attribute.getUnbounded().equalsIgnoreCase("N")) {
					validationBuffer.append(URLEncoder.encode(attribute.getName(), "UTF-8"));
					validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
					if (isApplet) {
						validationBuffer.append(WDUtility.Replace(URLEncoder.encode("", "UTF-8"), "+", " "));
					} else {
						// URLEncoder writes spaces as + and a literal plus as %2B, so turning +
						// back into space restores only the spaces. For example, a b+c becomes
						// a+b%2Bc and then a b%2Bc.
						validationBuffer
								.append(WDUtility.Replace(URLEncoder.encode(attribute.getORGValue(), "UTF-8"), "+", " "));
					}
					validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));

					validationBuffer.append(attribute.getLength());
					validationBuffer.append(URLEncoder.encode(seprator2 + "", "UTF-8"));
					validationBuffer.append(attribute.getVarType());
					validationBuffer.append(URLEncoder.encode(seprator1 + "", "UTF-8"));
				}
			} else if (attribute.getUnbounded().equalsIgnoreCase("N")) {
				LinkedHashMap tempAttribMap = (LinkedHashMap) attribute.getAttribValue();
				getNGFAttType(tempAttribMap, validationBuffer, seprator1, seprator2);
			}
		}
	}

	/** The modified json array. */
	private JSONArray modifiedJsonArray = null;

	/**
	 * Gets the modified attributes as a JSON array.
	 *
	 * @return the modified json array
	 */
	public String getModifiedJsonArray() {
		// The array is replaced on every call, so each read reflects only the current modified
		// flags.
		LinkedHashMap attribMap = wdmodel.getAttributeMap();
		modifiedJsonArray = new JSONArray();
		getModifiedAttributes(attribMap);
		return modifiedJsonArray.toString();
	}

	/**
	 * Collects the attributes flagged as modified into the modified json array.
	 *
	 * @param attribMap
	 *            the attrib map
	 */
	private void getModifiedAttributes(LinkedHashMap attribMap) {
		// Collects the bounded simple attributes whose modified flag is Y, descending into bounded
		// complex attributes. System variables and unbounded attributes are skipped.
		Set attribNameSet = attribMap.keySet();
		Iterator it = attribNameSet.iterator();
		WorkdeskAttribute attribute;
		while (it.hasNext()) {
			attribute = (WorkdeskAttribute) attribMap.get(it.next());
			if (attribute.isSysVariable()) {
				continue;
			}
			if (!attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
				if (attribute.getUnbounded().equalsIgnoreCase("N") && attribute.getModifiedFlag().equalsIgnoreCase("Y")) {

					JSONObject obj = new JSONObject();
					// Every hyphen in the name becomes a dot, undoing the id rewrite in
					// addComplexPanel. For example, Order-Amount becomes Order.Amount, and so does
					// a name that had a hyphen to begin with.
					obj.put("name", attribute.getName().replace("-", "."));
					obj.put("value", attribute.getValue());
					modifiedJsonArray.add(obj);
				}
			} else {
				if (attribute.getVarType().equalsIgnoreCase(WFConstants.NG_VAR_COMPLEX)) {
					if (attribute.getUnbounded().equalsIgnoreCase("N")) {
						LinkedHashMap attributeMap = (LinkedHashMap) attribute.getAttribValue();
						getModifiedAttributes(attributeMap);

					}
				}
			}
		}
	}

	/**
	 * Converts a DB value to its local form for date, short date and duration
	 * types.
	 *
	 * @param value
	 *            the value
	 * @param varType
	 *            the var type
	 * @return the string
	 */
	public String changeToLocal(String value, String varType) {
		// Dates and short dates are converted with the session pattern and / as the separator.
		// Durations have their own conversion, and any other type comes back unchanged.
		if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DATE) || varType.equalsIgnoreCase(WFConstants.NG_VAR_SHORTDATE)) {
			String strDateFormat = "";

			strDateFormat = getDateFormat();
			if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DATE)) {
				return WDUtility.dateDBtoLocal(value, strDateFormat, "/");
			} else {
				return WDUtility.shortdateDBtoLocal(value, strDateFormat, "/");
			}

		} else if (varType.equalsIgnoreCase(WFConstants.NG_VAR_DURATION)) {
			return WDUtility.durationDBtoLocal(value);
		}

		return value;
	}

	/** The show ng attribute. */
	private boolean showNgAttribute = false;

	/**
	 * Checks if is show ng attribute.
	 *
	 * @return true, if is show ng attribute
	 */
	public boolean isShowNgAttribute() {

		// The result is false only for an NGFORM in applet mode. Every other combination gives
		// true, and the stored field is overwritten on each call, so setShowNgAttribute has no
		// lasting effect.
		if (wdmodel.getWfForm().getFormType().equalsIgnoreCase("NGFORM")) {
			if (isApplet) {
				showNgAttribute = false;
			} else {
				showNgAttribute = true;
			}
		} else {
			showNgAttribute = true;
		}

		return showNgAttribute;
	}

	/**
	 * Sets the show ng attribute.
	 *
	 * @param showNgAttribute
	 *            the new show ng attribute
	 */
	public void setShowNgAttribute(boolean showNgAttribute) {
		this.showNgAttribute = showNgAttribute;
	}

	/** The general data. */
	private String generalData = "";

	/**
	 * Gets the general data.
	 *
	 * @return the general data
	 */
	public String getGeneralData() {
		// Builds the XML again on every call through getStrInfo. The generalData field written by
		// the setter is never returned.
		return getStrInfo();
	}

	/**
	 * Sets the general data.
	 *
	 * @param generalData
	 *            the new general data
	 */
	public void setGeneralData(String generalData) {
		this.generalData = generalData;
	}

	/**
	 * Gets the session cookie from request object.
	 *
	 * @return the session cookie
	 */
	public String getSessionCookie() {
		// Returns the value of the first cookie named JSESSIONID, compared without regard to case.
		// If the request has no cookies or none with that name, the result is an empty string.
		String sJSessionId = "";
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletRequest request = (HttpServletRequest) context.getExternalContext().getRequest();
		Cookie cookies[] = request.getCookies();

		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				if ("JSESSIONID".equalsIgnoreCase(cookies[i].getName())) {
					sJSessionId = cookies[i].getValue();
					break;
				}
			}
		}
		return sJSessionId;
	}

	/**
	 * Gets the short name.
	 *
	 * @param Name
	 *            the name
	 * @param size
	 *            the size
	 * @return the short name
	 */
	public String getShortName(String Name, int size) {

		// Only names longer than size are cut. For example, a 30-character name with size 25
		// becomes its first 25 characters plus ..., 28 characters in all, while a name of exactly
		// 25 characters is returned unchanged.
		if (Name.length() > size) {
			String tempName = Name.substring(0, size);
			String Name1 = tempName + "...";
			return Name1;
		}
		return Name;
	}

	/**
	 * Encodes a value for use inside a quoted HTML attribute.
	 *
	 * @param value
	 *            the value
	 * @return the encoded text
	 */
	private static String encodeForAttribute(Object value) {
		// Any object is turned into text first, so a null argument becomes the four letters null.
		// These are then escaped like any other text.
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Each character is handled once, so an ampersand produced by an earlier replacement
			// is never escaped again. For example, a<b&'c becomes a&lt;b&amp;&#39;c.
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}


}
