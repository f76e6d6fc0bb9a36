/*
 * Serves per-cabinet desktop settings as string properties of a JSF managed bean; most are "Y"/"N"
 * flags, the rest short numbers, colours or comma-separated lists. Almost every getter calls
 * WDCabinetList.getConfValue again on each call, passing the cabinet name from the inherited
 * getCabinetName, a setting key and a further string argument, then stores the result in its field
 * and returns it. Two getters read a request cookie as well or instead, six read
 * WDGoogleIntegration.getConfValue with no cabinet name, and two return fixed literals. Setters
 * only assign the field, so a value set there lasts only until the matching getter runs again.
 */
package com.garlevel.wfdesktop.util;

import com.garlevel.mvcbeans.controller.helper.GeneralFns;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;

import javax.faces.bean.ManagedBean;
import javax.servlet.http.Cookie;

/**
 * Because the class is a JSF managed bean, pages reach these values through EL property names
 * built by JavaBeans rules: getM_strConfirmDone exposes the property m_strConfirmDone. Renaming a
 * getter therefore breaks every page expression that uses the old name. Each evaluation of such an
 * expression calls the getter, so each one repeats the configuration lookup; nothing is cached
 * between calls.
 */
@ManagedBean
public class WDINIBean extends WDBaseBean {
	/**
	 * Each field holds the last value its getter returned or its setter received. For every
	 * private field except m_strzoomLens2, no method here ever returns the constructor's initial
	 * value. The getter reassigns the field before returning it, and the two separator getters
	 * return literals without reading their fields.
	 */
	private String m_strWorkdeskWidth;
	private String m_strShowDefaulToolbarFlag;
	private String m_strConfirmDone;
	private String m_strYesBringNextWI;
	private String m_strResizeWI;
	private String m_strDocOrgName;
	private String m_strCheckAnnotRights;
	private String m_strNGDocApplet;
	private String m_strFileUploadRestrict;
	private String m_strConfirmCheckout;
	private String m_strBringNextWIOnDone;
	private String m_strCreateNewWI;
	private String m_strPrevNextUnlock;
	private String m_strPrintDoc;
	private String m_strValidateXssInUpload;
	private String m_strViewAnnotation;
	private String m_strCloseDuplicateWI;
	private String m_strIsDisablePrintScreen;
	private String m_strIsGROverwrite;
	private String m_strIsGRNewversion;
	private String m_strIsGRNewDoc;
	private String m_strIsOverwrite;
	private String m_strIsNewversion;
	private String m_strMandateComment;
	private String m_strPrintParam;
	private String m_strPrintOption;
	/**
	 * This field drops the str part of the prefix, so its bean property is m_isCustomCrop and its
	 * accessors are getM_isCustomCrop and setM_isCustomCrop.
	 */
	private String m_isCustomCrop; 
	private String m_strResizePercentage;
	private String m_strResizeOption;
	private String m_strisOpAll;
	private String m_strcroppedImageMinQuality;
	private String m_strtransformOption;
	private String m_strannotationOption;
	private String m_strStampServletCall;
	private String m_strCroppedImageSize;
	/**
	 * Named without the str prefix and in lower case, so its property is m_opallprintapproach,
	 * while the key its getter reads is opallPrintApproach.
	 */
	private String m_opallprintapproach;
	
	private String m_strAnnotationFont;
	
	private String m_strZoomLens;
	private String m_strzoomLensAttributes;
	private String m_strwatermarkPrinting;
	
	private String m_strisZoomWindowChangeRequired;
	private String m_strannotationColor;
	private String m_strinitialZoomLensPercentage;
	/**
	 * This is the one field whose stored value a getter can return unchanged. With no ZoomLens
	 * cookie, getM_strzoomLens2 returns whatever the constructor, the setter or an earlier cookie
	 * read left here.
	 */
	private String m_strzoomLens2;
	private String m_strisAnnotationBurningRequired;
	
	private String m_strcloseAddDocWindow;
	
	private String m_strPrintWithPrintApplet;
	private String m_strDefaultDocument;
	private String m_strTaskWaitingColor;
	private String m_strTaskReadyColor;
	private String m_strTaskInitiatedColor;
	private String m_strTaskRevokedColor;
	private String m_strTaskCompletedColor;
	private String m_strTaskDelayedColor;
	/**
	 * This field is public, as are the other Show and Is flags through
	 * m_strIsCloseConfirmationReq. Other code can read or write them directly and bypass the
	 * getters. A direct read sees the constructor value, or the last value a getter or setter
	 * stored, rather than a fresh lookup.
	 */
	public String m_strShowVersionOption;
	public String m_strShowSetAsDefault;
	public String m_strShowStyleDownload;
	public String m_strShowStyleDocumentList;
	public String m_strShowImportDoc;
	
	private String m_strGoogleIntegrated;
	
	public String m_strShowAddDoc;
	public String m_strShowScanDoc;
	public String m_strShowStyleToolBarOption;
	public String m_strShowStyleSaveTransformation;
	public String m_strIsEnableEditLayout;
	public String m_strIsCloseConfirmationReq;
	private String m_strCompositeSAPView;
	private String m_strPdfOpallViewer;
	
	private String m_strIs12HrFormat;
	
	private String m_strIsHideShareOption;
	private String m_strWaterMarkPosition;
	private String m_strWaterMarkProp;
	 
	private String m_strOnlyCloseconfirRequired;
	
	private String m_strIsCheckoutOption;
	
	private String m_strIsCustomButton;
	
	private String m_strIsWICountOnQueue;
	private String m_strWICountInterval;
	
	//Google Drive Integration    Start
	
	private String m_strDeveloperKey;
	private String m_strClientId;
	private String m_strAppId;
	/**
	 * This field and the next are written only by their setters and the constructor. Their getters
	 * return fixed literals, so a value passed to either setter never shows up through the getter.
	 */
	private String m_strGDCookieSeparator;
	private String m_strGDInternalCookieSeparator;
	private String m_strDMZenabled;
	private String m_strDeleteAtCheckin;
	private String m_strSaveInGoogleFormat;
	
	//Google Drive Integration    End
	private String m_strIsCaseDetailedView;
	private String m_strIsImportMandComment;
	private String m_strDocumentDownloadFlag;
	private String m_strPageSetupIE;
	private String m_strInitialZoomLensStatus;

	private String m_strAnnotationAutoSave;
	private String m_strConfirmAnnotationSave;
	
	private String m_strStampWithoutINI;
	private String m_strCustomDocumentExt;
	
	private String m_strShowCustomWorklist;
	
	private String m_strIsAllPages;

