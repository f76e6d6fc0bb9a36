/*
 * Holds ten text fields with plain getters and setters and no checks or conversion; each is null
 * until set, and start and end are kept as strings, so whatever format the filler writes is what
 * the page receives.
 */
package com.garlevel.wfdesktop.components.calender;

import java.io.Serializable;

/**
 * One entry of the calendar display: WDMyCalender and WDCalenderNew fill it from a task or an event and
 * hand the list to the page as JSON (Gson, by field name).
 */
public class WDMyCalenderShow implements Serializable
{
	/**
	 * Because the JSON keys come from the field names, renaming any field here changes the key the
	 * page reads; fields left null are dropped from Gson output unless its builder enables null
	 * serialization.
	 */
	private String title;
	private String subtitle;
	private String start;
	private String end;
	private String color;
	private String event;
	private String eventdata;
	private String priority;
	private String instance;
	private String alldata;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getEvent() {
		return event;
	}

	public void setEvent(String event) {
		this.event = event;
	}

	public String getEventdata() {
		return eventdata;
	}

	public void setEventdata(String eventdata) {
		this.eventdata = eventdata;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getInstance() {
		return instance;
	}

	public void setInstance(String instance) {
		this.instance = instance;
	}

	public String getAlldata() {
		return alldata;
	}

	public void setAlldata(String alldata) {
		this.alldata = alldata;
	}
}
