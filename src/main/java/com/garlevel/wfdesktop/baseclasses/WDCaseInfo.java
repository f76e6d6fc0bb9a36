package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * One case-detail entry: a process variable by name, its display name, and (when a case is
 * shown) its value.
 */
public class WDCaseInfo implements Serializable
{
	/**
	 * All three fields start empty, so the getters return "" rather than null until a setter
	 * stores something else.
	 */
	private String varName = "";

	private String varDisplayName = "";

	private String varValue = "";

	public String getVarName() {
		return varName;
	}

	public void setVarName(String varName) {
		this.varName = varName;
	}

	public String getVarDisplayName() {
		return varDisplayName;
	}

	public void setVarDisplayName(String varDisplayName) {
		this.varDisplayName = varDisplayName;
	}

	public String getVarValue() {
		return varValue;
	}

	public void setVarValue(String varValue) {
		this.varValue = varValue;
	}
}
