/*
 * A member education entry for a combo box: the code that is saved and the name that is
 * shown. toString returns the name.
 */
package com.zalroren.service.pojo;

public class MemberEduPO {
	private String code;
	private String name;
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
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