	/**
	 * Seeds every field with a string. In many places the seed differs from the string the getter
	 * passes to getConfValue for the same key. For example, m_strPrintParam starts at "1" while
	 * getM_strPrintParam passes "5", and m_strcroppedImageMinQuality starts empty while its getter
	 * passes "0.2". Only getM_strzoomLens2 and direct reads of the public fields can observe a
	 * seed.
	 */
	public WDINIBean(){
				
		m_strWorkdeskWidth = "0";
		m_strShowDefaulToolbarFlag = "N";
		m_strConfirmDone = "Y";
		m_strYesBringNextWI = "Y";
		m_strResizeWI = "N";
		m_strDocOrgName = "Y";
		m_strCheckAnnotRights = "Y";
		m_strNGDocApplet = "N";
		m_strFileUploadRestrict = "N";
		m_strConfirmCheckout = "Y";
		m_strBringNextWIOnDone = "Y";
		m_strCreateNewWI = "N";
		m_strPrevNextUnlock = "N";
		m_strPrintDoc = "N";
		m_strValidateXssInUpload = "N";
		m_strViewAnnotation = "Y";
		m_strCloseDuplicateWI = "Y";
		m_strIsDisablePrintScreen = "N";
		m_strIsGROverwrite = "Y";
		m_strIsGRNewversion = "Y";
		m_strIsGRNewDoc = "Y";
		m_strIsOverwrite = "Y";
		m_strIsNewversion = "Y";
		m_strMandateComment = "Y";
		// Seeded "1", but getM_strPrintParam overwrites it on every call, so no caller of that
		// getter receives this value.
		m_strPrintParam = "1";
		m_strPrintOption = "2";
		m_isCustomCrop = "N";
		m_strResizePercentage = "";
		m_strResizeOption = "";
		m_strisOpAll = "";
		m_strcroppedImageMinQuality = "";
		m_strtransformOption = "";
		m_strannotationOption = "";
		m_strStampServletCall = "";
		m_strCroppedImageSize = "";
		m_opallprintapproach = "";
		
		m_strAnnotationFont = "";
		
		m_strZoomLens = "N";
		m_strzoomLensAttributes = "";
		m_strwatermarkPrinting = "4";
		
		m_strisZoomWindowChangeRequired = "";
		m_strannotationColor = "";
		m_strinitialZoomLensPercentage = "";
		// getM_strzoomLens2 returns this "0" until a ZoomLens cookie is found or the setter runs.
		m_strzoomLens2 = "0";
		m_strisAnnotationBurningRequired = "N";
		
		m_strcloseAddDocWindow = "N";
		
		m_strPrintWithPrintApplet = "N";
		m_strDefaultDocument = "Y";
		m_strTaskWaitingColor = "";
		m_strTaskReadyColor = "";
		m_strTaskInitiatedColor = "";
		m_strTaskRevokedColor = "";
		m_strTaskCompletedColor = "";
		m_strTaskDelayedColor = "";
		
		m_strShowVersionOption = "Y";
		m_strShowSetAsDefault = "Y";
		m_strShowStyleDownload = "Y";
		m_strShowStyleDocumentList = "Y";
		m_strShowImportDoc = "Y";
		
		m_strGoogleIntegrated = "N"; 
		
		m_strShowAddDoc = "Y";
		m_strShowScanDoc = "Y";
		m_strShowStyleToolBarOption = "Y";
		m_strShowStyleSaveTransformation = "Y";
		// These two public flags are seeded "N". For m_strIsCloseConfirmationReq the getter passes
		// "Y" under IsCloseConfirmationRequired, so a direct field read before the getter runs can
		// differ from what the getter returns.
		m_strIsEnableEditLayout = "N";
		m_strIsCloseConfirmationReq = "N";
		m_strCompositeSAPView = "";
		m_strPdfOpallViewer = "Y";
		m_strIs12HrFormat = "N";
		m_strIsHideShareOption = "N";
		m_strWaterMarkPosition = "4";
		// This comma-separated string has seven entries and is the same string
		// getM_strWaterMarkProp passes for Watermark_Properties; nothing here splits or checks it.
		m_strWaterMarkProp="50,90,Courier,0,20,0,0.5";
		m_strOnlyCloseconfirRequired = "N";
		
		m_strIsCheckoutOption = "Y";
		
		m_strIsCustomButton = "N";		
		
		m_strIsWICountOnQueue = "N";
		// Interval held as the digit string "2000"; nothing in this class converts it to a number.
		m_strWICountInterval = "2000";
		//Google Drive Integration    Start
		
		m_strDeveloperKey = "";
		m_strClientId = "";
		m_strAppId = "";
		m_strGDCookieSeparator = "";
		m_strGDInternalCookieSeparator = "";
		m_strDMZenabled = "N";
		m_strDeleteAtCheckin = "N";
		m_strSaveInGoogleFormat = "N";
		
		//Google Drive Integration    End
		
		m_strIsCaseDetailedView = "N";		
		m_strIsImportMandComment = "Y";
		m_strDocumentDownloadFlag = "N";
		m_strPageSetupIE = "";
		m_strInitialZoomLensStatus = "";
		
		m_strAnnotationAutoSave = "";
		m_strConfirmAnnotationSave = "";
		
		// Stored as the word "false" rather than a Y/N flag, matching what getM_strStampWithoutINI
		// passes for StampWithoutINI.
		m_strStampWithoutINI = "false";
		m_strCustomDocumentExt = "";
		
		m_strShowCustomWorklist = "N";		
		
		m_strIsAllPages="N";  
	}
	
		
	/**
	 * Looks up Task_Waiting with "#F7931E" as the further argument, then reassigns the field
	 * before returning it. The five other task colour getters below follow the same steps with
	 * their own key and colour string.
	 */
	public String getM_strTaskWaitingColor() {
		m_strTaskWaitingColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Waiting","#F7931E");
		return m_strTaskWaitingColor;
	}

	/**
	 * Like every setter here, this only assigns the field. The next getM_strTaskWaitingColor call
	 * replaces the value with a fresh lookup, so a setter cannot override the configuration for
	 * longer than that.
	 */
	public void setM_strTaskWaitingColor(String m_strTaskWaitingColor) {
		this.m_strTaskWaitingColor = m_strTaskWaitingColor;
	}

	public String getM_strTaskReadyColor() {
		m_strTaskReadyColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Ready","#009245");
		return m_strTaskReadyColor;
	}

	public void setM_strTaskReadyColor(String m_strTaskReadyColor) {
		this.m_strTaskReadyColor = m_strTaskReadyColor;
	}

	public String getM_strTaskInitiatedColor() {
		m_strTaskInitiatedColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Initiated","#29ABE2");
		return m_strTaskInitiatedColor;
	}

	public void setM_strTaskInitiatedColor(String m_strTaskInitiatedColor) {
		this.m_strTaskInitiatedColor = m_strTaskInitiatedColor;
	}

	/**
	 * Passes "#662D91" under Task_Revoked, the same colour string getM_strTaskDelayedColor passes
	 * under Task_Delayed.
	 */
	public String getM_strTaskRevokedColor() {
		m_strTaskRevokedColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Revoked","#662D91");
		return m_strTaskRevokedColor;
	}

