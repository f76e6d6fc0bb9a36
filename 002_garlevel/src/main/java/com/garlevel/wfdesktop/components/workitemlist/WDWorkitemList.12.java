package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.mvcbeans.controller.helper.WFConstants;
import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDDataRuleInfo;
import com.garlevel.wfdesktop.baseclasses.WDProcessVariablesMapping;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.cabinet.WDCabinetList;
import com.garlevel.wfdesktop.constants.WDCONST;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIPanel;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlGraphicImage;
import javax.faces.component.html.HtmlInputHidden;
import javax.faces.component.html.HtmlOutputLabel;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.component.html.HtmlPanelGrid;
import javax.faces.component.html.HtmlPanelGroup;
import javax.faces.component.html.HtmlSelectBooleanCheckbox;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Workitem list bean. Builds the workitem table grid: header cells,
 * sort arrows, and one row of cells per workitem.
 */
@ManagedBean
@ViewScoped
@SuppressWarnings("rawtypes")
public class WDWorkitemList extends WDBaseBean implements Serializable {

	private WDSession m_objWDSession;

	private ArrayList<WDWorkitemBean> m_arrWorkitemList;

	private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();

	private String m_strOrderBy = "";

	private String m_strSortOrder = "";

	private String m_strProcessDefId = "";

	private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();

	private ArrayList<WDWorkListHeaderInfo> m_arrHeaderInfo;

	private transient UIPanel m_pnlGrid;

	private boolean m_bSearchFlag = false;

	private String m_strFlag = "1";

	private LinkedHashMap<String, WDProcessVariablesMapping> m_hmProcVarMappings = new LinkedHashMap<String, WDProcessVariablesMapping>();

	private String m_strArchivalMode = "N";

