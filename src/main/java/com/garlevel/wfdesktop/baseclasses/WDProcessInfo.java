package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.mvcbeans.model.wfobjects.WDVariantInfo;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable holder for one process's details and its display flags.
 */
public class WDProcessInfo implements Serializable {
	
	/**
	 * "-1" is the id an instance has before a real process id is set.
	 */
	private String m_strProcessId = "-1";
	private String m_strProcessName = "";
	private String m_strVersionNumber = "";
	private String m_strProcessState = "";
	private boolean m_bProcessTatCallFlag = false;	
	private String m_strPendingActions = "";	
	/**
	 * Starts as "0" rather than empty, so a process whose time was never set still shows a number.
	 */
	private String m_strTurnAroundTime = "0";
	private boolean m_bSelectedProcess = false;
	private String m_strPrcSuffix = "";
	private String m_strPrcPrefix = "";
	private String m_strPrcRegLen = "";
	private String m_strShortProcessName = "";
	private boolean m_bPendingAction = false;
	/**
	 * The enable flags all start true; a caller must clear them to turn an option off.
	 */
	private boolean m_bEnableTAT = true;
	private boolean m_bEnableDefineCons = true;
	private boolean m_bEnableWebService = true;
	private boolean m_bEnablePurgeCriteria = true;
	private boolean m_bEnableChangeState = true;
	/**
	 * Starts as "S" until a caller sets another type.
	 */
	private String 	m_strProcessType = "S";
	/**
	 * Starts null, unlike the other fields, so callers must handle a missing variant list.
	 */
	private ArrayList<WDVariantInfo> m_arrVariantInfo;
	private boolean m_bExpanded = false;
	private String m_strLoclizedName="";
	private boolean m_bShowLocalized = true;
	
	/**
	 * Shows the localized name by default, the same as passing true to the other constructor.
	 */
	public WDProcessInfo() {
		super();
		m_bShowLocalized = true;
	}
	/**
	 * Sets whether the localized name is shown in place of the process name
	 * */
	public WDProcessInfo(boolean isLocalized) {
		super();
		m_bShowLocalized = isLocalized;
	}

	/**
	 * @return the m_strProcessId
	 */
	public String getM_strProcessId() {
		return m_strProcessId;
	}

	/**
	 * @param processId the m_strProcessId to set
	 */
	public void setM_strProcessId(String processId) {
		m_strProcessId = processId;
	}

	/**
	 * @return the m_strProcessName
	 */
	public String getM_strProcessName() {
		return m_strProcessName;
	}

	/**
	 * @param processName the m_strProcessName to set
	 */
	public void setM_strProcessName(String processName) {
		m_strProcessName = processName;
	}

	/**
	 * @return the m_strVersionNumber
	 */
	public String getM_strVersionNumber() {
		return m_strVersionNumber;
	}

	/**
	 * @param versionNumber the m_strVersionNumber to set
	 */
	public void setM_strVersionNumber(String versionNumber) {
		m_strVersionNumber = versionNumber;
	}

	/**
	 * @return the m_strProcessState
	 */
	public String getM_strProcessState() {
		return m_strProcessState;
	}

	/**
	 * @param processState the m_strProcessState to set
	 */
	public void setM_strProcessState(String processState) {
		m_strProcessState = processState;
	}

	/**
	 * @return the m_bProcessTatCallFlag
	 */
	public boolean isM_bProcessTatCallFlag() {
		return m_bProcessTatCallFlag;
	}

	/**
	 * @param processTatCallFlag the m_bProcessTatCallFlag to set
	 */
	public void setM_bProcessTatCallFlag(boolean processTatCallFlag) {
		m_bProcessTatCallFlag = processTatCallFlag;
	}

	/**
	 * @return the m_strPendingActions
	 */
	public String getM_strPendingActions() {
		return m_strPendingActions;
	}

	/**
	 * @param pendingActions the m_strPendingActions to set
	 */
	public void setM_strPendingActions(String pendingActions) {
		m_strPendingActions = pendingActions;
	}

	/**
	 * @return the m_strTurnAroundTime
	 */
	public String getM_strTurnAroundTime() {
		return m_strTurnAroundTime;
	}

	/**
	 * @param turnAroundTime the m_strTurnAroundTime to set
	 */
	public void setM_strTurnAroundTime(String turnAroundTime) {
		m_strTurnAroundTime = turnAroundTime;
	}

	/**
	 * @return the m_bSelectedProcess
	 */
	public boolean isM_bSelectedProcess() {
		return m_bSelectedProcess;
	}

	/**
	 * @param selectedProcess the m_bSelectedProcess to set
	 */
	public void setM_bSelectedProcess(boolean selectedProcess) {
		m_bSelectedProcess = selectedProcess;
	}

	/**
	 * @return the m_strPrcSuffix
	 */
	public String getM_strPrcSuffix() {
		return m_strPrcSuffix;
	}

	/**
	 * @param prcSuffix the m_strPrcSuffix to set
	 */
	public void setM_strPrcSuffix(String prcSuffix) {
		m_strPrcSuffix = prcSuffix;
	}

	/**
	 * @return the m_strPrcPrefix
	 */
	public String getM_strPrcPrefix() {
		return m_strPrcPrefix;
	}

	/**
	 * @param prcPrefix the m_strPrcPrefix to set
	 */
	public void setM_strPrcPrefix(String prcPrefix) {
		m_strPrcPrefix = prcPrefix;
	}