	public void setM_strTaskRevokedColor(String m_strTaskRevokedColor) {
		this.m_strTaskRevokedColor = m_strTaskRevokedColor;
	}

	public String getM_strTaskCompletedColor() {
		m_strTaskCompletedColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Completed","#0071BC");
		return m_strTaskCompletedColor;
	}

	public void setM_strTaskCompletedColor(String m_strTaskCompletedColor) {
		this.m_strTaskCompletedColor = m_strTaskCompletedColor;
	}

	public String getM_strTaskDelayedColor() {
		// Its further argument is identical to the revoked-task getter's, so the two keys differ
		// but the strings passed are the same.
		m_strTaskDelayedColor=WDCabinetList.getConfValue(getCabinetName(),"Task_Delayed","#662D91");
		return m_strTaskDelayedColor;
	}

	public void setM_strTaskDelayedColor(String m_strTaskDelayedColor) {
		this.m_strTaskDelayedColor = m_strTaskDelayedColor;
	}

	/**
	 * Passes "0" under WorkdeskWidth, the one numeric setting whose further argument matches its
	 * constructor seed.
	 */
	public String getM_strWorkdeskWidth(){
		m_strWorkdeskWidth = WDCabinetList.getConfValue(getCabinetName(),"WorkdeskWidth","0");
		return m_strWorkdeskWidth;
	}
	
	public void setM_strWorkdeskWidth(String strWorkdeskWidth){
		m_strWorkdeskWidth = strWorkdeskWidth;
	}
	
	public String getM_strShowDefaulToolbarFlag(){
		m_strShowDefaulToolbarFlag = WDCabinetList.getConfValue(getCabinetName(),"ShowDefaulToolbarFlag","N");
		return m_strShowDefaulToolbarFlag;
	}
	
	public void setM_strShowDefaulToolbarFlag(String strShowDefaulToolbarFlag){
		m_strShowDefaulToolbarFlag = strShowDefaulToolbarFlag;
	}
	
	public String getM_strConfirmDone(){
		m_strConfirmDone = WDCabinetList.getConfValue(getCabinetName(),"ConfirmDone","Y");
		return m_strConfirmDone;
	}
	
	public void setM_strConfirmDone(String strConfirmDone){
		m_strConfirmDone = strConfirmDone;
	}
	
	public String getM_strYesBringNextWI(){
		m_strYesBringNextWI = WDCabinetList.getConfValue(getCabinetName(),"YesBringNextWI","Y");
		return m_strYesBringNextWI;
	}
	
	public void setM_strYesBringNextWI(String strYesBringNextWI){
		m_strYesBringNextWI = strYesBringNextWI;
	}
	
	/**
	 * Reads the key ResizeWorkitem, not a name built from the field. Anyone tracing this setting
	 * in the configuration must look for ResizeWorkitem.
	 */
	public String getM_strResizeWI(){
		m_strResizeWI = WDCabinetList.getConfValue(getCabinetName(),"ResizeWorkitem","N");
		return m_strResizeWI;
	}
	
	public void setM_strResizeWI(String strResizeWI){
		m_strResizeWI = strResizeWI;
	}
	
	public String getM_strDocOrgName(){
		m_strDocOrgName = WDCabinetList.getConfValue(getCabinetName(),"DocOrgName","Y");
		return m_strDocOrgName;
	}
	
	public void setM_strDocOrgName(String strDocOrgName){
		m_strDocOrgName = strDocOrgName;
	}
	
	public String getM_strCheckAnnotRights(){
		m_strCheckAnnotRights = WDCabinetList.getConfValue(getCabinetName(),"CheckAnnotRights","Y");
		return m_strCheckAnnotRights;
	}
	
	public void setM_strCheckAnnotRights(String strCheckAnnotRights){
		m_strCheckAnnotRights = strCheckAnnotRights;
	}
	
	public String getM_strNGDocApplet(){
		m_strNGDocApplet = WDCabinetList.getConfValue(getCabinetName(),"NGDocApplet","N");
		return m_strNGDocApplet;
	}
	
	public void setM_strNGDocApplet(String strNGDocApplet){
		m_strNGDocApplet = strNGDocApplet;
	}
	
	public String getM_strFileUploadRestrict(){
	    m_strFileUploadRestrict = WDCabinetList.getConfValue(getCabinetName(),"FileUploadRestrict","N");
		return m_strFileUploadRestrict;
	}
	
	public void setM_strFileUploadRestrict(String strFileUploadRestrict){
		m_strFileUploadRestrict = strFileUploadRestrict;
	}
	
	public String getM_strConfirmCheckout(){
		m_strConfirmCheckout = WDCabinetList.getConfValue(getCabinetName(),"ConfirmCheckout","Y");
		return m_strConfirmCheckout;
	}
	
	public void setM_strConfirmCheckout(String strConfirmCheckout){
		m_strConfirmCheckout = strConfirmCheckout;
	}
	
	public String getM_strBringNextWIOnDone(){
		m_strBringNextWIOnDone = WDCabinetList.getConfValue(getCabinetName(),"BringNextWIOnDone","Y");
		return m_strBringNextWIOnDone;
	}
	
	public void setM_strBringNextWIOnDone(String strBringNextWIOnDone){
		m_strBringNextWIOnDone = strBringNextWIOnDone;
	}
	
	public String getM_strCreateNewWI(){
		m_strCreateNewWI = WDCabinetList.getConfValue(getCabinetName(),"CreateNewWI","N");
		return m_strCreateNewWI;
	}
	
	public void setM_strCreateNewWI(String strCreateNewWI){
		m_strCreateNewWI = strCreateNewWI;
	}
	
	public String getM_strPrevNextUnlock(){
		m_strPrevNextUnlock = WDCabinetList.getConfValue(getCabinetName(),"PrevNextUnlock","N");
		return m_strPrevNextUnlock;
	}
	
	public void setM_strPrevNextUnlock(String strPrevNextUnlock){
		m_strPrevNextUnlock = strPrevNextUnlock;
	}
	
	public String getM_strPrintDoc(){
		m_strPrintDoc = WDCabinetList.getConfValue(getCabinetName(),"PrintDoc","N");
		return m_strPrintDoc;
	}
	
	public void setM_strPrintDoc(String strPrintDoc){
		m_strPrintDoc = strPrintDoc;
	}
	
	public String getM_strValidateXssInUpload(){
		m_strValidateXssInUpload = WDCabinetList.getConfValue(getCabinetName(),"ValidateXssInUpload","N");
		return m_strValidateXssInUpload;
	}
	
	public void setM_strValidateXssInUpload(String strValidateXssInUpload){
		m_strValidateXssInUpload = strValidateXssInUpload;
	}
	
	public String getM_strViewAnnotation(){
		m_strViewAnnotation = WDCabinetList.getConfValue(getCabinetName(),"ViewAnnotation","Y");
		return m_strViewAnnotation;
	}
	
