/*
 * Session-scoped JSF bean in which each instance describes one variable condition row of a purge
 * query. A row holds a variable name and type, up to two operator/value pairs with display values,
 * a join condition, optional parentheses and a list of operator choices. WDCreateAdvQueryTable
 * builds a new row from a variable name and resolves its type by searching the given system and
 * process variable lists. WDSetAdvQueryTable then fills that row's operator choices from the type
 * and appends the row to this bean's m_vectAdvQueryTable. The table belongs to the bean instance,
 * so rows accumulate across calls until the list is replaced through its setter.
 */
package com.garlevel.wfdesktop.baseclasses;

import com.garlevel.wfdesktop.session.WDSession;
import com.garlevel.wfdesktop.util.WDUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.model.SelectItem;

@ManagedBean
@SessionScoped
public class WDPurgeVariable implements Serializable {

	private WDSession m_objSession;
	private String m_strVarName;
	private String m_strVarID;
	private String m_strVarType;
	private String m_strVarValue = "";
	private String m_strVarValue1 = "";
	private String m_strVarDisplayValue;
	private String m_strVarDisplayValue1 = "";
	private String m_strOperator = "";
	private String m_strOperator1 = "";
	private String m_strJoinCondition = "";
	private String m_strOpenParaenthesis = "";
	private String m_strCloseParaenthesis = "";
	// Selection list of Operator
	private ArrayList m_vectOperator;
	/**
	 * Rows from WDCreateAdvQueryTable are appended here, and each element is a separate
	 * WDPurgeVariable instance.
	 */
	private ArrayList m_vectAdvQueryTable = new ArrayList();
	private int m_iLength;
	/**
	 * Defaults to true. WDCreateAdvQueryTable sets it to false on a new row only when the join
	 * condition argument is "N", in any case.
	 */
	private boolean m_bJointCondition = true;

	public String getM_strVarName() {
		return m_strVarName;
	}

	public void setM_strVarName(String m_strVarName) {
		this.m_strVarName = m_strVarName;
	}

	public String getM_strVarID() {
		return m_strVarID;
	}

	public void setM_strVarID(String m_strVarID) {
		this.m_strVarID = m_strVarID;
	}

	public String getM_strVarType() {
		return m_strVarType;
	}

	public void setM_strVarType(String m_strVarType) {
		this.m_strVarType = m_strVarType;
	}

	public String getM_strVarValue() {
		return m_strVarValue;
	}

	public void setM_strVarValue(String m_strVarValue) {
		this.m_strVarValue = m_strVarValue;
	}

	public String getM_strVarDisplayValue() {
		return m_strVarDisplayValue;
	}

	public void setM_strVarDisplayValue(String m_strVarDisplayValue) {
		this.m_strVarDisplayValue = m_strVarDisplayValue;
	}

	public String getM_strOperator() {
		return m_strOperator;
	}

	public void setM_strOperator(String m_strOperator) {
		this.m_strOperator = m_strOperator;
	}

	public String getM_strJoinCondition() {
		return m_strJoinCondition;
	}

	public void setM_strJoinCondition(String m_strJoinCondition) {
		this.m_strJoinCondition = m_strJoinCondition;
	}

	public int getM_iLength() {
		return m_iLength;
	}

	public void setM_iLength(int m_iLength) {
		this.m_iLength = m_iLength;
	}

	public WDSession getM_objSession() {
		return m_objSession;
	}

	public void setM_objSession(WDSession m_objSession) {
		this.m_objSession = m_objSession;
	}

	public ArrayList getM_vectOperator() {
		return m_vectOperator;
	}

	public void setM_vectOperator(ArrayList m_vectOperator) {
		this.m_vectOperator = m_vectOperator;
	}

	/**
	 * Builds one new row for strVarName, appends it to this bean's table and returns the same list
	 * object that the getter exposes. With a null name nothing is added and the current table is
	 * returned. Whenever the name is non-null, jointCondition must be non-null, and every element
	 * of both lists must be a WDPurgeVariable with a non-null name.
	 */
	public ArrayList WDCreateAdvQueryTable(WDSession objSession, String strVarName, List sysVarList,
			List processVarList, String jointCondition) {

		WDPurgeVariable purgevar = new WDPurgeVariable();

		if (m_vectAdvQueryTable == null) {
			m_vectAdvQueryTable = new ArrayList();
		}
		String strVarType = "";
		if (strVarName != null) {
			purgevar.setM_strVarName(strVarName);
			purgevar.setM_vectOperator(new ArrayList());

			if (jointCondition.equalsIgnoreCase("N"))
				purgevar.setM_bJointCondition(false);
			else
				purgevar.setM_bJointCondition(true);

			// The first matching system variable sets the type. The process list is searched
			// afterwards, so a match there overrides it. If neither list holds the name, the type
			// stays "" and the row gets the comparison operators rather than LIKE.
			for (int i = 0; i < sysVarList.size(); i++) {
				if (((WDPurgeVariable) sysVarList.get(i)).getM_strVarName().equals(strVarName)) {
					strVarType = ((WDPurgeVariable) sysVarList.get(i)).getM_strVarType();
					break;
				}
			}

			if (processVarList.size() > 0) {
				for (int i = 0; i < processVarList.size(); i++) {
					if (((WDPurgeVariable) processVarList.get(i)).getM_strVarName().equals(strVarName)) {
						strVarType = ((WDPurgeVariable) processVarList.get(i)).getM_strVarType();
						break;
					}
				}
			}

			purgevar.setM_strVarType(strVarType);

			WDSetAdvQueryTable(purgevar);
			return m_vectAdvQueryTable;
		}

		return m_vectAdvQueryTable;
	}

