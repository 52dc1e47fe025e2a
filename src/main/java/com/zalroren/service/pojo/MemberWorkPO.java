/*
 * A code and name pair for a combo box (member occupations, server addresses, exception
 * types): the code is what callers read back, the name is what toString shows.
 */
package com.zalroren.service.pojo;

public class MemberWorkPO {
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
	public MemberWorkPO() {
	}
	public MemberWorkPO(String code, String name) {
		this.code = code;
		this.name = name;
	}
	@Override
	public String toString() {
		return name;
	}
}
