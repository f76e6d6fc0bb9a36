package com.garlevel.wfdesktop.components.workitemlist;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;
import com.garlevel.wfdesktop.baseclasses.WDQueueInfo;
import com.garlevel.wfdesktop.baseclasses.WDRuleMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableInfo;
import com.garlevel.wfdesktop.baseclasses.WDVariableMappingInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkListHeaderInfo;
import com.garlevel.wfdesktop.baseclasses.WDWorkitemBean;
import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDCallStatus;
import com.garlevel.wfdesktop.util.WDUtility;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * View-scoped JSF bean holding one work list view's state: the loaded workitems, paging and sort
 * settings, and the queue variable mappings parsed from the server response.
 */
@ManagedBean
@ViewScoped
public class WDWorkitemList extends WDBaseBean implements Serializable {

	private WDSession m_objWDSession;
	private ArrayList<WDWorkitemBean> m_arrWorkitemList;
	private WDQueueInfo m_objWDQueueInfo = new WDQueueInfo();
	private String 								m_strInit 					= "";
	private String 								m_strFilterString 			= "";
	private String 								m_strBatchSize 				= "";
	private String 								m_strOrderBy 				= "";
	private String 								m_strSortOrder 				= "";
	private String 								m_strProcessAlias 			= "";
	private String 								m_strProcessDefId 			= "";
	private String 								m_strLastWIName 			= "";
	private String 								m_strLastWIId 				= "";
	private String 								m_strErrorMsg 				= "";
	private boolean 							m_bError 					= false;
	private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
	private LinkedHashMap<String, WDVariableMappingInfo> m_hmQVarMappingsOrderBy  = new LinkedHashMap<String, WDVariableMappingInfo>();
	private String m_strLastModifiedOn = "";
	private LinkedHashMap<String, WDVariableInfo> m_hmWlConfigMappings = new LinkedHashMap<String, WDVariableInfo>();

	/**
	 * Rebuilds all three mapping tables from a variable-mapping response. They are reset before
	 * the status check, so a failed call leaves them empty rather than keeping the previous
	 * queue's mappings.
	 */
	public void ParseXML_GetVariableMapping(String strOutXML, boolean bCache) throws ParsingException, IOException {
		Builder builder = new Builder();
        WDCallStatus objStatus  = new WDCallStatus();
        // The call status is read from the same XML, and its main code decides whether any
        // mappings are filled in.
        objStatus.populateCallStatus(strOutXML);
		Document document = builder.build (new StringReader(strOutXML));
		Element rootElem = document.getRootElement();
		// The two mapping maps are given new instances, while the config map is cleared in place.
		// Anything still holding the old mapping maps keeps the old data.
		m_hmQVarMappings = new LinkedHashMap<String, WDVariableMappingInfo>();
		m_hmQVarMappingsOrderBy  = new LinkedHashMap<String, WDVariableMappingInfo>();
		m_hmWlConfigMappings.clear();
		if(objStatus.getM_iMainCode() == 0){
			Element varList = rootElem.getFirstChildElement("VarList");
			Elements var = varList.getChildElements("Var");
			Element other = null; 
			Elements rule = null;
			WDVariableMappingInfo objWDVariableMappingInfo = null;
			for (int iVarCount = 0; iVarCount < var.size(); iVarCount++) {
				objWDVariableMappingInfo = new WDVariableMappingInfo();
				objWDVariableMappingInfo.setM_strAlias(WDUtility.getValueFromTag(var.get(iVarCount), "Alias"));
				objWDVariableMappingInfo.setM_strParamName(WDUtility.getValueFromTag(var.get(iVarCount), "Param1"));
				objWDVariableMappingInfo.setM_strQueueId(WDUtility.getValueFromTag(var.get(iVarCount),"QueueID"));
				objWDVariableMappingInfo.setM_strReturnVal(WDUtility.getValueFromTag(var.get(iVarCount), "Return"));
				objWDVariableMappingInfo.setM_strType(WDUtility.getValueFromTag(var.get(iVarCount), "Type"));
				objWDVariableMappingInfo.setM_strOrderBy(WDUtility.getValueFromTag(var.get(iVarCount), "OrderBy"));
				objWDVariableMappingInfo.setM_strDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount), "DisplayFlag"));
				// The flag is true only for "Y" in either case. Any other value, including an
				// empty tag, gives false. SortFlag and SearchFlag follow the same rule.
				objWDVariableMappingInfo.setM_bDisplayFlag(WDUtility.getValueFromTag(var.get(iVarCount), "DisplayFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strSortFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SortFlag"));
				objWDVariableMappingInfo.setM_bSortFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SortFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SearchFlag"));
				objWDVariableMappingInfo.setM_bSearchFlag(WDUtility.getValueFromTag(var.get(iVarCount), "SearchFlag").equalsIgnoreCase("Y"));
				objWDVariableMappingInfo.setM_strLocalizedName(WDUtility.getValueFromTag(var.get(iVarCount), "EntityName"));
				// Localized display is switched on only in "WD" mode. In other modes the default
				// of the mapping object is left as it is.
				if("WD".equalsIgnoreCase(getM_strCompInputWLMode())){
					objWDVariableMappingInfo.setM_bShowLocalized(true);
				}
				
