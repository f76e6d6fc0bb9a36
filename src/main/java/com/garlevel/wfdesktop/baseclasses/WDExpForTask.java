/*
 * Describes one exception type's trigger settings on a task as four trigger flags, view, vr, va
 * and vc, each paired with a disabled flag. A new instance starts with every trigger off and every
 * flag disabled. The type id and name stay null until set.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDExpForTask  implements Serializable
{
	/**
	 * Null until setExpTypeId is called, since the class has only the default constructor.
	 */
	private String expTypeId;
	
	private String expTypeName;
	
	private boolean viewTrigFlag=false;
	
	/**
	 * Each ...Disabled flag is set separately from its trigger flag, and no setter here changes
	 * both, so enabling a control and setting its value are two calls.
	 */
	private boolean viewTrigFlagDisabled=true;
	
	private boolean vrTrigFlag=false;
	
	private boolean vrTrigFlagDisabled=true;
	
	private boolean vaTrigFlag=false;
	
	private boolean vaTrigFlagDisabled=true;
	
	private boolean vcTrigFlag=false;
	
	private boolean vcTrigFlagDisabled=true;

	public String getExpTypeId() {
		return expTypeId;
	}

	public void setExpTypeId(String expTypeId) {
		this.expTypeId = expTypeId;
	}

	public String getExpTypeName() {
		return expTypeName;
	}

	public void setExpTypeName(String expTypeName) {
		this.expTypeName = expTypeName;
	}

	public boolean isViewTrigFlag() {
		return viewTrigFlag;
	}

	public void setViewTrigFlag(boolean viewTrigFlag) {
		this.viewTrigFlag = viewTrigFlag;
	}

	public boolean isVrTrigFlag() {
		return vrTrigFlag;
	}

	public void setVrTrigFlag(boolean vrTrigFlag) {
		this.vrTrigFlag = vrTrigFlag;
	}

	public boolean isVaTrigFlag() {
		return vaTrigFlag;
	}

	public void setVaTrigFlag(boolean vaTrigFlag) {
		this.vaTrigFlag = vaTrigFlag;
	}

	public boolean isVcTrigFlag() {
		return vcTrigFlag;
	}

	public void setVcTrigFlag(boolean vcTrigFlag) {
		this.vcTrigFlag = vcTrigFlag;
	}

	public boolean isViewTrigFlagDisabled() {
		return viewTrigFlagDisabled;
	}

	public void setViewTrigFlagDisabled(boolean viewTrigFlagDisabled) {
		this.viewTrigFlagDisabled = viewTrigFlagDisabled;
	}

	public boolean isVrTrigFlagDisabled() {
		return vrTrigFlagDisabled;
	}

	public void setVrTrigFlagDisabled(boolean vrTrigFlagDisabled) {
		this.vrTrigFlagDisabled = vrTrigFlagDisabled;
	}

	public boolean isVaTrigFlagDisabled() {
		return vaTrigFlagDisabled;
	}

	public void setVaTrigFlagDisabled(boolean vaTrigFlagDisabled) {
		this.vaTrigFlagDisabled = vaTrigFlagDisabled;
	}

	public boolean isVcTrigFlagDisabled() {
		return vcTrigFlagDisabled;
	}

	public void setVcTrigFlagDisabled(boolean vcTrigFlagDisabled) {
		this.vcTrigFlagDisabled = vcTrigFlagDisabled;
	}
	
}
