package com.garlevel.bean;

import java.util.List;

/**
 * What a schedule generator hands back: the rows it built, a status ("success" or "fail"), a
 * message for the user and, on failure, the underlying error text for the developer.
 */
public class ResponseVO<T> {

	/**
	 * Null until setData is called, so callers must check it before iterating.
	 */
	private List<T> data;
	private String status;
	private String message;
	/**
	 * Free text. Nothing here ties it to status.
	 */
	private String devMessage;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDevMessage() {
		return devMessage;
	}

	public void setDevMessage(String devMessage) {
		this.devMessage = devMessage;
	}

}
