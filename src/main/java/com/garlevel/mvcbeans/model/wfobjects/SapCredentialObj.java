/*
 * Serializable bean carrying a host name, user name and password as three strings. They are set
 * and read through plain accessors with no validation or defaults, so each starts as null.
 */
package com.garlevel.mvcbeans.model.wfobjects;

import java.io.Serializable;

public class SapCredentialObj implements Serializable{
	
	private String sapHostName;
	private String sapUserName;
	private String sapPassWord;
	public String getSapHostName() {
		return sapHostName;
	}
	public void setSapHostName(String sapHostName) {
		this.sapHostName = sapHostName;
	}
	public String getSapUserName() {
		return sapUserName;
	}
	public void setSapUserName(String sapUserName) {
		this.sapUserName = sapUserName;
	}
	public String getSapPassWord() {
		return sapPassWord;
	}
	public void setSapPassWord(String sapPassWord) {
		this.sapPassWord = sapPassWord;
	}
	
	
}
