package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

/**
 * Serializable holder for a single guest name; the constructor stores its argument as given, so
 * null is kept as null.
 */
public class WDGuestInfo implements Serializable{

	private String strGuestName = "";

	/**
	 * @param strGuestName
	 */
	public WDGuestInfo(String strGuestName) {
		this.strGuestName = strGuestName;
	}
	
	/**
	 * @return the strGuestName
	 */
	public String getStrGuestName() {
		return strGuestName;
	}

	/**
	 * @param strGuestName the strGuestName to set
	 */
	public void setStrGuestName(String strGuestName) {
		this.strGuestName = strGuestName;
	}

}
