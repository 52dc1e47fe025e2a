/*
 * A value and label pair for a combo box. getValue gives the code that callers save or compare;
 * toString gives the label, which the combo box shows.
 */
package com.zalroren.service.pojo;

public class ComboBoxPO {
	private String value;
	private String name;
	public ComboBoxPO(String value, String name) {
		this.value = value;
		this.name = name;
	}
	public String getValue() {
		return value;
	}
	@Override
	public String toString() {
		return name;
	}
}
