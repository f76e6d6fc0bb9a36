package com.garlevel.wfdesktop.baseclasses;

import java.io.Serializable;

/**
 * One option of a task template's combo field: its text and its place in the list.
 */
public class WDComboPickListItem implements Serializable
{
	/**
	 * Unlike the string fields in the other beans, name starts as null. orderId starts at 0.
	 */
	private String name;

	private int orderId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
}
