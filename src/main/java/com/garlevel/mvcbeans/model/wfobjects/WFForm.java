package com.garlevel.mvcbeans.model.wfobjects;

import com.garlevel.wfdesktop.baseclasses.WDBaseBean;

/**
 * A form reference. A non-empty rule-based index overrides the plain form index.
 */
public class WFForm extends WDBaseBean {
	private String formType;
	/**
	 * Starts as "" so that the override in getFormIndex is off by default.
	 */
	private String ruleBasedFormIndex="";
	private boolean allDeviceForm;
	/**
	 * @return the formType
	 */
	public String getFormType() {
		return formType;
	}

	/**
	 * @param formType
	 *            the formType to set
	 */
	public void setFormType(String formType) {
		this.formType = formType;
	}

	/**
	 * @return the formIndex
	 */
	public String getFormIndex() {
		// The rule-based index wins whenever it is not "". If it was set to null, !"".equals(null)
		// is true, so null is returned even when formIndex is set.
		String actualFormIndex = this.formIndex;
		if(!"".equals(this.ruleBasedFormIndex)){
			actualFormIndex = this.ruleBasedFormIndex;
		}
		return actualFormIndex;
	}

	/**
	 * @param formIndex
	 *            the formIndex to set
	 */
	public void setFormIndex(String formIndex) {
		this.formIndex = formIndex;
	}

	/**
	 * @return the formName
	 */
	public String getFormName() {
		return formName;
	}

	/**
	 * @param formName
	 *            the formName to set
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	/**
	 * @return the lengthFormBuffer
	 */
	public String getLengthFormBuffer() {
		return lengthFormBuffer;
	}

	/**
	 * @param lengthFormBuffer
	 *            the lengthFormBuffer to set
	 */
	public void setLengthFormBuffer(String lengthFormBuffer) {
		this.lengthFormBuffer = lengthFormBuffer;
	}

	
	private String formIndex;
	private String formName;
	private String lengthFormBuffer;
	private String formViewModeForTask;

	/**
	 * @return the formViewModeForTask
	 */
	public String getFormViewModeForTask() {
		return formViewModeForTask;
	}

	/**
	 * @param formViewModeForTask
	 *            the formViewModeForTask to set
	 */
	public void setFormViewModeForTask(String formViewModeForTask) {
		this.formViewModeForTask = formViewModeForTask;
	}

	public String getRuleBasedFormIndex() {
		return ruleBasedFormIndex;
	}

	public void setRuleBasedFormIndex(String ruleBasedFormIndex) {
		this.ruleBasedFormIndex = ruleBasedFormIndex;
	}

	/**
	 * @return the allDeviceForm
	 */
	public boolean isAllDeviceForm() {
		return allDeviceForm;
	}

	/**
	 * @param allDeviceForm the allDeviceForm to set
	 */
	public void setAllDeviceForm(boolean allDeviceForm) {
		this.allDeviceForm = allDeviceForm;
	}
}
