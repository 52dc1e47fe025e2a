/*
 * An installed print service, by name. toString returns the name, so a combo box shows it.
 */
package com.zalroren.service.pojo;

public class PrintServicePO {
	private String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return name;
	}
}