	/**
	 * @return the m_strPrcRegLen
	 */
	public String getM_strPrcRegLen() {
		return m_strPrcRegLen;
	}

	/**
	 * @param prcRegLen the m_strPrcRegLen to set
	 */
	public void setM_strPrcRegLen(String prcRegLen) {
		m_strPrcRegLen = prcRegLen;
	}

	/**
	 * @return the m_strShortProcessName
	 */
	public String getM_strShortProcessName() {
		// Chooses the localized name only when localizing is on and a non-empty localized name
		// exists; otherwise the process name is used.
		if(this.m_bShowLocalized && !this.m_strLoclizedName.equals("")) {
			this.m_strShortProcessName=this.m_strLoclizedName;
		} else {
			this.m_strShortProcessName=this.m_strProcessName;
		}
		// Shortened to a limit of 25 through WDUtility; the value stored by
		// setM_strShortProcessName is overwritten on every call.
		m_strShortProcessName = WDUtility.getShortName(m_strShortProcessName,25);
		return m_strShortProcessName;
	}

	/**
	 * @param shortProcessName the m_strShortProcessName to set
	 */
	public void setM_strShortProcessName(String shortProcessName) {
		m_strShortProcessName = shortProcessName;
	}

	/**
	 * @return the m_bPendingAction
	 */
	public boolean isM_bPendingAction() {
		return m_bPendingAction;
	}

	/**
	 * @param pendingAction the m_bPendingAction to set
	 */
	public void setM_bPendingAction(boolean pendingAction) {
		m_bPendingAction = pendingAction;
	}

	/**
	 * @return the m_bEnableTAT
	 */
	public boolean isM_bEnableTAT() {
		return m_bEnableTAT;
	}

	/**
	 * @param enableTAT the m_bEnableTAT to set
	 */
	public void setM_bEnableTAT(boolean enableTAT) {
		m_bEnableTAT = enableTAT;
	}


	/**
	 * @return the m_bEnableDefineCons
	 */
	public boolean isM_bEnableDefineCons() {
		return m_bEnableDefineCons;
	}
	/**
	 * @param enableDefineCons the m_bEnableDefineCons to set
	 */
	public void setM_bEnableDefineCons(boolean enableDefineCons) {
		m_bEnableDefineCons = enableDefineCons;
	}
	/**
	 * @return the m_bEnableWebService
	 */
	public boolean isM_bEnableWebService() {
		return m_bEnableWebService;
	}
	/**
	 * @param enableWebService the m_bEnableWebService to set
	 */
	public void setM_bEnableWebService(boolean enableWebService) {
		m_bEnableWebService = enableWebService;
	}
	/**
	 * @return the m_bEnableChangeState
	 */
	public boolean isM_bEnableChangeState() {
		return m_bEnableChangeState;
	}
	/**
	 * @param enableChangeState the m_bEnableChangeState to set
	 */
	public void setM_bEnableChangeState(boolean enableChangeState) {
		m_bEnableChangeState = enableChangeState;
	}
	/**
	 * @return the m_bEnablePurgeCriteria
	 */
	public boolean isM_bEnablePurgeCriteria() {
		return m_bEnablePurgeCriteria;
	}
	/**
	 * @param enablePurgeCriteria the m_bEnablePurgeCriteria to set
	 */
	public void setM_bEnablePurgeCriteria(boolean enablePurgeCriteria) {
		m_bEnablePurgeCriteria = enablePurgeCriteria;
	}
	/**
	 * @return the m_strProcessType
	 */
	public String getM_strProcessType() {
		return m_strProcessType;
	}
	/**
	 * @param processType the m_strProcessType to set
	 */
	public void setM_strProcessType(String processType) {
		m_strProcessType = processType;
	}
	/**
	 * @return the m_arrVariantInfo
	 */
	public ArrayList<WDVariantInfo> getM_arrVariantInfo() {
		return m_arrVariantInfo;
	}
	/**
	 * @param variantInfo the m_arrVariantInfo to set
	 */
	public void setM_arrVariantInfo(ArrayList<WDVariantInfo> variantInfo) {
		m_arrVariantInfo = variantInfo;
	}
	/**
	 * @return the m_bExpanded
	 */
	public boolean isM_bExpanded() {
		return m_bExpanded;
	}
	/**
	 * @param expanded the m_bExpanded to set
	 */
	public void setM_bExpanded(boolean expanded) {
		m_bExpanded = expanded;
	}
	
	/**
	 * @return the m_strLoclizedName, or the process name when it is not shown or empty
	 */
	public String getM_strLoclizedName() {
		// Applies the same rule as getM_strShortProcessName, but without shortening, so this
		// getter may return the process name rather than the stored field.
		if(m_bShowLocalized && !m_strLoclizedName.equals(""))
			return m_strLoclizedName;
		else
			return m_strProcessName;
	}
	/**
	 * @param loclizedName the m_strLoclizedName to set
	 */
	public void setM_strLoclizedName(String loclizedName) {
		m_strLoclizedName = loclizedName;
	}
	
	
	/**
	 * @return the m_bShowLocalized
	 */
	public boolean isM_bShowLocalized() {
		return m_bShowLocalized;
	}
	/**
	 * @param showLocalized the m_bShowLocalized to set
	 */
	public void setM_bShowLocalized(boolean showLocalized) {
		m_bShowLocalized = showLocalized;
	}
	
}