	public void setM_strViewAnnotation(String strViewAnnotation){
		m_strViewAnnotation = strViewAnnotation;
	}
	
	public String getM_strCloseDuplicateWI(){
		m_strCloseDuplicateWI = WDCabinetList.getConfValue(getCabinetName(),"CloseDuplicateWI","Y");
		return m_strCloseDuplicateWI;
	}
	
	public void setM_strCloseDuplicateWI(String strCloseDuplicateWI){
		m_strCloseDuplicateWI = strCloseDuplicateWI;
	}
	
	public String getM_strIsDisablePrintScreen(){
		m_strIsDisablePrintScreen = WDCabinetList.getConfValue(getCabinetName(),"IsDisablePrintScreen","N");
		return m_strIsDisablePrintScreen;
	}
	
	public void setM_strIsDisablePrintScreen(String strIsDisablePrintScreen){
		m_strIsDisablePrintScreen = strIsDisablePrintScreen;
	}
	
	public String getM_strIsGROverwrite(){
		m_strIsGROverwrite = WDCabinetList.getConfValue(getCabinetName(),"IsGROverwrite","Y");
		return m_strIsGROverwrite;
	}

	public void setM_strIsGROverwrite(String strIsGROverwrite){
		m_strIsGROverwrite = strIsGROverwrite;
	}
	
	public String getM_strIsGRNewversion(){
		m_strIsGRNewversion = WDCabinetList.getConfValue(getCabinetName(),"IsGRNewversion","Y");
		return m_strIsGRNewversion;
	}

	public void setM_strIsGRNewversion(String strIsGRNewversion){
		m_strIsGRNewversion = strIsGRNewversion;
	}

	public String getM_strIsGRNewDoc(){
		m_strIsGRNewDoc = WDCabinetList.getConfValue(getCabinetName(),"IsGRNewDoc","Y");
		return m_strIsGRNewDoc;
	}

	public void setM_strIsGRNewDoc(String strIsGRNewDoc){
		m_strIsGRNewDoc = strIsGRNewDoc;
	}
	
	public String getM_strIsOverwrite(){
		m_strIsOverwrite = WDCabinetList.getConfValue(getCabinetName(),"IsOverwrite","Y");
		return m_strIsOverwrite;
	}
	
	public void setM_strIsOverwrite(String strIsOverwrite){
		m_strIsOverwrite = strIsOverwrite;
	}
	
	public String getM_strIsNewversion(){
		m_strIsNewversion = WDCabinetList.getConfValue(getCabinetName(),"IsNewversion","Y");
		return m_strIsNewversion;
	}
	
	public void setM_strIsNewversion(String strIsNewversion){
		m_strIsNewversion = strIsNewversion;
	}
	
	public String getM_strMandateComment(){
		m_strMandateComment = WDCabinetList.getConfValue(getCabinetName(),"MandateComment","Y");
		return m_strMandateComment;
	}
	
	public void setM_strMandateComment(String strMandateComment){
		m_strMandateComment = strMandateComment;
	}
	
	/**
	 * Reads the key PrintParameter and passes "5", not the constructor's "1".
	 */
	public String getM_strPrintParam(){
		m_strPrintParam = WDCabinetList.getConfValue(getCabinetName(),"PrintParameter","5");
		return m_strPrintParam;
	}
	
	public void setM_strPrintParam(String strPrintParam){
		m_strPrintParam = strPrintParam;
	}
	
	/**
	 * Reads the key DownloadPrintOption, not PrintOption.
	 */
	public String getM_strPrintOption(){
		m_strPrintOption = WDCabinetList.getConfValue(getCabinetName(),"DownloadPrintOption","2");
		return m_strPrintOption;
	}
	
	public void setM_strPrintOption(String strPrintOption){
		m_strPrintOption = strPrintOption;
	}
	/**
	 * Reads IsCustomCrop and passes "N", matching the constructor seed.
	 */
	public String getM_isCustomCrop(){
		m_isCustomCrop = WDCabinetList.getConfValue(getCabinetName(),"IsCustomCrop","N");
		return m_isCustomCrop;
	}
	
	public void setM_isCustomCrop(String isCustomCrop){
		m_isCustomCrop = isCustomCrop;
	}
	/**
	 * Reads the OpAll_ prefixed key, like the resize option, cropped image quality, transform
	 * option and annotation option getters. It passes "3" while the constructor seeds an empty
	 * string.
	 */
	public String getM_strResizePercentage(){
		m_strResizePercentage = WDCabinetList.getConfValue(getCabinetName(),"OpAll_ResizePercentage","3");
		return m_strResizePercentage;
		
	}
	
	public void setM_strResizePercentage(String strResizePercentage){
		m_strResizePercentage = strResizePercentage;
	}
	
	/**
	 * The configuration is read first and the cookie second, and that order is what lets the
	 * cookie win. For example, a configured "0" with a cookie value of "1" returns "1". Swapping
	 * the two steps would make the configuration override the cookie instead.
	 */
	public String getM_strResizeOption(){
		m_strResizeOption = WDCabinetList.getConfValue(getCabinetName(),"OpAll_ResizeOption","0");
		// a value stored in the cookie overrides the configured option
		Cookie resizeOption = GeneralFns.getCookie("m_strResizeOption"); 
		   // When GeneralFns.getCookie returns null, the value just read from OpAll_ResizeOption
		   // stays in the field and is returned.
		   if(resizeOption != null)
			 m_strResizeOption = resizeOption.getValue();
		return m_strResizeOption;
	}
	
	public void setM_strResizeOption(String strResizeOption){
		m_strResizeOption = strResizeOption;
	}
	
	/**
	 * Reads IsOpAll and passes "N" while the constructor seeds an empty string.
	 */
	public String getM_strisOpAll(){
		m_strisOpAll = WDCabinetList.getConfValue(getCabinetName(),"IsOpAll","N");
		return m_strisOpAll;
	}
	
	public void setM_strisOpAll(String strisOpAll){
		m_strisOpAll = strisOpAll;
	}
	
	/**
	 * Passes the decimal "0.2" as a string. It is returned without being parsed or range-checked,
	 * so any string the lookup yields comes back as is.
	 */
	public String getM_strcroppedImageMinQuality(){
		m_strcroppedImageMinQuality = WDCabinetList.getConfValue(getCabinetName(),"OpAll_CroppedImageMinQuality","0.2");
		return m_strcroppedImageMinQuality;
	}
	
	public void setM_strcroppedImageMinQuality(String strcroppedImageMinQuality){
		m_strcroppedImageMinQuality = strcroppedImageMinQuality;
	}
	
	/**
	 * Passes "0" under OpAll_TransformOption; the annotation option getter below does the same
	 * under its own key.
	 */
	public String getM_strtransformOption(){
		m_strtransformOption = WDCabinetList.getConfValue(getCabinetName(),"OpAll_TransformOption","0");
		return m_strtransformOption;
	}
	
