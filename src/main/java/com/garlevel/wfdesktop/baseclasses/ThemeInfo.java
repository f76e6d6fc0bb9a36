/*
 * Holds one complete UI theme as plain Serializable fields with getters and setters. It covers the
 * page background, fonts for text, screen descriptions, field labels, links, table headers and
 * cells, panels and the toolbar, and the row, hover, selection and scrollbar colours. The
 * no-argument constructor fills the fields with built-in defaults. The session constructor starts
 * from those defaults and, unless the user's theme id is "-1", builds an OA_GetTheme request, runs
 * it through WFCallBroker against the cabinet's server, and passes the reply to ParseThemeInfo,
 * which overwrites the fields section by section. A few getters derive their result instead of
 * returning a field: the "2" colour getters strip the first character, and the panel gradient
 * getter computes and caches a darker shade with getColorShade.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import com.garlevel.wfdesktop.xmlapi.WFCallBroker;
import com.garlevel.wfdesktop.xmlapi.WFInputXml;

import java.io.Serializable;
import java.io.StringReader;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

/**
 * This class stores the entire theme information
 *
 */
public class ThemeInfo implements Serializable
{
	
	/**
	 * Selection flag. Neither constructor sets it, so it starts false, and ParseThemeInfo never
	 * touches it; only setM_bSelected changes it.
	 */
	private boolean		m_bSelected;
	/**
	 * The theme identity starts empty. A server reply replaces it with the Theme element's Id and
	 * Name attributes and its Description text.
	 */
	private String 		m_strThemeId;
	private String		m_strThemeName;
	private String		m_strThemeDesc;
	private String		m_strBgColor;
	
	private String		m_strTextFontColor;
	private String		m_strTextFontFamily;
	private String		m_strTextFontStyle;
	private String 		m_strTextFontWeight;
	/**
	 * Every field whose name ends in FontSize holds an int even though the name carries the m_str
	 * prefix. ParseThemeInfo turns the reply text into a number with Integer.parseInt and hands
	 * the current size to the lookup as text via String.valueOf.
	 */
	private int			m_strTextFontSize;
	
	private String		m_strScreenDescriptionFontColor;
	private String 		m_strScreenDescriptionFontFamily;
	private String 		m_strScreenDescriptionFontStyle;
	private String 		m_strScreenDescriptionFontWeight;
	private int 		m_strScreenDescriptionFontSize;
	
	private String 		m_strFieldLabelFontColor;
	private String 		m_strFieldLabelFontFamily;
	private String 		m_strFieldLabelFontStyle;
	private String 		m_strFieldLabelFontWeight;
	private int 		m_strFieldLabelFontSize;
	
	private String		m_strLinkFontColor;
	private String		m_strLinkFontFamily;
	private String		m_strLinkFontStyle;
	private String 		m_strLinkFontWeight;
	private int			m_strLinkFontSize;
	
	private String 		m_strSelectedColor;
	private String 		m_strHoverColor;
	
	private String		m_strTableHeaderFontColor;
	private String		m_strTableHeaderFontFamily;
	private String		m_strTableHeaderFontStyle;
	private String 		m_strTableHeaderFontWeight;
	private String 		m_strTableHeaderColor;
	private String 		m_strTableHeaderColor2;
	private int			m_strTableHeaderFontSize;
	
	private String		m_strTableContentFontColor;
	private String		m_strTableContentFontFamily;
	private String		m_strTableContentFontStyle;
	private String 		m_strTableContentFontWeight;
	private int			m_strTableContentFontSize;
	private String		m_strTableContentOddRowColor;
	private String		m_strTableContentEvenRowColor;
	private String		m_strTableContentSelRowColor;
	
	private String		m_strPanelFontFamily;
	private String		m_strPanelFontStyle;
	private String 		m_strPanelFontWeight;
	private int			m_strPanelFontSize;
	private String		m_strPanelHeaderColor;
	private String 		m_strPanelFontColor;
	
	/**
	 * Scrollbar face colour. ParseThemeInfo assigns this field directly rather than through
	 * setM_strSBFaceColor, and only when the reply has a ScrollBar section.
	 */
	private 	String	m_strSBFaceColor;
	
	private String 	m_strPanelHeaderColor2;
	
	private String 	m_strToolbarFontColor;
	private String 	m_strToolbarFontDisableColor;
	private String 	m_strToolbarFontFamily;
	private String 	m_strToolbarFontStyle;
	private String 	m_strToolbarFontWeight;
	private String 	m_strToolbarColor;
	private String 	m_strToolbarColor2;
	
	private int			m_strToolbarFontSize;
	
	/**
	 * An empty string here means "not yet computed". The first call to
	 * getM_strPanelHeaderGradColor fills it from the panel header colour and keeps the result.
	 */
	private String 		m_strPanelHeaderGradColor;
	
	/**
	 * Sets the built-in defaults. These are the theme used when no server theme is loaded. They
	 * are also the starting values that ParseThemeInfo passes back as per-tag fallbacks. The
	 * gradient colour starts empty, so with the default panel header "#0072c6" the first gradient
	 * read yields "#005b9e".
	 */
	public ThemeInfo()
	{
		m_strThemeId =  "";
		m_strThemeName = "";
		m_strThemeDesc = "";
		m_strBgColor = "#FFFFFF";
		
		m_strTextFontColor = "#000000";
		m_strTextFontFamily = "Arial";
		m_strTextFontStyle = "Normal";
		m_strTextFontWeight = "Normal";
		m_strTextFontSize = 11;
		
		m_strScreenDescriptionFontColor = "#0000CC";
		m_strScreenDescriptionFontFamily = "Arial";
		m_strScreenDescriptionFontStyle = "Normal";
		m_strScreenDescriptionFontWeight = "Normal";
		m_strScreenDescriptionFontSize = 12;
		
		m_strFieldLabelFontColor = "#000000";
		m_strFieldLabelFontFamily = "Arial";
		m_strFieldLabelFontStyle = "Normal";
		m_strFieldLabelFontWeight = "Normal";
		m_strFieldLabelFontSize = 12;
		
		m_strLinkFontColor = "#000000";
		m_strLinkFontFamily = "Arial";
		m_strLinkFontStyle = "Normal";
		m_strLinkFontWeight = "normal";
		m_strLinkFontSize = 11;
		
		m_strSelectedColor = "#CCCCCC";
		m_strHoverColor = "#0072c6";
		
		m_strTableHeaderFontColor = "#050505";
		m_strTableHeaderFontFamily = "Arial";
		m_strTableHeaderFontStyle = "Normal";
		m_strTableHeaderFontWeight = "Normal";
		
		m_strTableHeaderColor = "#CCCCCC";
		m_strTableHeaderColor2 = ""; 
		m_strTableHeaderFontSize = 12;
		
		m_strTableContentFontColor = "#000000";
		m_strTableContentFontFamily = "Arial";
		m_strTableContentFontStyle = "Normal";
		m_strTableContentFontWeight = "Normal";
		m_strTableContentFontSize = 11;
		m_strTableContentOddRowColor = "#FFFFFF";
		m_strTableContentEvenRowColor = "#eeeeee";
		m_strTableContentSelRowColor = "#e3f0f9";
		
		m_strPanelFontFamily = "Arial";
		m_strPanelFontStyle = "normal";
		m_strPanelFontWeight = "Normal";
		m_strPanelFontSize = 12;
		m_strPanelHeaderColor = "#0072c6";
		m_strPanelFontColor = "#FFFFFF";
		
		m_strSBFaceColor = "#000000";
		
		m_strToolbarFontColor = "#000000";
		m_strToolbarFontDisableColor = "#727272";
		m_strToolbarFontFamily = "Arial";
		m_strToolbarFontStyle = "Normal";
		m_strToolbarFontWeight = "Normal";
		m_strToolbarColor = "#f3f3f3";
		m_strToolbarColor2 = "";
		m_strToolbarFontSize = 13;
		
		m_strPanelHeaderGradColor = "";
	}
	
