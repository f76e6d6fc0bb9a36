/*
 * Serializable holder for a turnaround time, split into day, hour and minute strings plus a
 * calculation flag. Every field starts as an empty string, so each getter returns "" rather than
 * null until set.
 */
package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

public class WDTatInfo implements Serializable
{
	private String wfDays="";
	private String wfHours="";
	private String wfMinutes="";
	private String tatCalFlag="";
	
	public String getWfDays() {
		return wfDays;
	}
	public void setWfDays(String wfDays) {
		this.wfDays = wfDays;
	}
	public String getWfHours() {
		return wfHours;
	}
	public void setWfHours(String wfHours) {
		this.wfHours = wfHours;
	}
	public String getWfMinutes() {
		return wfMinutes;
	}
	public void setWfMinutes(String wfMinutes) {
		this.wfMinutes = wfMinutes;
	}
	public String getTatCalFlag() {
		return tatCalFlag;
	}
	public void setTatCalFlag(String tatCalFlag) {
		this.tatCalFlag = tatCalFlag;
	}
	
	
}