	public void setM_strtransformOption(String strtransformOption){
		m_strtransformOption = strtransformOption;
	}
	
	public String getM_strannotationOption(){
		m_strannotationOption = WDCabinetList.getConfValue(getCabinetName(),"OpAll_AnnotationOption","0");
		return m_strannotationOption;
	}
	
	public void setM_strannotationOption(String strannotationOption){
		m_strannotationOption = strannotationOption;
	}
	
	/**
	 * Passes "Y" under StampServletCall while the constructor seeds an empty string.
	 */
	public String getM_strStampServletCall(){
		m_strStampServletCall = WDCabinetList.getConfValue(getCabinetName(),"StampServletCall","Y");
		return m_strStampServletCall;
	}
	
	public void setM_strStampServletCall(String strStampServletCall){
		m_strStampServletCall = strStampServletCall;
	}
	
	/**
	 * Passes "32" under CroppedImageSize and returns the string as is.
	 */
	public String getM_strCroppedImageSize(){
		m_strCroppedImageSize = WDCabinetList.getConfValue(getCabinetName(),"CroppedImageSize","32");
		return m_strCroppedImageSize;
	}
	
	public void setM_strCroppedImageSize(String strCroppedImageSize){
		m_strCroppedImageSize = strCroppedImageSize;
	}
	
	/**
	 * Passes an empty string under AnnotationFont, the same as the constructor seed. The
	 * annotation colour and initial zoom lens percentage getters do likewise.
	 */
	public String getM_strAnnotationFont(){
		m_strAnnotationFont = WDCabinetList.getConfValue(getCabinetName(),"AnnotationFont","");
		return m_strAnnotationFont;
	}
	
	public void setM_strAnnotationFont(String strAnnotationFont){
		m_strAnnotationFont = strAnnotationFont;
	}
	
	/**
	 * Reads IsZoomLens, not ZoomLens. The ZoomLens name is used only as a cookie, by
	 * getM_strzoomLens2.
	 */
	public String getM_strZoomLens(){
		m_strZoomLens = WDCabinetList.getConfValue(getCabinetName(),"IsZoomLens","N");
		return m_strZoomLens;
	}
	
	public void setM_strZoomLens(String strZoomLens){
		 m_strZoomLens = strZoomLens;
	}
	
	/**
	 * Passes the comma-separated triple "300,200,1" under ZoomLensAttributes and returns the whole
	 * string without splitting it.
	 */
	public String getM_strzoomLensAttributes(){
		m_strzoomLensAttributes = WDCabinetList.getConfValue(getCabinetName(),"ZoomLensAttributes","300,200,1");
		return m_strzoomLensAttributes;
	}
	
	public void setM_strzoomLensAttributes(String strzoomLensAttributes){
		m_strzoomLensAttributes = strzoomLensAttributes;
	}
	
	/**
	 * Passes "4" under WatermarkPrinting, the same as the seed. The separate text watermark
	 * position getter also uses "4", but under TextWaterMarkPosition.
	 */
	public String getM_strwatermarkPrinting(){
		m_strwatermarkPrinting = WDCabinetList.getConfValue(getCabinetName(),"WatermarkPrinting","4");
		return m_strwatermarkPrinting;
	}
	
	public void setM_strwatermarkPrinting(String strwatermarkPrinting){
		m_strwatermarkPrinting = strwatermarkPrinting;
	}
	
	/**
	 * Uses the string "true" rather than "Y" as its further argument, so this property follows a
	 * true/false convention, like StampWithoutINI with "false".
	 */
	public String getM_strisZoomWindowChangeRequired(){
		m_strisZoomWindowChangeRequired = WDCabinetList.getConfValue(getCabinetName(),"IsZoomWindowChangeRequired","true");
		return m_strisZoomWindowChangeRequired;
	}
	
	public void setM_strisZoomWindowChangeRequired(String strisZoomWindowChangeRequired){
		m_strisZoomWindowChangeRequired = strisZoomWindowChangeRequired;
	}
	
	public String getM_strannotationColor(){
		m_strannotationColor = WDCabinetList.getConfValue(getCabinetName(),"AnnotationColor","");
		return m_strannotationColor;
	}
	
	public void setM_strannotationColor(String strannotationColor){
		m_strannotationColor = strannotationColor;
	}
	
	public String getM_strinitialZoomLensPercentage(){
		m_strinitialZoomLensPercentage = WDCabinetList.getConfValue(getCabinetName(),"InitialZoomLensPercentage","");
		return m_strinitialZoomLensPercentage;
	}
	
	public void setM_strinitialZoomLensPercentage(String strinitialZoomLensPercentage){
		m_strinitialZoomLensPercentage = strinitialZoomLensPercentage;
	}
	
	/**
	 * Never consults the cabinet configuration. The value comes only from the ZoomLens cookie,
	 * fetched through GeneralFns.getCookie on each call. With no cookie the field is returned
	 * unchanged, so a value set through the setter, or read from a cookie earlier on this bean
	 * instance, carries over, starting from "0".
	 */
	public String getM_strzoomLens2(){
        Cookie ZoomLensCookie = GeneralFns.getCookie("ZoomLens"); 
		
		// A cookie found on a later call replaces any value the setter stored.
		if(ZoomLensCookie != null)
			m_strzoomLens2 = ZoomLensCookie.getValue();
		return m_strzoomLens2;
	}
	
	public void setM_strzoomLens2(String strzoomLens2){
		m_strzoomLens2 = strzoomLens2;
	}
	
	/**
	 * Upper-cases the looked-up value, so an entry such as "y" or "n" comes back as "Y" or "N".
	 * The key is IsAnnotBurntCropping, unrelated to the field's name.
	 */
	public String getM_strisAnnotationBurningRequired(){
		m_strisAnnotationBurningRequired = WDCabinetList.getConfValue(getCabinetName(),"IsAnnotBurntCropping","N").toUpperCase();
		return m_strisAnnotationBurningRequired;
	}
	
	public void setM_strisAnnotationBurningRequired(String strisAnnotationBurningRequired){
		m_strisAnnotationBurningRequired = strisAnnotationBurningRequired;
	}
	
	/**
	 * Passes "Y" under CloseAddDocWindow while the constructor seeds "N".
	 */
	public String getM_strcloseAddDocWindow(){
		m_strcloseAddDocWindow = WDCabinetList.getConfValue(getCabinetName(),"CloseAddDocWindow","Y");
		return m_strcloseAddDocWindow;
	}
	
	public void setM_strcloseAddDocWindow(String strcloseAddDocWindow){
		m_strcloseAddDocWindow = strcloseAddDocWindow;
	}
	
	public String getM_strPrintWithPrintApplet() {
		m_strPrintWithPrintApplet=WDCabinetList.getConfValue(getCabinetName(),"PrintWithPrintApplet","N");
		return m_strPrintWithPrintApplet;
	}

