/*
 * Stores four text fields with no checks; each starts as an empty string, so a getter returns ""
 * rather than null until its setter runs, though a setter given null will store null.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

/**
 * One variant of a process, as the variant list returns it: id, name, code and state.
 */
public class WDVariantInfo implements Serializable {
	private String variantId = "";
	private String variantName = "";
	private String variantCode = "";
	/**
	 * Kept as plain text; no state value is checked or interpreted here.
	 */
	private String variantState = "";

	public String getVariantId() {
		return variantId;
	}

	public void setVariantId(String variantId) {
		this.variantId = variantId;
	}

	public String getVariantName() {
		return variantName;
	}

	public void setVariantName(String variantName) {
		this.variantName = variantName;
	}

	public String getVariantCode() {
		return variantCode;
	}

	public void setVariantCode(String variantCode) {
		this.variantCode = variantCode;
	}

	public String getVariantState() {
		return variantState;
	}

	public void setVariantState(String variantState) {
		this.variantState = variantState;
	}
}