	/**
	 * Calls this() first so that every default is in place before any server data arrives. That
	 * way a failed or partial load still leaves a usable theme.
	 */
	public ThemeInfo(WDSession objOASession)
	{
		this();
		// The user's theme id decides the source: "-1" keeps the built-in defaults and makes no
		// server call, and any other id is fetched.
		String strTheme = objOASession.getM_objUserInfo().getM_strThemeId();
		// Default theme settings
		if(!strTheme.equals("-1")) {
			GetThemeInfo(objOASession);
		}
	}
	
	/**
	 * Fetches and applies the theme named by the session user's theme id. The request XML comes
	 * from generateXML_OAGetTheme, the server address and port come from the session's cabinet
	 * info, and the reply text goes straight to ParseThemeInfo.
	 */
	private void GetThemeInfo(WDSession objOASession)
	{
		try
		{
			String strThemeId = objOASession.getM_objUserInfo().getM_strThemeId();
			String strIPXML, strOPXML = "", strServerIP = "", strServerPort = "";
			strIPXML = generateXML_OAGetTheme(objOASession, strThemeId);
			strServerIP = objOASession.getM_objCabinetInfo().getM_strServerIP();
			strServerPort = objOASession.getM_objCabinetInfo().getM_strServerPort();
			
			// The port string is converted with Integer.parseInt before the call is made. A
			// non-numeric port therefore throws NumberFormatException, no request is sent, and the
			// catch block below handles it.
			strOPXML = WFCallBroker.execute(strIPXML,strServerIP,Integer.parseInt(strServerPort));
			
			ParseThemeInfo(strOPXML);
		}
		catch(Exception ex)
		{
			// Any exception here is logged and swallowed, so the constructor always completes. The
			// object keeps whatever had been set when the failure occurred. A failure before
			// parsing leaves pure defaults. A failure inside ParseThemeInfo leaves the sections
			// read so far updated and the later ones at their defaults.
			WDUtility.printErr(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the request in this order: the OA_GetTheme input opening, CabinetName from the
	 * cabinet info, SessionID from the user info, a Theme element carrying the given id in its Id
	 * attribute, and then the closing call name. The id comes from the parameter, not the session,
	 * so callers can ask for any theme.
	 */
	public String generateXML_OAGetTheme(WDSession objOASession,String strThemeId)
	{
		WFInputXml objInputXml = new WFInputXml();
		objInputXml.appendStartCallName("OA_GetTheme", "Input");
		objInputXml.appendTagAndValue("CabinetName",objOASession.getM_objCabinetInfo().getM_strCabinetName());
		objInputXml.appendTagAndValue("SessionID", objOASession.getM_objUserInfo().getM_strSessionId());
		Element Theme = new Element("Theme");
		Theme.addAttribute(new Attribute("Id", strThemeId));			
		// XOM's toXML serializes the element with its attribute value escaped. An id containing
		// characters such as quotes or ampersands therefore still produces well-formed XML.
		objInputXml.appendXML(Theme.toXML());
		objInputXml.appendEndCallName("OA_GetTheme", "Input");
		return objInputXml.toString();
	}
	
	/**
	 * Applies a server reply to this object. It is public, so callers can reuse an existing
	 * instance with a reply they fetched themselves. It writes straight into the current fields,
	 * and each lookup's fallback is the value the field holds before the call. Reparsing into a
	 * used object therefore layers the new reply over the earlier one rather than over the
	 * built-in defaults.
	 */
	public void ParseThemeInfo(String strOutXML)
	{
		WDCallStatus objStatus = new WDCallStatus();
		objStatus.populateCallStatus(strOutXML);
		// Only a main status code of 0 leads to any change. For any other code the whole method
		// does nothing, and every field keeps its value.
		if(objStatus.getM_iMainCode() == 0)
		{
			Builder objParser = null;
			Document objDoc = null;
			try
			{
				objParser = new Builder();				
				// XOM builds the full document from the same reply string that WDCallStatus
				// already read the status from.
				objDoc = objParser.build(new StringReader(strOutXML));
			}
			catch (Exception ex)
			{
				WDUtility.printErr(ex.getMessage(), ex);
			}
			
			Element objRootElement = objDoc.getRootElement();													
			// Takes the first Theme child directly under the root; any further Theme elements are
			// ignored.
			Element objThemeElement = objRootElement.getFirstChildElement("Theme");
			 		
			// XOM's getAttributeValue returns null for an absent attribute, so a reply without Id
			// or Name stores null in these fields rather than keeping "".
			setM_strThemeId(objThemeElement.getAttributeValue("Id"));
			setM_strThemeName(objThemeElement.getAttributeValue("Name"));
			// XOM's getValue returns the concatenated text of the Description element and
			// everything beneath it, so nested markup is flattened into plain text.
			setM_strThemeDesc(objThemeElement.getFirstChildElement("Description").getValue());
			
			// ThemeDef is the container for every styling section below. BGColor is read directly
			// from it, while the other values sit inside named child sections.
			Element objElement = objThemeElement.getFirstChildElement("ThemeDef");
			
			// Background
			setM_strBgColor(WDUtility.getValueFromTag(objElement,"BGColor",m_strBgColor));
			
			// Text
			Element objText = objElement.getFirstChildElement("Text");
			// Each lookup passes the field's current value as its third argument. For a fresh
			// object that value is the constructor default, so an unchanged constructor default
			// feeds straight into parsing.
			setM_strTextFontColor(WDUtility.getValueFromTag(objText,"FontColor",m_strTextFontColor));
			setM_strTextFontFamily(WDUtility.getValueFromTag(objText,"FontFamily",m_strTextFontFamily));
			// The size text goes through Integer.parseInt. "11" becomes 11, but text such as
			// "11px" throws NumberFormatException. That exception is not caught in this method, so
			// it stops parsing at this point with the earlier fields already updated.
			setM_strTextFontSize(Integer.parseInt(WDUtility.getValueFromTag(objText,"FontSize",String.valueOf(m_strTextFontSize))));
			setM_strTextFontStyle(WDUtility.getValueFromTag(objText,"FontStyle",getM_strTextFontStyle()));
			setM_strTextFontWeight(WDUtility.getValueFromTag(objText,"FontWeight",m_strTextFontWeight));
						
			// The ScreenDesc section supplies the screen description font. Its size follows the
			// same parseInt rule as the Text size.
			Element objScreenDesc = objElement.getFirstChildElement("ScreenDesc");
			setM_strScreenDescriptionFontColor(WDUtility.getValueFromTag(objScreenDesc,"FontColor",getM_strScreenDescriptionFontColor()));
			setM_strScreenDescriptionFontFamily(WDUtility.getValueFromTag(objScreenDesc,"FontFamily",getM_strScreenDescriptionFontFamily()));
			setM_strScreenDescriptionFontSize(Integer.parseInt(WDUtility.getValueFromTag(objScreenDesc,"FontSize",String.valueOf(getM_strScreenDescriptionFontSize()))));
			setM_strScreenDescriptionFontStyle(WDUtility.getValueFromTag(objScreenDesc,"FontStyle",getM_strTextFontStyle()));
			setM_strScreenDescriptionFontWeight(WDUtility.getValueFromTag(objScreenDesc,"FontWeight",getM_strScreenDescriptionFontWeight()));
			
			// The FieldLabel section holds the label font settings. Each one is read with its own
			// getter as the fallback.
			Element objFieldLablel = objElement.getFirstChildElement("FieldLabel");
			setM_strFieldLabelFontColor(WDUtility.getValueFromTag(objFieldLablel,"FontColor",getM_strFieldLabelFontColor()));
			setM_strFieldLabelFontFamily(WDUtility.getValueFromTag(objFieldLablel,"FontFamily",getM_strFieldLabelFontFamily()));
			setM_strFieldLabelFontSize(Integer.parseInt(WDUtility.getValueFromTag(objFieldLablel,"FontSize",String.valueOf(getM_strFieldLabelFontSize()))));
			setM_strFieldLabelFontStyle(WDUtility.getValueFromTag(objFieldLablel,"FontStyle",getM_strFieldLabelFontStyle()));
			setM_strFieldLabelFontWeight(WDUtility.getValueFromTag(objFieldLablel,"FontWeight",getM_strFieldLabelFontWeight()));
			
			
			// Hyperlink
			Element objAnchor = objElement.getFirstChildElement("Link");
			// The Link section carries the hyperlink font and also, further down, the hover colour
			// and the selected-text colour, which have no sections of their own.
			setM_strLinkFontColor(WDUtility.getValueFromTag(objAnchor,"FontColor",getM_strLinkFontColor()));
			setM_strLinkFontFamily(WDUtility.getValueFromTag(objAnchor,"FontFamily",getM_strLinkFontFamily()));
			setM_strLinkFontSize(Integer.parseInt(WDUtility.getValueFromTag(objAnchor,"FontSize",String.valueOf(getM_strLinkFontSize()))));
			setM_strLinkFontStyle(WDUtility.getValueFromTag(objAnchor,"FontStyle",getM_strLinkFontStyle()));
			setM_strLinkFontWeight(WDUtility.getValueFromTag(objAnchor,"FontWeight",getM_strLinkFontWeight()));
			setM_strHoverColor(WDUtility.getValueFromTag(objAnchor,"HoverColor",getM_strHoverColor()));
			setM_strSelectedColor(WDUtility.getValueFromTag(objAnchor,"SelectedTextColor",getM_strSelectedColor()));
			
			// Table Header
			Element objTableHeader = objElement.getFirstChildElement("TableHeader");
			// The TableHeader section supplies the header font. Its background colour is handled
			// separately just below.
			setM_strTableHeaderFontColor(WDUtility.getValueFromTag(objTableHeader,"FontColor",getM_strTableHeaderFontColor()));
			setM_strTableHeaderFontFamily(WDUtility.getValueFromTag(objTableHeader,"FontFamily",getM_strTableHeaderFontFamily()));
			setM_strTableHeaderFontSize(Integer.parseInt(WDUtility.getValueFromTag(objTableHeader,"FontSize",String.valueOf(getM_strTableHeaderFontSize()))));
			setM_strTableHeaderFontStyle(WDUtility.getValueFromTag(objTableHeader,"FontStyle",getM_strTableHeaderFontStyle()));
			setM_strTableHeaderFontWeight(WDUtility.getValueFromTag(objTableHeader,"FontWeight",getM_strTableHeaderFontWeight()));
			// The header background is read only when a BGColor child is present. Without one, the
			// default "#CCCCCC" stays. When the child exists, the fallback passed is "", not the
			// current colour.
			Element TableBGColor = objTableHeader.getFirstChildElement("BGColor");
			if(TableBGColor != null) 
			{					
				setM_strTableHeaderColor(WDUtility.getValueFromTag(objTableHeader,"BGColor",""));
			}
			
			// Table Contents
			Element objTableContent = objElement.getFirstChildElement("TableContent");
			// The TableContent section supplies the cell font and then the three row colours.
			setM_strTableContentFontColor(WDUtility.getValueFromTag(objTableContent,"FontColor",getM_strTableContentFontColor()));
			setM_strTableContentFontFamily(WDUtility.getValueFromTag(objTableContent,"FontFamily",getM_strTableContentFontFamily()));
			setM_strTableContentFontSize(Integer.parseInt(WDUtility.getValueFromTag(objTableContent,"FontSize",String.valueOf(getM_strTableContentFontSize()))));
			setM_strTableContentFontStyle(WDUtility.getValueFromTag(objTableContent,"FontStyle",getM_strTableContentFontStyle()));
			setM_strTableContentFontWeight(WDUtility.getValueFromTag(objTableContent,"FontWeight",getM_strTableContentFontWeight()));
			
			// Odd, even and selected row colours come from the OddRowColor, EvenRowColor and
			// SelectedRowColor tags. The defaults are "#FFFFFF", "#eeeeee" and "#e3f0f9".
			setM_strTableContentOddRowColor(WDUtility.getValueFromTag(objTableContent,"OddRowColor",getM_strTableContentOddRowColor()));
			setM_strTableContentEvenRowColor(WDUtility.getValueFromTag(objTableContent,"EvenRowColor",getM_strTableContentEvenRowColor()));
			setM_strTableContentSelRowColor(WDUtility.getValueFromTag(objTableContent,"SelectedRowColor",getM_strTableContentSelRowColor()));
			
			// Panel
			Element objPanel = objElement.getFirstChildElement("Panel");
			// The Panel section supplies the panel font and its HeaderColor, which feeds both the
			// gradient shade and getM_strPanelHeaderColor2.
			setM_strPanelFontColor(WDUtility.getValueFromTag(objPanel,"FontColor",getM_strPanelFontColor()));
			setM_strPanelFontFamily(WDUtility.getValueFromTag(objPanel,"FontFamily",getM_strPanelFontFamily()));
			setM_strPanelFontSize(Integer.parseInt(WDUtility.getValueFromTag(objPanel,"FontSize",String.valueOf(getM_strPanelFontSize()))));
			setM_strPanelFontStyle(WDUtility.getValueFromTag(objPanel,"FontStyle",getM_strPanelFontStyle()));
			setM_strPanelFontWeight(WDUtility.getValueFromTag(objPanel,"FontWeight",getM_strPanelFontWeight()));
			// The cached gradient colour is not reset here. If getM_strPanelHeaderGradColor ran
			// before this parse, it keeps the shade of the old header colour. In the session
			// constructor, parsing happens first, so the shade follows the server colour.
			setM_strPanelHeaderColor(WDUtility.getValueFromTag(objPanel,"HeaderColor",getM_strPanelHeaderColor()));			
			
			// Scroll bar
			Element objScrollbar = objElement.getFirstChildElement("ScrollBar");
			// ScrollBar is optional; without it, the face colour keeps its current value. When
			// present, the third argument is the literal "#000000" instead of the current value
			// used by the other lookups.
			if(objScrollbar != null) {
				m_strSBFaceColor = WDUtility.getValueFromTag(objScrollbar,"FaceColor","#000000");
			}
								
			Element objToolbar = objElement.getFirstChildElement("Toolbar");
			// Toolbar is optional. When the element is missing, every toolbar field keeps its
			// current value, and the font size is not parsed at all.
			if(objToolbar != null) 
			{					
				setM_strToolbarFontColor(WDUtility.getValueFromTag(objToolbar,"FontColor",getM_strToolbarFontColor()));
				setM_strToolbarFontDisableColor(WDUtility.getValueFromTag(objToolbar,"FontDisableColor",getM_strToolbarFontDisableColor()));
				setM_strToolbarFontFamily(WDUtility.getValueFromTag(objToolbar,"FontFamily",getM_strToolbarFontFamily()));
				// Same Integer.parseInt rule as the other font sizes: non-numeric text throws and
				// ends the parse with the earlier toolbar fields already updated.
				setM_strToolbarFontSize(Integer.parseInt(WDUtility.getValueFromTag(objToolbar,"FontSize",String.valueOf(getM_strToolbarFontSize()))));
				setM_strToolbarFontStyle(WDUtility.getValueFromTag(objToolbar,"FontStyle",getM_strToolbarFontStyle()));
				setM_strToolbarFontWeight(WDUtility.getValueFromTag(objToolbar,"FontWeight",getM_strToolbarFontWeight()));
				// The fallback here is the current colour. A Toolbar element without
				// BGColor therefore leaves the toolbar colour as it was.
				setM_strToolbarColor(WDUtility.getValueFromTag(objToolbar,"BGColor",getM_strToolbarColor()));
			}												
		}
	}
	
	/**
	 * @return the m_bSelected
	 */
	public boolean isM_bSelected() {
		return m_bSelected;
	}
	/**
	 * @param mSelected the m_bSelected to set
	 */
	public void setM_bSelected(boolean mSelected) {
		m_bSelected = mSelected;
	}
	/**
	 * @return the m_strThemeId
	 */
	public String getM_strThemeId() {
		return m_strThemeId;
	}
	/**
	 * @param mThemeId the m_strThemeId to set
	 */
	public void setM_strThemeId(String mThemeId) {
		m_strThemeId = mThemeId;
	}
	/**
	 * @return the m_strThemeName
	 */
	public String getM_strThemeName() {
		return m_strThemeName;
	}
	/**
	 * @param mThemeName the m_strThemeName to set
	 */
	public void setM_strThemeName(String mThemeName) {
		m_strThemeName = mThemeName;
	}
	/**
	 * @return the m_strThemeDesc
	 */
	public String getM_strThemeDesc() {
		return m_strThemeDesc;
	}
	/**
	 * @param mThemeDesc the m_strThemeDesc to set
	 */
	public void setM_strThemeDesc(String mThemeDesc) {
		m_strThemeDesc = mThemeDesc;
	}
	/**
	 * @return the m_strBgColor
	 */
	public String getM_strBgColor() {
		return m_strBgColor;
	}
	/**
	 * @param mBgColor the m_strBgColor to set
	 */
	public void setM_strBgColor(String mBgColor) {
		m_strBgColor = mBgColor;
	}
	/**
	 * @return the m_strTextFontColor
	 */
	public String getM_strTextFontColor() {
		return m_strTextFontColor;
	}
	/**
	 * @param mTextFontColor the m_strTextFontColor to set
	 */
	public void setM_strTextFontColor(String mTextFontColor) {
		m_strTextFontColor = mTextFontColor;
	}
	/**
	 * @return the m_strTextFontFamily
	 */
	public String getM_strTextFontFamily() {
		return m_strTextFontFamily;
	}
	/**
	 * @param mTextFontFamily the m_strTextFontFamily to set
	 */
	public void setM_strTextFontFamily(String mTextFontFamily) {
		m_strTextFontFamily = mTextFontFamily;
	}
	/**
	 * @return the m_strTextFontStyle
	 */
	public String getM_strTextFontStyle() {
		// Besides its callers, this getter supplies the fallback for the Text FontStyle lookup in
		// ParseThemeInfo.
		return m_strTextFontStyle;
	}
	/**
	 * @param mTextFontStyle the m_strTextFontStyle to set
	 */
	public void setM_strTextFontStyle(String mTextFontStyle) {
		m_strTextFontStyle = mTextFontStyle;
	}
	/**
	 * @return the m_strTextFontSize
	 */
	public int getM_strTextFontSize() {
		return m_strTextFontSize;
	}
	/**
	 * @param mTextFontSize the m_strTextFontSize to set
	 */
	public void setM_strTextFontSize(int mTextFontSize) {
		m_strTextFontSize = mTextFontSize;
	}
	/**
	 * @return the m_strLinkFontColor
	 */
	public String getM_strLinkFontColor() {
		return m_strLinkFontColor;
	}
	/**
	 * @param mLinkFontColor the m_strLinkFontColor to set
	 */
	public void setM_strLinkFontColor(String mLinkFontColor) {
		m_strLinkFontColor = mLinkFontColor;
	}
	/**
	 * @return the m_strLinkFontFamily
	 */
	public String getM_strLinkFontFamily() {
		return m_strLinkFontFamily;
	}
	/**
	 * @param mLinkFontFamily the m_strLinkFontFamily to set
	 */
	public void setM_strLinkFontFamily(String mLinkFontFamily) {
		m_strLinkFontFamily = mLinkFontFamily;
	}
	
	/**
	 * @return the m_strLinkFontStyle
	 */
	public String getM_strLinkFontStyle() {
		return m_strLinkFontStyle;
	}
	/**
	 * @param mLinkFontStyle the m_strLinkFontStyle to set
	 */
	public void setM_strLinkFontStyle(String mLinkFontStyle) {
		m_strLinkFontStyle = mLinkFontStyle;
	}
	/**
	 * @return the m_strLinkFontSize
	 */
	public int getM_strLinkFontSize() {
		return m_strLinkFontSize;
	}
	/**
	 * @param mLinkFontSize the m_strLinkFontSize to set
	 */
	public void setM_strLinkFontSize(int mLinkFontSize) {
		m_strLinkFontSize = mLinkFontSize;
	}
	/**
	 * @return the m_strTableHeaderFontColor
	 */
	public String getM_strTableHeaderFontColor() {
		return m_strTableHeaderFontColor;
	}
	/**
	 * @param mTableHeaderFontColor the m_strTableHeaderFontColor to set
	 */
	public void setM_strTableHeaderFontColor(String mTableHeaderFontColor) {
		m_strTableHeaderFontColor = mTableHeaderFontColor;
	}
	/**
	 * @return the m_strTableHeaderFontFamily
	 */
	public String getM_strTableHeaderFontFamily() {
		return m_strTableHeaderFontFamily;
	}
	/**
	 * @param mTableHeaderFontFamily the m_strTableHeaderFontFamily to set
	 */
	public void setM_strTableHeaderFontFamily(String mTableHeaderFontFamily) {
		m_strTableHeaderFontFamily = mTableHeaderFontFamily;
	}
	/**
	 * @return the m_strTableHeaderFontStyle
	 */
	public String getM_strTableHeaderFontStyle() {
		return m_strTableHeaderFontStyle;
	}
	/**
	 * @param mTableHeaderFontStyle the m_strTableHeaderFontStyle to set
	 */
	public void setM_strTableHeaderFontStyle(String mTableHeaderFontStyle) {
		m_strTableHeaderFontStyle = mTableHeaderFontStyle;
	}
	/**
	 * @return the m_strTableHeaderFontSize
	 */
	public int getM_strTableHeaderFontSize() {
		return m_strTableHeaderFontSize;
	}
	/**
	 * @param mTableHeaderFontSize the m_strTableHeaderFontSize to set
	 */
	public void setM_strTableHeaderFontSize(int mTableHeaderFontSize) {
		m_strTableHeaderFontSize = mTableHeaderFontSize;
	}
	/**
	 * @return the m_strTableContentFontColor
	 */
	public String getM_strTableContentFontColor() {
		return m_strTableContentFontColor;
	}
	/**
	 * @param mTableContentFontColor the m_strTableContentFontColor to set
	 */
	public void setM_strTableContentFontColor(String mTableContentFontColor) {
		m_strTableContentFontColor = mTableContentFontColor;
	}
	/**
	 * @return the m_strTableContentFontFamily
	 */
	public String getM_strTableContentFontFamily() {
		return m_strTableContentFontFamily;
	}
	/**
	 * @param mTableContentFontFamily the m_strTableContentFontFamily to set
	 */
	public void setM_strTableContentFontFamily(String mTableContentFontFamily) {
		m_strTableContentFontFamily = mTableContentFontFamily;
	}
	/**
	 * @return the m_strTableContentFontStyle
	 */
	public String getM_strTableContentFontStyle() {
		return m_strTableContentFontStyle;
	}
	/**
	 * @param mTableContentFontStyle the m_strTableContentFontStyle to set
	 */
	public void setM_strTableContentFontStyle(String mTableContentFontStyle) {
		m_strTableContentFontStyle = mTableContentFontStyle;
	}
	/**
	 * @return the m_strTableContentFontSize
	 */
	public int getM_strTableContentFontSize() {
		return m_strTableContentFontSize;
	}
	/**
	 * @param mTableContentFontSize the m_strTableContentFontSize to set
	 */
	public void setM_strTableContentFontSize(int mTableContentFontSize) {
		m_strTableContentFontSize = mTableContentFontSize;
	}
	/**
	 * @return the m_strPanelFontFamily
	 */
	public String getM_strPanelFontFamily() {
		return m_strPanelFontFamily;
	}
	/**
	 * @param mPanelFontFamily the m_strPanelFontFamily to set
	 */
	public void setM_strPanelFontFamily(String mPanelFontFamily) {
		m_strPanelFontFamily = mPanelFontFamily;
	}
	/**
	 * @return the m_strPanelFontStyle
	 */
	public String getM_strPanelFontStyle() {
		return m_strPanelFontStyle;
	}
	/**
	 * @param mPanelFontStyle the m_strPanelFontStyle to set
	 */
	public void setM_strPanelFontStyle(String mPanelFontStyle) {
		m_strPanelFontStyle = mPanelFontStyle;
	}
	/**
	 * @return the m_strPanelFontSize
	 */
	public int getM_strPanelFontSize() {
		return m_strPanelFontSize;
	}
	/**
	 * @param mPanelFontSize the m_strPanelFontSize to set
	 */
	public void setM_strPanelFontSize(int mPanelFontSize) {
		m_strPanelFontSize = mPanelFontSize;
	}
	/**
	 * @return the m_strPanelHeaderColor
	 */
	public String getM_strPanelHeaderColor() {
		// This value is the source for both getM_strPanelHeaderColor2 and the lazily computed
		// gradient shade.
		return m_strPanelHeaderColor;
	}
	/**
	 * @param mPanelHeaderColor the m_strPanelHeaderColor to set
	 */
	public void setM_strPanelHeaderColor(String mPanelHeaderColor) {
		m_strPanelHeaderColor = mPanelHeaderColor;
	}
	/**
	 * @return the m_strPanelFontColor
	 */
	public String getM_strPanelFontColor() {
		return m_strPanelFontColor;
	}
	/**
	 * @param mPanelFontColor the m_strPanelFontColor to set
	 */
	public void setM_strPanelFontColor(String mPanelFontColor) {
		m_strPanelFontColor = mPanelFontColor;
	}
	/**
	 * @return the m_strHoverColor
	 */
	public String getM_strHoverColor() {
		return m_strHoverColor;
	}
	/**
	 * @param mHoverColor the m_strHoverColor to set
	 */
	public void setM_strHoverColor(String mHoverColor) {
		m_strHoverColor = mHoverColor;
	}
	
	public String getM_strPanelHeaderColor2() {
		// Drops the first character, so the default "#0072c6" gives "0072c6". The result depends
		// only on the panel header colour, and an empty header colour makes substring throw
		// StringIndexOutOfBoundsException.
		return m_strPanelHeaderColor.substring(1, m_strPanelHeaderColor.length());
	}
	
	public void setM_strPanelHeaderColor2(String PanelHeaderColor2) {
		m_strPanelHeaderColor2 = PanelHeaderColor2;
	}
	
	/**
	 * @return the m_strTextFontWeight
	 */
	public String getM_strTextFontWeight() {
		return m_strTextFontWeight;
	}
	/**
	 * @param mTextFontWeight the m_strTextFontWeight to set
	 */
	public void setM_strTextFontWeight(String mTextFontWeight) {
		m_strTextFontWeight = mTextFontWeight;
	}
	/**
	 * @return the m_strLinkFontWeight
	 */
	public String getM_strLinkFontWeight() {
		return m_strLinkFontWeight;
	}
	/**
	 * @param mLinkFontWeight the m_strLinkFontWeight to set
	 */
	public void setM_strLinkFontWeight(String mLinkFontWeight) {
		m_strLinkFontWeight = mLinkFontWeight;
	}
	/**
	 * @return the m_strTableHeaderFontWeight
	 */
	public String getM_strTableHeaderFontWeight() {
		return m_strTableHeaderFontWeight;
	}
	/**
	 * @param mTableHeaderFontWeight the m_strTableHeaderFontWeight to set
	 */
	public void setM_strTableHeaderFontWeight(String mTableHeaderFontWeight) {
		m_strTableHeaderFontWeight = mTableHeaderFontWeight;
	}
	/**
	 * @return the m_strPanelFontWeight
	 */
	public String getM_strPanelFontWeight() {
		return m_strPanelFontWeight;
	}
	/**
	 * @param mPanelFontWeight the m_strPanelFontWeight to set
	 */
	public void setM_strPanelFontWeight(String mPanelFontWeight) {
		m_strPanelFontWeight = mPanelFontWeight;
	}
	/**
	 * @return the m_strTableContentFontWeight
	 */
	public String getM_strTableContentFontWeight() {
		return m_strTableContentFontWeight;
	}
	/**
	 * @param mTableContentFontWeight the m_strTableContentFontWeight to set
	 */
	public void setM_strTableContentFontWeight(String mTableContentFontWeight) {
		m_strTableContentFontWeight = mTableContentFontWeight;
	}
	/**
	 * @return the m_strScreenDescriptionFontColor
	 */
	public String getM_strScreenDescriptionFontColor() {
		return m_strScreenDescriptionFontColor;
	}
	/**
	 * @param mScreenDescriptionFontColor the m_strScreenDescriptionFontColor to set
	 */
	public void setM_strScreenDescriptionFontColor(
			String mScreenDescriptionFontColor) {
		m_strScreenDescriptionFontColor = mScreenDescriptionFontColor;
	}
	/**
	 * @return the m_strScreenDescriptionFontFamily
	 */
	public String getM_strScreenDescriptionFontFamily() {
		return m_strScreenDescriptionFontFamily;
	}
	/**
	 * @param mScreenDescriptionFontFamily the m_strScreenDescriptionFontFamily to set
	 */
	public void setM_strScreenDescriptionFontFamily(
			String mScreenDescriptionFontFamily) {
		m_strScreenDescriptionFontFamily = mScreenDescriptionFontFamily;
	}
	/**
	 * @return the m_strScreenDescriptionFontStyle
	 */
	public String getM_strScreenDescriptionFontStyle() {
		return m_strScreenDescriptionFontStyle;
	}
	/**
	 * @param mScreenDescriptionFontStyle the m_strScreenDescriptionFontStyle to set
	 */
	public void setM_strScreenDescriptionFontStyle(
			String mScreenDescriptionFontStyle) {
		m_strScreenDescriptionFontStyle = mScreenDescriptionFontStyle;
	}
	/**
	 * @return the m_strScreenDescriptionFontWeight
	 */
	public String getM_strScreenDescriptionFontWeight() {
		return m_strScreenDescriptionFontWeight;
	}
	/**
	 * @param mScreenDescriptionFontWeight the m_strScreenDescriptionFontWeight to set
	 */
	public void setM_strScreenDescriptionFontWeight(
			String mScreenDescriptionFontWeight) {
		m_strScreenDescriptionFontWeight = mScreenDescriptionFontWeight;
	}
	/**
	 * @return the m_strScreenDescriptionFontSize
	 */
	public int getM_strScreenDescriptionFontSize() {
		return m_strScreenDescriptionFontSize;
	}
	/**
	 * @param mScreenDescriptionFontSize the m_strScreenDescriptionFontSize to set
	 */
	public void setM_strScreenDescriptionFontSize(int mScreenDescriptionFontSize) {
		m_strScreenDescriptionFontSize = mScreenDescriptionFontSize;
	}
	/**
	 * @return the m_strFieldLabelFontColor
	 */
	public String getM_strFieldLabelFontColor() {
		return m_strFieldLabelFontColor;
	}
	/**
	 * @param mFieldLabelFontColor the m_strFieldLabelFontColor to set
	 */
	public void setM_strFieldLabelFontColor(String mFieldLabelFontColor) {
		m_strFieldLabelFontColor = mFieldLabelFontColor;
	}
	/**
	 * @return the m_strFieldLabelFontFamily
	 */
	public String getM_strFieldLabelFontFamily() {
		return m_strFieldLabelFontFamily;
	}
	/**
	 * @param mFieldLabelFontFamily the m_strFieldLabelFontFamily to set
	 */
	public void setM_strFieldLabelFontFamily(String mFieldLabelFontFamily) {
		m_strFieldLabelFontFamily = mFieldLabelFontFamily;
	}
	/**
	 * @return the m_strFieldLabelFontStyle
	 */
	public String getM_strFieldLabelFontStyle() {
		return m_strFieldLabelFontStyle;
	}
	/**
	 * @param mFieldLabelFontStyle the m_strFieldLabelFontStyle to set
	 */
	public void setM_strFieldLabelFontStyle(String mFieldLabelFontStyle) {
		m_strFieldLabelFontStyle = mFieldLabelFontStyle;
	}
	/**
	 * @return the m_strFieldLabelFontWeight
	 */
	public String getM_strFieldLabelFontWeight() {
		return m_strFieldLabelFontWeight;
	}
	/**
	 * @param mFieldLabelFontWeight the m_strFieldLabelFontWeight to set
	 */
	public void setM_strFieldLabelFontWeight(String mFieldLabelFontWeight) {
		m_strFieldLabelFontWeight = mFieldLabelFontWeight;
	}
	/**
	 * @return the m_strFieldLabelFontSize
	 */
	public int getM_strFieldLabelFontSize() {
		return m_strFieldLabelFontSize;
	}
	/**
	 * @param mFieldLabelFontSize the m_strFieldLabelFontSize to set
	 */
	public void setM_strFieldLabelFontSize(int mFieldLabelFontSize) {
		m_strFieldLabelFontSize = mFieldLabelFontSize;
	}
	/**
	 * @return the m_strTableContentOddRowColor
	 */
	public String getM_strTableContentOddRowColor() {
		// Also used as the OddRowColor fallback while parsing.
		return m_strTableContentOddRowColor;
	}
	/**
	 * @param mTableContentOddRowColor the m_strTableContentOddRowColor to set
	 */
	public void setM_strTableContentOddRowColor(String mTableContentOddRowColor) {
		m_strTableContentOddRowColor = mTableContentOddRowColor;
	}
	/**
	 * @return the m_strTableContentEvenRowColor
	 */
	public String getM_strTableContentEvenRowColor() {
		return m_strTableContentEvenRowColor;
	}
	/**
	 * @param mTableContentEvenRowColor the m_strTableContentEvenRowColor to set
	 */
	public void setM_strTableContentEvenRowColor(
			String mTableContentEvenRowColor) {
		m_strTableContentEvenRowColor = mTableContentEvenRowColor;
	}
	
	/**
	 * @return the m_strSBFaceColor
	 */
	public String getM_strSBFaceColor() {
		// Default "#000000". It changes through this class only when a reply contains a ScrollBar
		// section, or through the setter below.
		return m_strSBFaceColor;
	}
	/**
	 * @param mSBFaceColor the m_strSBFaceColor to set
	 */
	public void setM_strSBFaceColor(String mSBFaceColor) {
		// ParseThemeInfo writes the field directly, so code added to this setter does not run
		// during parsing.
		m_strSBFaceColor = mSBFaceColor;
	}
	
	/**
	 * @return the m_strSelectedColor
	 */
	public String getM_strSelectedColor() {
		return m_strSelectedColor;
	}
	/**
	 * @param mSelectedColor the m_strSelectedColor to set
	 */
	public void setM_strSelectedColor(String mSelectedColor) {
		m_strSelectedColor = mSelectedColor;
	}
	
	/**
	 * @return the m_strToolbarFontColor
	 */
	public String getM_strToolbarFontColor() {
		return m_strToolbarFontColor;
	}
	/**
	 * @param mToolbarFontColor the m_strToolbarFontColor to set
	 */
	public void setM_strToolbarFontColor(String mToolbarFontColor) {
		m_strToolbarFontColor = mToolbarFontColor;
	}
	/**
	 * @return the m_strToolbarFontFamily
	 */
	public String getM_strToolbarFontFamily() {
		return m_strToolbarFontFamily;
	}
	/**
	 * @param mToolbarFontFamily the m_strToolbarFontFamily to set
	 */
	public void setM_strToolbarFontFamily(String mToolbarFontFamily) {
		m_strToolbarFontFamily = mToolbarFontFamily;
	}
	/**
	 * @return the m_strToolbarFontStyle
	 */
	public String getM_strToolbarFontStyle() {
		return m_strToolbarFontStyle;
	}
	/**
	 * @param mToolbarFontStyle the m_strToolbarFontStyle to set
	 */
	public void setM_strToolbarFontStyle(String mToolbarFontStyle) {
		m_strToolbarFontStyle = mToolbarFontStyle;
	}
	/**
	 * @return the m_strToolbarFontWeight
	 */
	public String getM_strToolbarFontWeight() {
		return m_strToolbarFontWeight;
	}
	/**
	 * @param mToolbarFontWeight the m_strToolbarFontWeight to set
	 */
	public void setM_strToolbarFontWeight(String mToolbarFontWeight) {
		m_strToolbarFontWeight = mToolbarFontWeight;
	}
	/**
	 * @return the m_strToolbarFontSize
	 */
	public int getM_strToolbarFontSize() {
		return m_strToolbarFontSize;
	}
	/**
	 * @param mToolbarFontSize the m_strToolbarFontSize to set
	 */
	public void setM_strToolbarFontSize(int mToolbarFontSize) {
		m_strToolbarFontSize = mToolbarFontSize;
	}
	
	/**
	 * @return the m_strToolbarColor
	 */
	public String getM_strToolbarColor() {
		// This value feeds getM_strToolbarColor2 and serves as the BGColor fallback inside the
		// Toolbar block.
		return m_strToolbarColor;
	}
	/**
	 * @param mToolbarColor the m_strToolbarColor to set
	 */
	public void setM_strToolbarColor(String mToolbarColor) {
		m_strToolbarColor = mToolbarColor;
	}
	
	public String getM_strToolbarColor2() {
		// Returns the toolbar colour without its first character. An empty toolbar colour
		// makes substring throw here.
		return m_strToolbarColor.substring(1, m_strToolbarColor.length());
	}
	
	public void setM_strToolbarColor2(String Color2) {
		m_strToolbarColor2 = Color2;
	}
	
	/**
	 * @return the m_strToolbarFontDisableColor
	 */
	public String getM_strToolbarFontDisableColor() {
		return m_strToolbarFontDisableColor;
	}
	/**
	 * @param mToolbarFontDisableColor the m_strToolbarFontDisableColor to set
	 */
	public void setM_strToolbarFontDisableColor(String mToolbarFontDisableColor) {
		m_strToolbarFontDisableColor = mToolbarFontDisableColor;
	}
	
	/**
	 * @return the m_strTableHeaderColor
	 */
	public String getM_strTableHeaderColor() {
		// Default "#CCCCCC". It is replaced by parsing only when the reply's TableHeader has a
		// BGColor child.
		return m_strTableHeaderColor;
	}
	/**
	 * @param mTableHeaderColor the m_strTableHeaderColor to set
	 */
	public void setM_strTableHeaderColor(String mTableHeaderColor) {
		m_strTableHeaderColor = mTableHeaderColor;
	}
	
	public String getM_strTableHeaderColor2() {
		// Strips the first character of the header background, so the default "#CCCCCC" gives
		// "CCCCCC". Like the other "2" getters, it throws StringIndexOutOfBoundsException if the
		// colour was set to "".
		return m_strTableHeaderColor.substring(1, m_strTableHeaderColor.length());
	}
	
	public void setM_strTableHeaderColor2(String HeaderColor2) {
		m_strTableHeaderColor2 = HeaderColor2;
	}
	
	/**
	 * @return the m_strPanelHeaderGradColor
	 */
	public String getM_strPanelHeaderGradColor() {
		// Lazy cache. While the field is empty, it is filled with the panel header colour darkened
		// by 20% and kept. Later changes to the header colour do not change the cached value.
		if("".equals(m_strPanelHeaderGradColor))
			m_strPanelHeaderGradColor = getColorShade(m_strPanelHeaderColor, -0.2f);
		return m_strPanelHeaderGradColor;
	}
	/**
	 * @param mPanelHeaderGradColor the m_strPanelHeaderGradColor to set
	 */
	public void setM_strPanelHeaderGradColor(String mPanelHeaderGradColor) {
		// Storing "" makes the next getter call recompute the shade from the current header
		// colour. Any other value fixes the gradient until it is set again.
		m_strPanelHeaderGradColor = mPanelHeaderGradColor;
	}
	
	//The below function accepts colorvalue(hex and rgb format) & decimal number(0 to 1 or 0 to -1) as params and return a color value.
	public String getColorShade(String c0, float p) {
	    String c = "";
	    // n is the blend weight |p|. The sign of p only selects the target colour, so -0.2 and 0.2
	    // move the same distance toward black and white respectively.
	    float n = p<0?p*-1:p;
	    // Chooses the notation by length: "#RRGGBB" is exactly 7 characters, so anything longer is
	    // treated as rgb(...) text.
	    if (c0.length() > 7) {
	        String[] pbColors = c0.split(",");
	        String[] shColors=(p<0?"rgb(0,0,0)":"rgb(255,255,255)").split(",");
	        // Splitting "rgb(0,114,198)" on commas gives "rgb(0", "114" and "198)". substring(4)
	        // removes "rgb(" and replace removes ")". A space after a comma would reach
	        // Integer.parseInt and throw NumberFormatException.
	        int r=Integer.parseInt(pbColors[0].substring(4)), g=Integer.parseInt(pbColors[1]), b=Integer.parseInt(pbColors[2].replace(")", ""));
	        // Each channel becomes round((target - c) * n) + c. With p = -0.2 and a black target,
	        // green is round(-22.8) + 114 = -23 + 114 = 91, and blue is round(-39.6) + 198 = -40 +
	        // 198 = 158. Red stays 0, giving "rgb(0,91,158)".
	        c = "rgb("+(Math.round((Integer.parseInt(shColors[0].substring(4))-r)*n)+r)+","+(Math.round((Integer.parseInt(shColors[1])-g)*n)+g)+","+(Math.round((Integer.parseInt(shColors[2].replace(")", ""))-b)*n)+b)+")";
	    }  else {
	        // Parses the hex digits after '#' into one int f. It then separates red as f>>16,
	        // green as (f>>8)&0xFF and blue as f&0xFF, and builds the target t as 0x000000 or
	        // 0xFFFFFF the same way. For "#0072c6", R=0, G=114 and B=198.
	        int f=Integer.parseInt(c0.substring(1),16),t=Integer.parseInt((p<0?"#000000":"#FFFFFF").substring(1),16),R=f>>16,G=f>>0x8&0x00FF,B=f&0x0000FF;
	        // Mixes each channel with the same formula as the rgb branch and packs them back into
	        // one number. Adding 0x1000000 forces seven hex digits so leading zeros survive, and
	        // substring(1) removes the extra '1'. For "#0072c6" at -0.2, the channels 0, 91 and
	        // 158 give 0x1005b9e, which prints as "1005b9e" and returns "#005b9e".
	        c="#"+Integer.toString(0x1000000+(Math.round(((t>>16)-R)*n)+R)*0x10000+(Math.round(((t>>0x8&0x00FF)-G)*n)+G)*0x100+(Math.round(((t&0x0000FF)-B)*n)+B),16).substring(1);
	    }
	    return c;
	}
	
	
	
	/**
	 * @return the m_strTableContentSelRowColor
	 */
	public String getM_strTableContentSelRowColor() {
		// Default "#e3f0f9". It is also the SelectedRowColor fallback in ParseThemeInfo.
		return m_strTableContentSelRowColor;
	}
	/**
	 * @param mTableContentSelRowColor the m_strTableContentSelRowColor to set
	 */
	public void setM_strTableContentSelRowColor(String mTableContentSelRowColor) {
		m_strTableContentSelRowColor = mTableContentSelRowColor;
	}	
}