	public void setM_strPrintWithPrintApplet(String m_strPrintWithPrintApplet) {
		this.m_strPrintWithPrintApplet = m_strPrintWithPrintApplet;
	}

	public String getM_strDefaultDocument() {
		m_strDefaultDocument = WDCabinetList.getConfValue(getCabinetName(),"DefaultDocument","Y");
		return m_strDefaultDocument;
	}

	public void setM_strDefaultDocument(String m_strDefaultDocument) {
		this.m_strDefaultDocument = m_strDefaultDocument;
	}
	
	/**
	 * The Show getters from here through getM_strShowStyleSaveTransformation store into public
	 * fields. Reading those fields directly skips the lookup made here.
	 */
	public String getM_strShowVersionOption() {
		m_strShowVersionOption = WDCabinetList.getConfValue(getCabinetName(),"IsShowVersionOption","Y");
		return m_strShowVersionOption;
	}

	public void setM_strShowVersionOption(String m_strShowVersionOption) {
		this.m_strShowVersionOption = m_strShowVersionOption;
	}
	
	public String getM_strShowSetAsDefault() {
		m_strShowSetAsDefault = WDCabinetList.getConfValue(getCabinetName(),"IsShowSetAsDefault","Y");
		return m_strShowSetAsDefault;
	}

	public void setM_strShowSetAsDefault(String m_strShowSetAsDefault) {
		this.m_strShowSetAsDefault = m_strShowSetAsDefault;
	}
	
	public String getM_strShowStyleDownload() {
		m_strShowStyleDownload = WDCabinetList.getConfValue(getCabinetName(),"IsShowStyleDownload","Y");
		return m_strShowStyleDownload;
	}

	public void setM_strShowStyleDownload(String m_strShowStyleDownload) {
		this.m_strShowStyleDownload = m_strShowStyleDownload;
	}
	
	public String getM_strShowImportDoc() {
		
		// Reads IsShowImportDoc and passes "Y", as the constructor seeds.
		m_strShowImportDoc = WDCabinetList.getConfValue(getCabinetName(),"IsShowImportDoc","Y");
		return m_strShowImportDoc;
	}

	public void setM_strShowImportDoc(String m_strShowImportDoc) {
		this.m_strShowImportDoc = m_strShowImportDoc;
	}
		
	public String getM_strShowAddDoc() {
		m_strShowAddDoc = WDCabinetList.getConfValue(getCabinetName(),"IsShowAddDoc","Y");
		return m_strShowAddDoc;
	}

	public void setM_strShowAddDoc(String m_strShowAddDoc) {
		this.m_strShowAddDoc = m_strShowAddDoc;
	}
	
	public String getM_strShowScanDoc() {
		m_strShowScanDoc = WDCabinetList.getConfValue(getCabinetName(),"IsShowScanDoc","Y");
		return m_strShowScanDoc;
	}

	public void setM_strShowScanDoc(String m_strShowScanDoc) {
		this.m_strShowScanDoc = m_strShowScanDoc;
	}
	
	/**
	 * The field is named ShowStyleDocumentList but the key is IsShowDocumentList. The toolbar
	 * option and save transformation getters below also drop Style from their keys, while
	 * getM_strShowStyleDownload keeps it.
	 */
	public String getM_strShowStyleDocumentList() {
		m_strShowStyleDocumentList = WDCabinetList.getConfValue(getCabinetName(),"IsShowDocumentList","Y");
		return m_strShowStyleDocumentList;
	}

	public void setM_strShowStyleDocumentList(String m_strShowStyleDocumentList) {
		this.m_strShowStyleDocumentList = m_strShowStyleDocumentList;
	}
	
	public String getM_strShowStyleToolBarOption() {
		m_strShowStyleToolBarOption = WDCabinetList.getConfValue(getCabinetName(),"IsShowToolBarOption","Y");
		return m_strShowStyleToolBarOption;
	}

	public void setM_strShowStyleToolBarOption(String m_strShowStyleToolBarOption) {
		this.m_strShowStyleToolBarOption = m_strShowStyleToolBarOption;
	}
	
	public String getM_strShowStyleSaveTransformation() {
		m_strShowStyleSaveTransformation = WDCabinetList.getConfValue(getCabinetName(),"IsShowSaveTransformation","Y");
		return m_strShowStyleSaveTransformation;
	}

	public void setM_strShowStyleSaveTransformation(String m_strShowStyleSaveTransformation) {
		this.m_strShowStyleSaveTransformation = m_strShowStyleSaveTransformation;
	}
	
	/**
	 * Reads the bare key EditLayout and passes "N".
	 */
	public String getM_strIsEnableEditLayout() {
		m_strIsEnableEditLayout = WDCabinetList.getConfValue(getCabinetName(),"EditLayout","N");
		return m_strIsEnableEditLayout;
	}

	public void setM_strIsEnableEditLayout(String m_strIsEnableEditLayout) {
		this.m_strIsEnableEditLayout = m_strIsEnableEditLayout;
	}
	
	/**
	 * Reads IsCloseConfirmationRequired and passes "Y", the opposite of the "N" the constructor
	 * seeds into this public field.
	 */
	public String getM_strIsCloseConfirmationReq() {
		m_strIsCloseConfirmationReq = WDCabinetList.getConfValue(getCabinetName(),"IsCloseConfirmationRequired","Y");
		return m_strIsCloseConfirmationReq;
	}

	public void setM_strIsCloseConfirmationReq(String m_strIsCloseConfirmationReq) {
		this.m_strIsCloseConfirmationReq = m_strIsCloseConfirmationReq;
	}
	/**
	 * Passes "N" under CompositeSAPView while the constructor seeds an empty string.
	 */
	public String getM_strCompositeSAPView() {
		m_strCompositeSAPView = WDCabinetList.getConfValue(getCabinetName(), "CompositeSAPView", "N");
		return m_strCompositeSAPView;
	}

	public void setM_strCompositeSAPView(String m_strCompositeSAPView) {
		this.m_strCompositeSAPView = m_strCompositeSAPView;
	}
	/**
	 * The key starts with a lower-case letter, pdfOpAllViewer, unlike most keys here.
	 */
	public String getM_strPdfOpallViewer() {
		m_strPdfOpallViewer = WDCabinetList.getConfValue(getCabinetName(), "pdfOpAllViewer", "Y");
		return m_strPdfOpallViewer;
	}
	public void setM_strPdfOpallViewer(String m_strPdfOpallViewer) {
		this.m_strPdfOpallViewer = m_strPdfOpallViewer;
	}
	
	/**
	 * Reads Is12HrFormat with "N"; the value is a flag string, and no time formatting happens
	 * here.
	 */
	public String getM_strIs12HrFormat() {
		m_strIs12HrFormat = WDCabinetList.getConfValue(getCabinetName(), "Is12HrFormat", "N");
		return m_strIs12HrFormat;
	}
	public void setM_strIs12HrFormat(String m_strIs12HrFormat) {
		this.m_strIs12HrFormat = m_strIs12HrFormat;
	}
	