	/**
	 * Rebuilds the workitem grid inside the panel with id frmPanelId: one header row, then one row
	 * per entry of m_arrWorkitemList. Every row, header included, must add exactly iColumnCount +
	 * 2 children: the checkbox cell, one cell per header, and a trailing cell. Otherwise the panel
	 * grid wraps cells into the wrong rows. m_arrHeaderInfo and m_arrWorkitemList must be set
	 * before the call. The header list is cleared and set to null further down, so a second call
	 * needs the header list to be loaded again first.
	 */
	public void SetWorkitemTable(String frmPanelId) throws Exception {

		String strDateFormat = getDateFormat();
		int iNoOfRows = 0;
		UIViewRoot viewRoot = FacesContext.getCurrentInstance().getViewRoot();
		HtmlPanelGrid htmlGrid = (HtmlPanelGrid) viewRoot.findComponent(frmPanelId);
		String strDefaultColor = WDCabinetList.getConfValue("DefaultColor", "black");
		String strExitColor = WDCabinetList.getConfValue("ExitColor", "Red");
		String strAuditColor = WDCabinetList.getConfValue("AuditColor", "Blue");
		String strReferredToColor = WDCabinetList.getConfValue("ReferredToColor", "Teal");
		String strReferredByColor = WDCabinetList.getConfValue("ReferredByColor", "Olive");
		String myDivertedWIColor = WDCabinetList.getConfValue("MyDivertedWIColor", "Orange");
		String divertedWIColor = WDCabinetList.getConfValue("DivertedWIColor", "Violet");
		String holdWIColor = WDCabinetList.getConfValue("HoldColor", "Pink");
		String strShowPersonalName = WDCabinetList.getConfValue("ShowPersonalName", "N");
		// If the panel is not in the view, a detached grid is built. It is then reachable only
		// through m_pnlGrid.
		if (htmlGrid != null) {
			htmlGrid.getChildren().clear();
		} else {
			htmlGrid = new HtmlPanelGrid();
		}
		if (m_arrWorkitemList != null && m_arrWorkitemList.size() > 0) {
			iNoOfRows = m_arrWorkitemList.size();
		}
		List childList = htmlGrid.getChildren();
		childList.clear();
		HtmlPanelGroup pnlGroup1 = null;
		/*
		 * Header Row Classes
		 */
		StringBuffer strRowClasses = new StringBuffer();
		// The first row class styles the header row. Each workitem adds one more class, so row
		// classes line up one to one with rows. For example, 3 workitems give 4 entries.
		strRowClasses.append("tableheaderlink tablecontent");
		for (int iCount = 0; iCount < iNoOfRows; iCount++) {
			strRowClasses.append(",wdrowtext1 tablecontent");
		}
		/*
		 * Header Column Classes
		 */
		StringBuffer strColumnClasses = new StringBuffer();
		// This first column class is for the checkbox column, which is always the first cell of
		// every row.
		strColumnClasses.append("wdwidth1");
		int iColumnCount = m_arrHeaderInfo.size();
		HashMap hmColumnPosition = new HashMap();
		HtmlSelectBooleanCheckbox checkBox = new HtmlSelectBooleanCheckbox();
		HtmlOutputText textData = new HtmlOutputText();
		HtmlInputHidden inpHidden = null;
		HtmlInputHidden currentBatchSize = null;
		String strFormName = "";
		// The form name is the part of the client id before the last colon, for example
		// "frmworkitemlist:pnl" gives "frmworkitemlist". An id with no colon makes lastIndexOf
		// return -1, and substring then throws.
		strFormName = frmPanelId.substring(0, frmPanelId.lastIndexOf(":"));
		boolean bLinkedWIForm = true;
		// Only the worklist form has the hidden label and batch-size inputs. For any other form
		// inpHidden stays null, and every later write to it is guarded by !bLinkedWIForm.
		if (strFormName.equalsIgnoreCase("frmworkitemlist")) {
			inpHidden = (HtmlInputHidden) viewRoot.findComponent("frmworkitemlist:hidLabelId");
			currentBatchSize = (HtmlInputHidden) viewRoot.findComponent("frmworkitemlist:currentBatchSize");
			// Records the session workitem list size so the page knows how many items the current
			// batch holds.
			currentBatchSize.setValue(String.valueOf(getWiSessionData().getWiSessionList().size()));
			bLinkedWIForm = false;
		}
		checkBox.setId("checkBoxAll");
		// The row count goes to the client script so select-all can visit checkBox_0 to
		// checkBox_(n-1).
		checkBox.setOnclick("selectAllCheckbox(this," + iNoOfRows + ");rowSelector(event);");
		checkBox.setStyle("margin-left:5px");
		childList.add(checkBox);
		TreeMap processVariablesTreeMap = null;
		for (int iHeaderCount = 0; iHeaderCount < iColumnCount; iHeaderCount++) {
			WDWorkListHeaderInfo objHeaderInfo = (WDWorkListHeaderInfo) m_arrHeaderInfo.get(iHeaderCount);
			if (objHeaderInfo.isM_bCurrentlySort()) {
				strColumnClasses.append(",wdwidth1 wdalignleft");
			} else {
				strColumnClasses.append(",wdwidth1 wdalignleft");
			}
			// The header info is kept here by column index because m_arrHeaderInfo is cleared and
			// nulled before the rows are built. The row loop reads the headers only from this map.
			hmColumnPosition.put(iHeaderCount, (WDWorkListHeaderInfo) objHeaderInfo);
			if (objHeaderInfo.getM_strSysName().equalsIgnoreCase("SeparatorImage")) {
				HtmlOutputLabel seplabel = new HtmlOutputLabel();
				seplabel.setStyleClass("separatortableheader");
				seplabel.setStyle("width:0px;display:none;");
				seplabel.setValue("");
				childList.add(seplabel);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen")) && !objHeaderInfo.getM_strSysName().equalsIgnoreCase("QUEUE_VARIABLES")) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setId("header_priority");
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setStyleClass("oap-icon-priority tableheaderlink");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_PRIORITY", "wdgen"));
				// Queue type "F" gets no sort handler, so those headers cannot be clicked to sort.
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				// This replaces the title set a few lines above. The tooltip shown is the
				// TITLE_PRIORITY text.
				commandLink.setTitle(WDUtility.GetRSBMessage("TITLE_PRIORITY", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"))) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setId("header_lockstatus");
				commandLink.setStyleClass("oap-icon-lock tableheaderlink");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_LOCKSTATUS", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"))) {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setStyleClass("oap-icon-exception tableheaderlink");
				commandLink.setStyle("border:0;cursor:pointer");
				commandLink.setId("header_expStatus");
				commandLink.setTitle(WDUtility.GetRSBMessage("WL_EXCP_STATUS", "wdgen"));
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				}
				// This replaces the WL_EXCP_STATUS title with the LABEL_EXCEPTION text.
				commandLink.setTitle(WDUtility.GetRSBMessage("LABEL_EXCEPTION", "wdgen"));
				childList.add(commandLink);
			} else if (objHeaderInfo.getM_strSysName().equalsIgnoreCase("QUEUE_VARIABLES")) {
				// A null mapping means the variable has no configured mapping. It is still
				// displayed, but it is never sortable.
				WDVariableMappingInfo dVariableMappingInfo = m_hmQVarMappings.get(objHeaderInfo.getM_strHeaderTitle());
				// When the mapping's display flag is false, no header cell is added for this
				// column.
				if (dVariableMappingInfo == null || dVariableMappingInfo.getM_bDisplayFlag()) {
					HtmlOutputLabel commandLink = new HtmlOutputLabel();
					commandLink.setValue(objHeaderInfo.getM_strHeaderDisplayName());
					commandLink.setId("AL_" + objHeaderInfo.getM_strHeaderTitle());
					commandLink.setStyleClass("tableheaderlink");
					boolean bSorted = false;
					// In flag "4" or for queue type "F", no cursor style or sort handler is set,
					// and the label is added as plain text.
					if (!getM_strFlag().equalsIgnoreCase("4") && !m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F")) {
						if (bLinkedWIForm) {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
						} else if (objHeaderInfo.isM_bSortAllowed() && dVariableMappingInfo != null && m_hmQVarMappings.get(objHeaderInfo.getM_strHeaderTitle()).getM_bSortFlag()) {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:pointer");
							// The header title is passed inside a single-quoted script string, so
							// it goes through escapeJs.
							commandLink.setOnclick("SortByFieldForQueueVar(this," + objHeaderInfo.getM_strOrderBy() + ",'" + escapeJs(objHeaderInfo.getM_strHeaderTitle()) + "');");
							if (objHeaderInfo.isM_bCurrentlySort()) {
								// The label and the arrow are wrapped in one block panel so
								// together they take up a single grid cell.
								HtmlPanelGroup panel = new HtmlPanelGroup();
								panel.setLayout("block");
								panel.setStyleClass("");
								HtmlPanelGroup pnlGroup = new HtmlPanelGroup();
								pnlGroup.setId("arrow");
								// The arrow direction follows m_strSortOrder: "A" shows up, "D"
								// shows down. Any other value leaves the arrow without a style
								// class.
								if (m_strSortOrder.equalsIgnoreCase("A")) {
									pnlGroup.setStyleClass("arrowup");
								} else if (m_strSortOrder.equalsIgnoreCase("D")) {
									pnlGroup.setStyleClass("arrowdown");
								}
								panel.getChildren().add(commandLink);
								panel.getChildren().add(pnlGroup);
								childList.add(panel);
								bSorted = true;
							}
						} else {
							commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
						}
					}
					// When the sorted panel was already added, the bare label must not be added
					// again, or the row would get an extra cell.
					if (!bSorted) {
						childList.add(commandLink);
					}
				}
			} else {
				HtmlOutputLabel commandLink = new HtmlOutputLabel();
				commandLink.setValue(objHeaderInfo.getM_strHeaderDisplayName());
				// Spaces in the system name are replaced because component ids may not contain
				// spaces.
				commandLink.setId("header_" + objHeaderInfo.getM_strSysName().replace(" ", "_"));
				commandLink.setStyleClass("tableheaderlink");
				// The queue-name column is never sortable, even when sorting is allowed for it.
				if (!m_objWDQueueInfo.getM_strQueueType().equalsIgnoreCase("F") && objHeaderInfo.isM_bSortAllowed() && !objHeaderInfo.getM_strHeaderTitle().equalsIgnoreCase(WDUtility.GetRSBMessage("QUEUE_NAME", "wdgen"))) {
					commandLink.setStyle("white-space: nowrap;width:100%;cursor:pointer");
					commandLink.setOnclick("SortByField(this," + objHeaderInfo.getM_strOrderBy() + ");");
				} else {
					commandLink.setStyle("white-space: nowrap;width:100%;cursor:default");
				}
				if (objHeaderInfo.isM_bCurrentlySort()) {
					HtmlPanelGroup panel = new HtmlPanelGroup();
					panel.setLayout("block");
					panel.setStyleClass("");
					HtmlPanelGroup pnlGroup = new HtmlPanelGroup();
					pnlGroup.setId("arrow");
					if (m_strSortOrder.equalsIgnoreCase("A")) {
						pnlGroup.setStyleClass("arrowup");
					} else if (m_strSortOrder.equalsIgnoreCase("D")) {
						pnlGroup.setStyleClass("arrowdown");
					}
					panel.getChildren().add(commandLink);
					panel.getChildren().add(pnlGroup);
					childList.add(panel);
				} else {
					childList.add(commandLink);
				}
			}
		}
		// A hidden trailing header cell matches the filler cell that ends every data row.
		HtmlOutputLabel commandLink = new HtmlOutputLabel();
		commandLink.setStyle("visibility:hidden");
		childList.add(commandLink);
		// The last column class takes up the remaining width of the table.
		strColumnClasses.append(",wdwidth100 wdalignleft wlist-last-child");
		// Columns are the headers plus the leading checkbox column plus the trailing filler
		// column. For example, 5 headers give 7 columns. This count must match the number of
		// children added per row.
		htmlGrid.setColumns(iColumnCount + 1 + 1);
		htmlGrid.setColumnClasses(strColumnClasses.toString());
		htmlGrid.setRowClasses(strRowClasses.toString());
		htmlGrid.setCellspacing("0");
		htmlGrid.setCellpadding("0");
		// From here on m_arrHeaderInfo is null. Calling this method again without loading a new
		// header list fails at the size() call above.
		m_arrHeaderInfo.clear();
		m_arrHeaderInfo = null;
		String linkColor = "";
		WDDataRuleInfo objRuleInfo;
		HtmlGraphicImage graphicImage;
		for (int iRowCount = 0; iRowCount < m_arrWorkitemList.size(); iRowCount++) {
			// An empty key builds the row-level data rule. Its change flag and row colour apply to
			// the whole row.
			WDDataRuleInfo objDataRuleInfo = new WDDataRuleInfo(m_hmQVarMappings, m_arrWorkitemList.get(iRowCount), "");
			WDWorkitemBean objWI = m_arrWorkitemList.get(iRowCount);
			objWI.setFrmSearch(m_bSearchFlag);
			// A diverted workitem in the queue with id "0" gets a diverted colour. It gets the "my
			// diverted" colour when the current user did the diverting. The user index must be
			// numeric, or parseInt throws.
			int q_DivrtByUsrId = objWI.getM_iQDivertedByUserId();
			if ("0".equals(m_objWDQueueInfo.getM_strQueueId()) && (q_DivrtByUsrId) > 0) {
				if (q_DivrtByUsrId == Integer.parseInt(getWDSession().getM_objUserInfo().getM_strUserIndex())) {
					linkColor = myDivertedWIColor;
				} else {
					linkColor = divertedWIColor;
				}
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("R")) {
				linkColor = strExitColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("A")) {
				linkColor = strAuditColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("H")) {
				linkColor = holdWIColor;
			} else if ((objWI.getM_strWorkitemState().equalsIgnoreCase("SUSPENDED") || objWI.getM_strWorkitemState().equalsIgnoreCase("3")) && !objWI.getM_strReferredTo().equalsIgnoreCase("")) {
				linkColor = strReferredToColor;
			} else if (objWI.getM_strAssignmentType().equalsIgnoreCase("E") || !objWI.getM_strReferredTo().equalsIgnoreCase("")) {
				linkColor = strReferredByColor;
			} else {
				linkColor = strDefaultColor;
			}
			checkBox = new HtmlSelectBooleanCheckbox();
			graphicImage = new HtmlGraphicImage();
			textData = new HtmlOutputText();
			checkBox.setId("checkBox_" + iRowCount);
			checkBox.setStyle("margin-left:5px");
			// Each row checkbox is told the total row count so the client script can update the
			// select-all state.
			checkBox.setOnclick("CheckBoxClicked(this," + m_arrWorkitemList.size() + ");rowSelector(event);");
			HtmlInputHidden inputHidden = new HtmlInputHidden();
			// The row's own archival mode is kept in a hidden field indexed by row.
			inputHidden.setId("hidArchMode" + iRowCount);
			inputHidden.setValue(objWI.getM_strArchivalMode());
			pnlGroup1 = new HtmlPanelGroup();
			pnlGroup1.getChildren().add(checkBox);
			HtmlOutputLabel checkboxLabel = new HtmlOutputLabel();
			checkboxLabel.setFor("checkBox_" + iRowCount);
			pnlGroup1.getChildren().add(checkboxLabel);
			pnlGroup1.getChildren().add(inputHidden);
			// These hidden labels expose the process name, instance id, activity name and queue id
			// to client script. Their ids follow the pattern inp_<row>_<field>.
			HtmlOutputLabel htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_processName");
			htmlOutputLabel.setValue(objWI.getM_strRouteName());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_processInstanceId");
			htmlOutputLabel.setValue(objWI.getM_strProcessInstanceId());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_activityName");
			htmlOutputLabel.setValue(objWI.getM_strActivityName());
			htmlOutputLabel.setStyle("display:none");
			pnlGroup1.getChildren().add(htmlOutputLabel);
			htmlOutputLabel = new HtmlOutputLabel();
			htmlOutputLabel.setId("inp_" + iRowCount + "_queueId");
			htmlOutputLabel.setValue(objWI.getM_strQueueId());
			htmlOutputLabel.setStyle("display:none");
            pnlGroup1.getChildren().add(htmlOutputLabel);
            childList.add(pnlGroup1);
			String strAllowReassign = "N";
			String instrumentListCallFlag = "Q";
			// Reassignment is allowed when the queue permits it, or always for the queue with id
			// "0".
			if (m_objWDQueueInfo.getM_strAllowReassignment().equalsIgnoreCase("Y") || m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("0")) {
				strAllowReassign = "Y";
			}
			// Flags "3" and "4" pass "S" to the click handler. Every other flag passes "Q".
			if (m_strFlag.equalsIgnoreCase("3") || m_strFlag.equalsIgnoreCase("4")) {
				instrumentListCallFlag = "S";
			}
			for (int iHeaderCount = 0; iHeaderCount < iColumnCount; iHeaderCount++) {
				WDWorkListHeaderInfo objHeaderInfo = (WDWorkListHeaderInfo) hmColumnPosition.get(iHeaderCount);
				String strHeaderName = objHeaderInfo.getM_strSysName();
				if (strHeaderName.equalsIgnoreCase("SeparatorImage")) {
					textData = new HtmlOutputText();
					textData.setValue(".");
					textData.setStyle("display:none;width:0%");
					textData.setStyleClass("wdwidth0border");
					childList.add(textData);
				} else if (strHeaderName.equalsIgnoreCase("WL_PRIORITY")) {
					// Priority level "2" shows no icon, but a hidden text cell is still added so
					// the row keeps its column count. The style class is set twice, and
					// "wdwidth0border" is the one that stays.
					if (objWI.getM_strPriorityLevel().equals("2")) {
						textData = new HtmlOutputText();
						textData.setId("pnlResult_" + iRowCount + "_image");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							textData.setStyleClass("wdrowtextborder");
						} else {
							textData.setStyleClass("wdrowtext");
						}
						textData.setValue(".");
						textData.setStyle("visibility:hidden;width:100%");
						textData.setStyleClass("wdwidth0border");
						childList.add(textData);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "_image");
						commandLink.setStyle("border:0;");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("wdrowtextborder");
						} else {
							commandLink.setStyleClass("wdrowtext");
						}
						if (objWI.getM_strPriorityLevel().equals("1")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-low-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_LOW", "wdgen"));
							childList.add(commandLink);
						} else if (objWI.getM_strPriorityLevel().equals("3")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-high-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_HIGH", "wdgen"));
							childList.add(commandLink);
						} else if (objWI.getM_strPriorityLevel().equals("4")) {
							commandLink.setStyle("border:0;cursor:pointer;");
							commandLink.setStyleClass("oap-icon-very-high-priority tableheaderlink");
							commandLink.setTitle(WDUtility.GetRSBMessage("ALT_PRIORITY_VERYHIGH", "wdgen"));
							childList.add(commandLink);
						} else {
							commandLink = new HtmlOutputLabel();
							commandLink.setStyle("visibility:hidden");
							commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							if (objHeaderInfo.isM_bCurrentlySort()) {
								commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							} else {
								commandLink.setStyleClass("oap-icon-priority tableheaderlink");
							}
							childList.add(commandLink);
						}
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKSTATUS")) {
					// The lock column shows the lock icon only when the lock status is "Y".
					// Otherwise an invisible icon holds the cell.
					if (objWI.getM_strLockStatus().equalsIgnoreCase("Y")) {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "_lockStatus");
						commandLink.setStyle("border:0;");
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						}
						commandLink.setTitle(WDUtility.GetRSBMessage("ALT_LOCKED", "wdgen"));
						childList.add(commandLink);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						commandLink.setId("pnlResult_" + iRowCount + "_lockStatus");
						commandLink.setStyle("visibility:hidden;");
						commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-lock tableheaderlink");
						}
						childList.add(commandLink);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_EXCP_STATUS")) {
					// Only instrument status "E" shows the exception icon. Any other status gets
					// an invisible placeholder.
					if (objWI.getM_strInstrumentStatus().equalsIgnoreCase("E")) {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "excpStatus");
						commandLink.setStyle("border:0;");
						commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						}
						commandLink.setTitle(WDUtility.GetRSBMessage("ALT_IN_EXCEPTION", "wdgen"));
						childList.add(commandLink);
					} else {
						commandLink = new HtmlOutputLabel();
						commandLink.setId("pnlResult_" + iRowCount + "excpStatus");
						commandLink.setStyle("visibility:hidden;");
						commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						if (objHeaderInfo.isM_bCurrentlySort()) {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						} else {
							commandLink.setStyleClass("oap-icon-exception tableheaderlink");
						}
						childList.add(commandLink);
						
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_REGISTRATION_NO")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					registrationNumber.setId("pnlResult_" + iRowCount + "_piName");
					registrationNumber.setValue(objWI.getM_strProcessInstanceId().trim());
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// Style precedence for clickable cells: the data rule colour first, then the
					// assignment link colour, then the link style class. This same order is
					// repeated in every standard column below.
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						// With no click event and no rule colour, the style ends in an empty
						// colour value, and the browser ignores that declaration.
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:");
					}
					registrationNumber.setTitle(objWI.getM_strProcessInstanceId());
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							// The hidden input holds the id suffix of the clickable column. When
							// several columns are clickable, the last one processed in the row
							// wins.
							inpHidden.setValue("_piName");
						}
						// This column passes the bean-level archival mode as the last argument.
						// The other columns pass the workitem's own archival mode. Every value
						// placed in the handler string is escaped, because it sits inside single
						// quotes.
						registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(m_strArchivalMode)+"')");
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						// The hidden option and JSON label ids are 1-based (hidOption1 for row 0),
						// while the component ids above are 0-based.
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_WORKSTEP_NAME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// A dash stands in for an empty value only when the column is clickable, so
					// there is still text to click on.
					if (objWI.getM_strActivityName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strActivityName().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_workstepName");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none ");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					// cursor:pointer is appended after the onclick is set, so every cell in this
					// column shows a pointer, even when the header has no click event.
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_workstepName");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_STATUS")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strStatus().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strStatus().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_status");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_status");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strLockedByUserName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strLockedByUserName().trim(), objWI.getM_strLockedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strLockedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strLockedByUserName().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_lockedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_lockedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_CHECKLIST_STATUS")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strCheckListCompleteFlag().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(objWI.getM_strCheckListCompleteFlag().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_checklistStatus");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_checklistStatus");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_ENTRY_DATE")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					// Database timestamps are converted to the configured date format with "/" as
					// the separator before display.
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strEntryDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_entryDate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_entryDate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_VALID_TILL")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strExpiryDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_expiryDate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_expiryDate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_TURNAROUND_DATETIME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strTurnAroundTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_tat");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_tat");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_LOCKED_DATE")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strLockedTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_lockeddate");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_lockeddate");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_INTRODUCED_ON")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strIntroductionDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_introducedOn");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_introducedOn");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_INTRODUCED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strIntroducedBy().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strIntroducedBy().trim(), objWI.getM_strIntroducedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strIntroducedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strIntroducedBy().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_introducedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_introducedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_ASSIGNED_TO")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strAssignedTo().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strAssignedTo().trim(), objWI.getM_strAssignedToPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strAssignedToPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strAssignedTo().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_assignedTo");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_assignedTo");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_PROCESSED_BY")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strProcessedBy().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else if ("Y".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(WDUtility.getConcatName(objWI.getM_strProcessedBy().trim(), objWI.getM_strProcessedByPersonalName().trim()));
					} else if ("P".equalsIgnoreCase(strShowPersonalName)) {
						registrationNumber.setValue(objWI.getM_strProcessedByPersonalName().trim());
					} else {
						registrationNumber.setValue(objWI.getM_strProcessedBy().trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_processedBy");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_processedBy");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_QUEUE_NAME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					if (objWI.getM_strQueueName().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						// An empty queue name shows a blank space instead of the dash the other
						// columns use.
						registrationNumber.setValue(" ");
					} else {
						registrationNumber.setTitle(objWI.getM_strQueueName());
						// The queue name is cut to 30 characters for display, and the full name
						// stays in the tooltip.
						registrationNumber.setValue(WDUtility.getShortName(objWI.getM_strQueueName(), 30));
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_queueName");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_queueName");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("WL_CREATED_DATE_TIME")) {
					HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
					if (objHeaderInfo.isM_bCurrentlySort()) {
						registrationNumber.setStyleClass("wdrowtextborder");
					} else {
						registrationNumber.setStyleClass("wdrowtext");
					}
					String strValue = WDUtility.dateDBtoLocal(objWI.getM_strCreationDateTime().trim(), strDateFormat, "/");
					if (strValue.equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
						registrationNumber.setValue("-");
					} else {
						registrationNumber.setValue(strValue.trim());
					}
					registrationNumber.setId("pnlResult_" + iRowCount + "_creationDateTime");
					if (objHeaderInfo.isM_bOnClickEvent() && objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!linkColor.equalsIgnoreCase("")) {
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
						} else {
							registrationNumber.setStyleClass("wdrowtext linkstyle");
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
						}
					} else if (objDataRuleInfo.isM_bChangeFlag()) {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
					} else {
						registrationNumber.setStyle("width: 100%;padding-left: 1px;");
					}
					registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
					registrationNumber.setStyle(registrationNumber.getStyle() + "cursor:pointer;");
					if (objHeaderInfo.isM_bOnClickEvent()) {
						if (!bLinkedWIForm) {
							inpHidden.setValue("_creationDateTime");
						}
						HtmlOutputLabel outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidOption" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOptionString());
						outputLabel.setStyle("display:none");
						pnlGroup1 = new HtmlPanelGroup();
						pnlGroup1.getChildren().add(registrationNumber);
						pnlGroup1.getChildren().add(outputLabel);
						outputLabel = new HtmlOutputLabel();
						outputLabel.setId("hidWIJson" + (iRowCount + 1));
						outputLabel.setValue(objWI.getM_strOutputInfoJson());
						outputLabel.setStyle("display:none");
						pnlGroup1.getChildren().add(outputLabel);
						childList.add(pnlGroup1);
					} else {
						childList.add(registrationNumber);
					}
				} else if (strHeaderName.equalsIgnoreCase("QUEUE_VARIABLES")) {
					HashMap hmData = objWI.getM_hmData();
					Set set = hmData.entrySet();
					Iterator iterate = set.iterator();
					HashMap.Entry map = null;
					String key = "";
					String keyValue = "";
					objRuleInfo = null;
					// Digit grouping, lakh format, float precision and number alignment are read
					// from the cabinet configuration. They default to 3, "N", 2 and left.
					String dgGroupSize = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "DigitGroupingSize", "3");
					String dgGroup = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "LakhNumberFormat", "N");
					String dgFloatPrecision = WDCabinetList.getConfValue(m_objWDSession.getM_objCabinetInfo().getM_strCabinetName(), "FloatPrecision", "2");
					HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
					Boolean bNumberAlignment = WDCabinetList.getConfValue(getCabinetName(), "NumberAlignment", "L").equalsIgnoreCase("R");
					// The case-insensitive lookup of process variables is built once per call, on
					// the first queue variable cell, and reused for every row after that.
					if (processVariablesTreeMap == null) {
						processVariablesTreeMap = new TreeMap<String, WDProcessVariablesMapping>(String.CASE_INSENSITIVE_ORDER);
						processVariablesTreeMap.putAll(m_hmProcVarMappings);
					}
					boolean queueVarFound = false;
					while (iterate.hasNext()) {
						map = (HashMap.Entry) iterate.next();
						key = map.getKey().toString();
						keyValue = map.getValue().toString().trim();
						// The workitem's data map is scanned for the entry whose key equals the
						// header title, ignoring case. Only the first match is rendered, and then
						// the loop breaks.
						if (!key.equalsIgnoreCase(objHeaderInfo.getM_strHeaderTitle())) {
							continue;
						}
						objRuleInfo = new WDDataRuleInfo(m_hmQVarMappings, m_arrWorkitemList.get(iRowCount), key);
						// In search flags "3" and "4" with no queue id, the variable type comes
						// from the process variable mapping. Its first two characters are dropped,
						// so a type shorter than two characters throws.
						if ((m_strFlag.equalsIgnoreCase("4") || m_strFlag.equalsIgnoreCase("3")) && m_objWDQueueInfo.getM_strQueueId().equalsIgnoreCase("")) {
							WDProcessVariablesMapping wDProcessVariablesMapping = (WDProcessVariablesMapping) processVariablesTreeMap.get(key);
							if (wDProcessVariablesMapping != null) {
								objRuleInfo.setM_strVarType(wDProcessVariablesMapping.getM_strType().substring(2));
							}
						}
						HtmlOutputLabel registrationNumber = new HtmlOutputLabel();
						String strIsCustomVariable = "Y";
						if (objRuleInfo.getM_strVarType().equals(WFConstants.NG_VAR_DATE)) {
							// The custom class is loaded by reflection and may not exist. Any
							// failure here is swallowed, and strIsCustomVariable then stays "Y".
							try {
								Class custom = Class.forName("com.garlevel.omniflow.CustomClass");
								Object customInstance = custom.newInstance();
								if (customInstance != null) {
									Class[] parameterTypes = new Class[3];
									parameterTypes[0] = Class.forName("java.lang.String"); // Process Name or Queue Name
									parameterTypes[1] = Class.forName("java.lang.String"); // either Q or P (Q-queue, P- process search)
									parameterTypes[2] = Class.forName("java.lang.String"); // QueueVariable Name

									// The search counts as a process search when the process
									// definition id is not empty, "0" or "-1". In that case the
									// route name and "P" are passed; otherwise the queue name and
									// "Q".
									String isSearch = !m_strProcessDefId.equalsIgnoreCase("") && !m_strProcessDefId.equalsIgnoreCase("0") && !m_strProcessDefId.equalsIgnoreCase("-1") ? "processSearch" : "";
									Object[] parameter = new Object[3];
									parameter[0] = isSearch.equalsIgnoreCase("processSearch") ? objWI.getM_strRouteName() : objWI.getM_strQueueName();
									parameter[1] = isSearch.equalsIgnoreCase("processSearch") ? "P" : "Q";
									parameter[2] = objHeaderInfo.getM_strHeaderTitle();
									Method method = custom.getMethod("isTimeZoneLocalizationApplicable", parameterTypes);
									if ((Boolean) method.invoke(customInstance, parameter))
										strIsCustomVariable = "N";
								}
							} catch (Exception exc) {
								// the custom class is optional; failures are ignored
							}
						}
						if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_DATE)) {
							keyValue = WDUtility.dateDBtoLocal(keyValue, m_objWDSession.getM_strDateFormat(), "/");
						} else if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_SHORTDATE)) {
							keyValue = WDUtility.shortdateDBtoLocal(keyValue, m_objWDSession.getM_strDateFormat(), "/");
						} else if (objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_INT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_FLOAT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_LONG)) {
							// Empty numbers are left empty. A non-numeric value makes the
							// BigDecimal constructor throw on the non-lakh path.
							if (!keyValue.equalsIgnoreCase("")) {
								String strText = "";
								// With lakh format "Y", WDUtility.format is used. Otherwise a
								// formatter is built with the configured group size and precision.
								if (dgGroup.equalsIgnoreCase("Y")) {
									strText = WDUtility.format(keyValue, objRuleInfo.getM_strVarType(), dgFloatPrecision, request);
								} else {
									NumberFormat formatter = WDUtility.getNumberFormatter(dgGroupSize, objRuleInfo.getM_strVarType(), dgFloatPrecision, request);
									strText = formatter.format(new BigDecimal(keyValue));
								}
								keyValue = strText;
							}
						} else if (objRuleInfo.getM_strVarType().equalsIgnoreCase(WDCONST.NG_VAR_DURATION)) {
							keyValue = WDUtility.durationDBtoLocal(keyValue);
						} else {
							// For text and other types, the full value goes in the tooltip before
							// it is cut to 30 characters for display.
							registrationNumber.setTitle(keyValue);
							if (keyValue.length() > 30) {
								keyValue = WDUtility.getShortName(keyValue, 30);
							}
						}
						if (objHeaderInfo.isM_bCurrentlySort()) {
							registrationNumber.setStyleClass("wdrowtextborder");
						} else {
							registrationNumber.setStyleClass("wdrowtext");
						}
						// An empty clickable value shows and titles a dash.
						if (keyValue.toString().equalsIgnoreCase("") && objHeaderInfo.isM_bOnClickEvent()) {
							registrationNumber.setValue("-");
							registrationNumber.setTitle("-");
						} else {
							registrationNumber.setValue(keyValue.toString().trim());
						}
						// The column index is part of the id because a row can hold several queue
						// variable cells.
						registrationNumber.setId("pnlResult_" + iRowCount + "_" + iHeaderCount + "_queueVar");

						// When the rule shows an image, the image stands in for the text, and the
						// text label is kept hidden in the same cell.
						if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bChangeFlag() && objRuleInfo.isM_bShowImage()) {
							graphicImage = new HtmlGraphicImage();
							graphicImage.setAlt("");
							graphicImage.setStyle("border:0;width:13px;cursor:pointer;padding-left: 1px;");
							graphicImage.setUrl("/resources/aliasimages/" + objRuleInfo.getM_strColImage());
							graphicImage.setStyleClass("wdrowtextborder");
							registrationNumber.setStyle("visibility:hidden;");
						} else if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bChangeFlag() && !objRuleInfo.isM_bShowImage()) {
							// The colour here comes from the row-level rule, not from the rule for
							// this variable.
							registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
						} else if (objHeaderInfo.isM_bOnClickEvent()) {
							if (!linkColor.equalsIgnoreCase("")) {
								registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px;color:" + linkColor + ";");
							} else {
								registrationNumber.setStyleClass("wdrowtext linkstyle");
								registrationNumber.setStyle("cursor:pointer;width: 100%;padding-left: 1px; text-decoration: none;");
							}
						} else if (objRuleInfo.isM_bChangeFlag() && objRuleInfo.isM_bShowImage()) {
							graphicImage = new HtmlGraphicImage();
							graphicImage.setAlt("");
							graphicImage.setStyle("border:0;width:13px;padding-left: 1px;");
							graphicImage.setUrl("/resources/aliasimages/" + objRuleInfo.getM_strColImage());
							graphicImage.setStyleClass("wdrowtextborder");
							registrationNumber.setStyle("width:0%;visibility:hidden;");
						} else if (objDataRuleInfo.isM_bChangeFlag() && !objRuleInfo.isM_bShowImage()) {
							registrationNumber.setStyle("width: 100%;padding-left: 1px;color:" + objDataRuleInfo.getM_strRowColor() + ";");
						} else if (objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_INT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_FLOAT) || objRuleInfo.getM_strVarType().equals(WDCONST.NG_VAR_LONG)) {
							// Numeric values are right-aligned only when NumberAlignment is
							// configured as "R".
							if (bNumberAlignment)
								registrationNumber.setStyle("width: 100%;padding-left: 1px;text-align:right;float:right");
							else
								registrationNumber.setStyle("width: 100%;padding-left: 1px;");
						} else {
							registrationNumber.setStyle("width: 100%;padding-left: 1px;");
						}

						registrationNumber.setOnclick("WorkitemEventHandler('1','"+escapeJs(strFormName)+"','" + iRowCount + "','WorkitemClick','" + escapeJs(objWI.getOutputJsonHandler(iRowCount, m_strSortOrder, m_strOrderBy, strAllowReassign, instrumentListCallFlag, m_strArchivalMode).toString())+"','"+escapeJs(objWI.getM_strArchivalMode())+"')");
						// The leading semicolon ends any style string that does not already end in
						// one.
						registrationNumber.setStyle(registrationNumber.getStyle() + ";cursor:pointer;");
						if (objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bShowImage()) {
							if (!bLinkedWIForm) {
								inpHidden.setValue("_" + iHeaderCount + "_queueVar");
							}
							HtmlOutputLabel outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidOption" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOptionString());
							outputLabel.setStyle("display:none");
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(graphicImage);
							pnlGroup1.getChildren().add(registrationNumber);
							pnlGroup1.getChildren().add(outputLabel);
							outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidWIJson" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOutputInfoJson());
							outputLabel.setStyle("display:none");
							pnlGroup1.getChildren().add(outputLabel);
							childList.add(pnlGroup1);
						} else if (objHeaderInfo.isM_bOnClickEvent() && !objRuleInfo.isM_bShowImage()) {
							if (!bLinkedWIForm) {
								inpHidden.setValue("_" + iHeaderCount + "_queueVar");
							}
							HtmlOutputLabel outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidOption" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOptionString());
							outputLabel.setStyle("display:none");
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(registrationNumber);
							pnlGroup1.getChildren().add(outputLabel);
							outputLabel = new HtmlOutputLabel();
							outputLabel.setId("hidWIJson" + (iRowCount + 1));
							outputLabel.setValue(objWI.getM_strOutputInfoJson());
							outputLabel.setStyle("display:none");
							pnlGroup1.getChildren().add(outputLabel);
							childList.add(pnlGroup1);
						} else if (!objHeaderInfo.isM_bOnClickEvent() && objRuleInfo.isM_bShowImage()) {
							pnlGroup1 = new HtmlPanelGroup();
							pnlGroup1.getChildren().add(graphicImage);
							pnlGroup1.getChildren().add(registrationNumber);
							childList.add(pnlGroup1);
						} else {
							childList.add(registrationNumber);
						}
						queueVarFound = true;
						break;
					}
					// When the workitem has no value for this variable, a hidden placeholder keeps
					// the row's column count.
					if (!queueVarFound) {
						commandLink = new HtmlOutputLabel();
						commandLink.setStyle("visibility:hidden");
						childList.add(commandLink);
					}
				}
			}
			// The trailing cell's id joins the process instance id and the workitem id, and its
			// value is the row index. This lets a row be looked up by workitem.
			textData = new HtmlOutputText();
			textData.setId(objWI.getM_strProcessInstanceId() + "_" + objWI.getM_strWorkitemID());
			textData.setValue(iRowCount);
			textData.setStyle("visibility:hidden");
			childList.add(textData);
		}
		// The built grid is kept on the bean. The field is transient, so it is not serialized with
		// the view state.
		m_pnlGrid = htmlGrid;
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 */
	private static String escapeJs(String value) {
		// String.valueOf turns null into the text "null" instead of throwing.
		String strValue = String.valueOf(value);
		StringBuilder sb = new StringBuilder(strValue.length() + 16);
		for (int i = 0; i < strValue.length(); i++) {
			char c = strValue.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			// Angle brackets and the ampersand become unicode escapes, so the value cannot close a
			// surrounding script or markup context.
			case '<': sb.append("\\u003C"); break;
			case '>': sb.append("\\u003E"); break;
			case '&': sb.append("\\u0026"); break;
			// U+2028 and U+2029 count as line terminators in older JavaScript and would break a
			// string literal, so they are escaped as well.
			case '\u2028': sb.append("\\u2028"); break;
			case '\u2029': sb.append("\\u2029"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