	/**
	 * Fills objProcVar's operator choices and appends the row to this bean's table; the row's type
	 * must be non-null. Every row gets codes 3 and 4 (equal, not equal). A type containing the
	 * text "10" adds only 7 (like), and any other type adds 1, 2, 5 and 6 (less, less-or-equal,
	 * greater, greater-or-equal). For example, type "10" gives codes 3, 4, 7, and type "" gives 3,
	 * 4, 1, 2, 5, 6.
	 */
	public void WDSetAdvQueryTable(WDPurgeVariable objProcVar) {
		if (m_vectAdvQueryTable == null)
			m_vectAdvQueryTable = new ArrayList();

		// Variable Operator SeletionList Add Operation
		objProcVar.setM_vectOperator(new ArrayList());
		objProcVar.m_vectOperator.add(new SelectItem(String.valueOf(3), WDUtility.GetRSBMessage("OP_EQUALTO", "WDGEN")));
		objProcVar.m_vectOperator
				.add(new SelectItem(String.valueOf(4), WDUtility.GetRSBMessage("OP_NOT_EQUALTO", "WDGEN")));
		if (objProcVar.getM_strVarType().contains(String.valueOf(10))) {
			objProcVar.m_vectOperator
					.add(new SelectItem(String.valueOf(7), WDUtility.GetRSBMessage("OP_LIKE", "WDGEN")));
		} else {
			objProcVar.m_vectOperator
					.add(new SelectItem(String.valueOf(1), WDUtility.GetRSBMessage("OP_LESSTHAN", "WDGEN")));
			objProcVar.m_vectOperator
					.add(new SelectItem(String.valueOf(2), WDUtility.GetRSBMessage("OP_LESSTHAN_EQUALTO", "WDGEN")));
			objProcVar.m_vectOperator
					.add(new SelectItem(String.valueOf(5), WDUtility.GetRSBMessage("OP_GREATERTHAN", "WDGEN")));
			objProcVar.m_vectOperator
					.add(new SelectItem(String.valueOf(6), WDUtility.GetRSBMessage("OP_GREATERTHAN_EQUALTO", "WDGEN")));
		}
		m_vectAdvQueryTable.add(objProcVar);
	}

	public ArrayList getM_vectAdvQueryTable() {
		return m_vectAdvQueryTable;
	}

	public void setM_vectAdvQueryTable(ArrayList m_vectAdvQueryTable) {
		this.m_vectAdvQueryTable = m_vectAdvQueryTable;
	}

	public String getM_strOpenParaenthesis() {
		return m_strOpenParaenthesis;
	}

	public void setM_strOpenParaenthesis(String m_strOpenParaenthesis) {
		this.m_strOpenParaenthesis = m_strOpenParaenthesis;
	}

	public String getM_strCloseParaenthesis() {
		return m_strCloseParaenthesis;
	}

	public void setM_strCloseParaenthesis(String m_strCloseParaenthesis) {
		this.m_strCloseParaenthesis = m_strCloseParaenthesis;
	}

	public boolean isM_bJointCondition() {
		return m_bJointCondition;
	}

	public void setM_bJointCondition(boolean m_bJointCondition) {
		this.m_bJointCondition = m_bJointCondition;
	}

	/**
	 * @return the m_strVarValue1
	 */
	public String getM_strVarValue1() {
		return m_strVarValue1;
	}

	/**
	 * @param m_strVarValue1 the m_strVarValue1 to set
	 */
	public void setM_strVarValue1(String m_strVarValue1) {
		this.m_strVarValue1 = m_strVarValue1;
	}

	/**
	 * @return the m_strOperator1
	 */
	public String getM_strOperator1() {
		return m_strOperator1;
	}

	/**
	 * @param m_strOperator1 the m_strOperator1 to set
	 */
	public void setM_strOperator1(String m_strOperator1) {
		this.m_strOperator1 = m_strOperator1;
	}

	public String getM_strVarDisplayValue1() {
		return m_strVarDisplayValue1;
	}

	public void setM_strVarDisplayValue1(String m_strVarDisplayValue1) {
		this.m_strVarDisplayValue1 = m_strVarDisplayValue1;
	}

}