	/**
	 * Reads TextWaterMarkPosition; the field name leaves out the Text part.
	 */
	public String getM_strWaterMarkPosition() {
		m_strWaterMarkPosition = WDCabinetList.getConfValue(getCabinetName(), "TextWaterMarkPosition", "4");
		return m_strWaterMarkPosition;
	}
	
	public void setM_strWaterMarkPosition(String strWaterMarkPosition) {
		this.m_strWaterMarkPosition = strWaterMarkPosition;
	}
	
	/**
	 * Reads Watermark_Properties with an underscore. The seven-entry string passed here is
	 * returned whole.
	 */
	public String getM_strWaterMarkProp() {
		m_strWaterMarkProp = WDCabinetList.getConfValue(getCabinetName(), "Watermark_Properties", "50,90,Courier,0,20,0,0.5");
		return m_strWaterMarkProp;
	}
	
	public void setM_strWaterMarkProp(String strWaterMarkProp) {
		this.m_strWaterMarkProp = strWaterMarkProp;
	}
	
	
	/**
	 * Reads GoogleIntegrated from the cabinet configuration, unlike the Google Drive getters
	 * below, which do not pass a cabinet name.
	 */
	public String getM_strGoogleIntegrated() {
		m_strGoogleIntegrated = WDCabinetList.getConfValue(getCabinetName(),"GoogleIntegrated","N");
		return m_strGoogleIntegrated;
	}

	public void setM_strGoogleIntegrated(String m_strGoogleIntegrated) {
		this.m_strGoogleIntegrated = m_strGoogleIntegrated;
	}
	
	/**
	 * Reads opallPrintApproach and passes "2" while the constructor seeds an empty string.
	 */
	public String getM_opallprintapproach() {
		m_opallprintapproach = WDCabinetList.getConfValue(getCabinetName(),"opallPrintApproach","2");
		return m_opallprintapproach;
	}
	
	public void setM_opallprintapproach(String m_opallprintapproach) {
		this.m_opallprintapproach = m_opallprintapproach;
	}
	/**
	 * Reads IsOnlyCloseConfirRequired, whose spelling differs from the field name.
	 */
	public String getM_strOnlyCloseconfirRequired() {
		m_strOnlyCloseconfirRequired = WDCabinetList.getConfValue(getCabinetName(),"IsOnlyCloseConfirRequired","N");
		return m_strOnlyCloseconfirRequired;
	}
	public void setM_strOnlyCloseconfirRequired(String m_strOnlyCloseconfirRequired) {
		this.m_strOnlyCloseconfirRequired = m_strOnlyCloseconfirRequired;
	}
	
	/**
	 * Reads IsCheckoutOption with "Y", matching the seed.
	 */
	public String getM_strIsCheckoutOption() {
		m_strIsCheckoutOption = WDCabinetList.getConfValue(getCabinetName(),"IsCheckoutOption","Y");
		return m_strIsCheckoutOption;
	}
	public void setM_strIsCheckoutOption(String m_strIsCheckoutOption) {
		this.m_strIsCheckoutOption = m_strIsCheckoutOption;
	}
	
	public String getM_strIsCustomButton() {
		m_strIsCustomButton = WDCabinetList.getConfValue(getCabinetName(),"IsCustomButton","N");
		return m_strIsCustomButton;
	}
	public void setM_strIsCustomButton(String strIsCustomButton) {
		this.m_strIsCustomButton = strIsCustomButton;
	}
	
	/**
	 * This flag and the interval below are separate lookups under IsWICountOnQueue and
	 * WICountOnQueueInterval; neither getter reads the other.
	 */
	public String getM_strIsWICountOnQueue() {
		m_strIsWICountOnQueue = WDCabinetList.getConfValue(getCabinetName(),"IsWICountOnQueue","N");
		return m_strIsWICountOnQueue;
	}
	public void setM_strIsWICountOnQueue(String m_strIsWICountOnQueue) {
		this.m_strIsWICountOnQueue = m_strIsWICountOnQueue;
	}
	/**
	 * Reads WICountOnQueueInterval and returns the digit string "2000", or whatever the lookup
	 * yields, without parsing it.
	 */
	public String getM_strWICountInterval() {
		m_strWICountInterval = WDCabinetList.getConfValue(getCabinetName(),"WICountOnQueueInterval","2000");
		return m_strWICountInterval;
	}
	public void setM_strWICountInterval(String m_strWICountInterval) {
		this.m_strWICountInterval = m_strWICountInterval;
	}

	//Google Drive Integration    Start
	
	public String getM_strDeveloperKey() {
		// The Google Drive settings come from WDGoogleIntegration.getConfValue, which takes only a
		// key and a further string. No cabinet name is passed, unlike the WDCabinetList lookups.
		// The field is still reassigned on every call.
		m_strDeveloperKey = WDGoogleIntegration.getConfValue("developerKey","");
		return m_strDeveloperKey;
	}
	public void setM_strDeveloperKey(String m_strDeveloperKey) {
		this.m_strDeveloperKey = m_strDeveloperKey;
	}
	
	public String getM_strClientId() {
		// Same lookup pattern under clientId, with an empty string as the further argument.
		m_strClientId = WDGoogleIntegration.getConfValue("clientId","");
		return m_strClientId;
	}
	public void setM_strClientId(String m_strClientId) {
		this.m_strClientId = m_strClientId;
	}
	
	public String getM_strAppId() {
		// Same lookup pattern under appId.
		m_strAppId = WDGoogleIntegration.getConfValue("appId","");
		return m_strAppId;
	}
	public void setM_strAppId(String m_strAppId) {
		this.m_strAppId = m_strAppId;
	}
	
	/**
	 * Returns a fixed literal and never reads the field, so setM_strGDCookieSeparator changes
	 * nothing this getter returns.
	 */
	public String getM_strGDCookieSeparator() {
		return "$^#!";
	}
	public void setM_strGDCookieSeparator(String m_strGDSeparator) {
		this.m_strGDCookieSeparator = m_strGDSeparator;
	}
	
	/**
	 * Also a fixed literal, independent of the field and different from the literal returned by
	 * getM_strGDCookieSeparator.
	 */
	public String getM_strGDInternalCookieSeparator() {
		return "~%@&";
	}
	public void setM_strGDInternalCookieSeparator(String m_strGoogleDriveInternalSeparator) {
		this.m_strGDInternalCookieSeparator = m_strGoogleDriveInternalSeparator;
	}
	
	public String getM_strDMZenabled() {
		// Reads isDMZenabled, with a lower-case is prefix, and passes "N".
		m_strDMZenabled = WDGoogleIntegration.getConfValue("isDMZenabled","N");
		return m_strDMZenabled;
	}
	public void setM_strDMZenabled(String m_strDMZenabled) {
		this.m_strDMZenabled = m_strDMZenabled;
	}
	