				ArrayList<WDRuleMappingInfo> arrRuleMappingInfo = new ArrayList<WDRuleMappingInfo>();
				
				// AliasRule is optional on a Var. When it is absent, the rules, Other block and
				// map entries below are all skipped.
				Element aliasRule = var.get(iVarCount).getFirstChildElement("AliasRule");
				if(aliasRule!=null)
				{
					Element rules = aliasRule.getFirstChildElement("Rules");
					if(rules.getChildElements("Rule") != null)
					{
						rule = rules.getChildElements("Rule");
						for (int iRuleCount = 0; iRuleCount < rule.size(); iRuleCount++) {
							WDRuleMappingInfo objDRuleMappingInfo = new WDRuleMappingInfo();
							objDRuleMappingInfo.setM_strRelationOption1(WDUtility.getValueFromTag(rule.get(iRuleCount), "RelOp1"));
							objDRuleMappingInfo.setM_strRelationOption2(WDUtility.getValueFromTag(rule.get(iRuleCount), "RelOp2"));
							objDRuleMappingInfo.setM_strOpr1(WDUtility.getValueFromTag(rule.get(iRuleCount), "Opr1"));
							objDRuleMappingInfo.setM_strOpr2(WDUtility.getValueFromTag(rule.get(iRuleCount), "Opr2"));
							objDRuleMappingInfo.setM_strValue1(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value1"));
							objDRuleMappingInfo.setM_strValue2(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value2"));
							objDRuleMappingInfo.setM_strValue3(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value3"));
							objDRuleMappingInfo.setM_strValue4(WDUtility.getValueFromTag(rule.get(iRuleCount), "Value4"));
							objDRuleMappingInfo.setM_strJoinCond(WDUtility.getValueFromTag(rule.get(iRuleCount), "JoinCondition"));
							objDRuleMappingInfo.setM_strDisplayType(WDUtility.getValueFromTag(rule.get(iRuleCount), "DisplayType"));
							objDRuleMappingInfo.setM_strDisplayValue(WDUtility.getValueFromTag(rule.get(iRuleCount), "DisplayValue"));
							String param2Type = WDUtility.getValueFromTag(rule.get(iRuleCount), "Param2Type");
							// A rule with no Param2Type defaults its value type to "D", and
							// Param4Type below does the same.
							objDRuleMappingInfo.setStrValueType(param2Type.equals("")?"D":param2Type);
							String param4Type = WDUtility.getValueFromTag(rule.get(iRuleCount), "Param4Type");
							objDRuleMappingInfo.setStrValueType1(param4Type.equals("")?"D":param4Type);
							arrRuleMappingInfo.add(objDRuleMappingInfo);
						}
					}
					// When Other is present, its DisplayType and DisplayValue are set on the
					// variable itself rather than on a rule, so it acts as the fallback display
					// for the variable.
					if(rules.getFirstChildElement("Other")!=null)
					{
						other = rules.getFirstChildElement("Other");
						objWDVariableMappingInfo.setM_strDisplayType(other.getFirstChildElement("DisplayType").getValue());
						objWDVariableMappingInfo.setM_strDisplayValue(other.getFirstChildElement("DisplayValue").getValue());
					}
					objWDVariableMappingInfo.setM_arrWDRuleMappingInfo(arrRuleMappingInfo);
					// Only Var entries that carry an AliasRule are stored, so a Var without one is
					// parsed and then dropped. If two entries share an alias, the later one
					// replaces the earlier.
					m_hmQVarMappings.put(objWDVariableMappingInfo.getM_strAlias(), objWDVariableMappingInfo);
					// This map is keyed by the OrderBy value, so it finds the mapping for a sort
					// column. Entries with the same OrderBy, including empty ones, overwrite each
					// other and the last one wins.
					m_hmQVarMappingsOrderBy.put(objWDVariableMappingInfo.getM_strOrderBy(), objWDVariableMappingInfo);
				}
			}
			// WorkListConfigFields is optional. Without it the config map stays empty after the
			// clear above.
			Element wlConfigFields = rootElem.getFirstChildElement("WorkListConfigFields");
			if(wlConfigFields != null){
			 Elements variable = wlConfigFields.getChildElements("Variable");
			 WDVariableInfo tempWDVariableInfo = null;
			 for (int iVarCount = 0; iVarCount < variable.size(); iVarCount++) {
				tempWDVariableInfo = new WDVariableInfo();
				tempWDVariableInfo.setM_strVarId(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableId"));
				tempWDVariableInfo.setM_strType(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableType"));
				tempWDVariableInfo.setM_strName(WDUtility.getValueFromTag(variable.get(iVarCount), "VariableName"));
				tempWDVariableInfo.setM_strDisplayName(WDUtility.getValueFromTag(variable.get(iVarCount), "DisplayName"));
				// The key joins name and type with an underscore. For example, VariableName
				// "Amount" and VariableType "8" give "Amount_8", so the same name with different
				// types is kept as separate entries.
				m_hmWlConfigMappings.put(tempWDVariableInfo.getM_strName()+"_"+tempWDVariableInfo.getM_strType(),tempWDVariableInfo);
			 }
			}
			// The raw response is cached only when caching is requested and a last-modified stamp
			// is already known. The cache file is per queue id.
			if(bCache && !"".equals(m_strLastModifiedOn)){
				writeCacheFile("VariableMapping.log",strOutXML,m_objWDQueueInfo.getM_strQueueId());
			}
			
		}else if(objStatus.getM_iMainCode() > 0 && objStatus.getM_iMainCode() != 18){
		}
	}
	
	public void setM_strInit(String m_strInit) {
		this.m_strInit = m_strInit;
	}

	public WDSession getM_objWDSession() {
		return m_objWDSession;
	}

	public void setM_objWDSession(WDSession m_objWDSession) {
		this.m_objWDSession = m_objWDSession;
	}

	public String getM_strFilterString() {
		return m_strFilterString;
	}

	public void setM_strFilterString(String m_strFilterString) {
		this.m_strFilterString = m_strFilterString;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strOrderBy() {
		return m_strOrderBy;
	}

	public void setM_strOrderBy(String m_strOrderBy) {
		this.m_strOrderBy = m_strOrderBy;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strProcessAlias() {
		return m_strProcessAlias;
	}

	public void setM_strProcessAlias(String m_strProcessAlias) {
		this.m_strProcessAlias = m_strProcessAlias;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public String getM_strLastWIName() {
		return m_strLastWIName;
	}

	public void setM_strLastWIName(String m_strLastWIName) {
		this.m_strLastWIName = m_strLastWIName;
	}

	public String getM_strLastWIId() {
		return m_strLastWIId;
	}

	public void setM_strLastWIId(String m_strLastWIId) {
		this.m_strLastWIId = m_strLastWIId;
	}


	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	public boolean isM_bError() {
		return m_bError;
	}

	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}

	public ArrayList<WDWorkitemBean> getM_arrWorkitemList() {
		return m_arrWorkitemList;
	}

	public void setM_arrWorkitemList(ArrayList<WDWorkitemBean> m_arrWorkitemList) {
		this.m_arrWorkitemList = m_arrWorkitemList;
	}
	
	/**
	 * Builds a header entry named "SeparatorImage" with no other fields set, used as the separator
	 * column in the list header.
	 */
	public WDWorkListHeaderInfo setHeaderTitleForSepImage(){
		WDWorkListHeaderInfo objDWorkListHeaderInfo = new WDWorkListHeaderInfo();
		objDWorkListHeaderInfo.setM_strSysName("SeparatorImage");
		return objDWorkListHeaderInfo;
		
	}
}