	public String getM_strDeleteAtCheckin() {
		// Reads deleteAtCheckin through the same cabinet-free lookup and passes "N".
		m_strDeleteAtCheckin = WDGoogleIntegration.getConfValue("deleteAtCheckin","N");
		return m_strDeleteAtCheckin;
	}
	public void setM_strDeleteAtCheckin(String m_strDeleteAtCheckin) {
		this.m_strDeleteAtCheckin = m_strDeleteAtCheckin;
	}
	
	public String getM_strSaveInGoogleFormat() {
		// Reads saveInGoogleFormat through the same cabinet-free lookup and passes "N".
		m_strSaveInGoogleFormat = WDGoogleIntegration.getConfValue("saveInGoogleFormat","N");
		return m_strSaveInGoogleFormat;
	}
	public void setM_strSaveInGoogleFormat(String m_strSaveInGoogleFormat) {
		this.m_strSaveInGoogleFormat = m_strSaveInGoogleFormat;
	}
	
	//Google Drive Integration    End

	public String getM_strIsCaseDetailedView() {
		// Returns to per-cabinet lookups through WDCabinetList and getCabinetName after the Google
		// Drive group.
		m_strIsCaseDetailedView = WDCabinetList.getConfValue(getCabinetName(),"IsCaseDetailedView","N");
		return m_strIsCaseDetailedView;
	}
	public void setM_strIsCaseDetailedView(String m_strIsCaseDetailedView) {
		this.m_strIsCaseDetailedView = m_strIsCaseDetailedView;
	}
	
	public String getM_strIsImportMandComment() {
		// Passes "N" under IsImportMandComment while the constructor seeds "Y".
		m_strIsImportMandComment = WDCabinetList.getConfValue(getCabinetName(),"IsImportMandComment","N");
		return m_strIsImportMandComment;
	}
	public void setM_strIsImportMandComment(String m_strIsImportMandComment) {
		this.m_strIsImportMandComment = m_strIsImportMandComment;
	}
	
	public String getM_strDocumentDownloadFlag() {
		// Reads DocumentDownloadFlag with "N", matching the seed.
		m_strDocumentDownloadFlag = WDCabinetList.getConfValue(getCabinetName(),"DocumentDownloadFlag","N");
		return m_strDocumentDownloadFlag;
	}
	public void setM_strDocumentDownloadFlag(String m_strDocumentDownloadFlag) {
		this.m_strDocumentDownloadFlag = m_strDocumentDownloadFlag;
	}
	
	public String getM_strIsHideShareOption() {
		// Reads HideShareOption, without the Is of the field name.
		m_strIsHideShareOption = WDCabinetList.getConfValue(getCabinetName(), "HideShareOption", "N");
		return m_strIsHideShareOption;
	}
	
	public void setM_strIsHideShareOption(String m_strIsHideShareOption) {
		this.m_strIsHideShareOption = m_strIsHideShareOption;
	}
	
	public String getM_strPageSetupIE() {
		// Passes a string shaped like a single-quoted object literal under PageSetupIE. It is
		// returned verbatim, with no parsing or escaping here.
		m_strPageSetupIE = WDCabinetList.getConfValue(getCabinetName(), "PageSetupIE", "{'bheader': false, 'bfooter': false}");
		return m_strPageSetupIE;
	}
	
	public void setM_strPageSetupIE(String strPageSetupIE) {
		this.m_strPageSetupIE = strPageSetupIE;
	}
	
	public String getM_strInitialZoomLensStatus() {
		// Passes "N" under InitialZoomLensStatus while the constructor seeds an empty string.
		m_strInitialZoomLensStatus = WDCabinetList.getConfValue(getCabinetName(), "InitialZoomLensStatus", "N");
		return m_strInitialZoomLensStatus;
	}
	public void setM_strInitialZoomLensStatus(String m_strInitialZoomLensStatus) {
		this.m_strInitialZoomLensStatus = m_strInitialZoomLensStatus;
	}
	
	public String getM_strAnnotationAutoSave() {
		// Passes the digit "1" rather than a Y/N flag under AnnotationAutoSave.
		m_strAnnotationAutoSave = WDCabinetList.getConfValue(getCabinetName(), "AnnotationAutoSave", "1");
		return m_strAnnotationAutoSave;
	}

	public void setM_strAnnotationAutoSave(String strAnnotationAutoSave) {
		this.m_strAnnotationAutoSave = strAnnotationAutoSave;
	}
	
	public String getM_strConfirmAnnotationSave() {
		// Passes "Y" under ConfirmAnnotationSave while the constructor seeds an empty string.
		m_strConfirmAnnotationSave = WDCabinetList.getConfValue(getCabinetName(), "ConfirmAnnotationSave", "Y");
		return m_strConfirmAnnotationSave;
	}

	public void setM_strConfirmAnnotationSave(String strConfirmAnnotationSave) {
		this.m_strConfirmAnnotationSave = strConfirmAnnotationSave;
	}
	
	public String getM_strStampWithoutINI() {
		// Uses the word "false", matching the seed, so this setting follows a true/false
		// convention like IsZoomWindowChangeRequired.
		m_strStampWithoutINI = WDCabinetList.getConfValue(getCabinetName(), "StampWithoutINI", "false");
		return m_strStampWithoutINI;
	}

	public void setM_strStampWithoutINI(String strStampWithoutINI) {
		this.m_strStampWithoutINI = strStampWithoutINI;
	}
	
	public String getM_strCustomDocumentExt() {
		// Passes an empty string under CustomDocumentExt and returns the looked-up string without
		// splitting it into extensions.
		m_strCustomDocumentExt = WDCabinetList.getConfValue(getCabinetName(), "CustomDocumentExt", "");
		return m_strCustomDocumentExt;
	}

	public void setM_strCustomDocumentExt(String strCustomDocumentExt) {
		this.m_strCustomDocumentExt = strCustomDocumentExt;
	}
	
	public String getM_strShowCustomWorklist() {
		// Reads ShowCustomWorklist with "N", matching the seed.
		m_strShowCustomWorklist = WDCabinetList.getConfValue(getCabinetName(), "ShowCustomWorklist", "N");
		return m_strShowCustomWorklist;
	}

	public void setM_strShowCustomWorklist(String strShowCustomWorklist) {
		this.m_strShowCustomWorklist = strShowCustomWorklist;
	}
	public String getM_strIsAllPages() {
		// Reads IsAllPages with "N", matching the seed. Like the other cabinet lookups, it
		// replaces any value given to setM_strIsAllPages.
		m_strIsAllPages = WDCabinetList.getConfValue(getCabinetName(), "IsAllPages", "N");
		return m_strIsAllPages;
	}

	public void setM_strIsAllPages(String strIsAllPages) {
		// Only assigns the field; the next getM_strIsAllPages call overwrites it.
		this.m_strIsAllPages = strIsAllPages;
	}

}
