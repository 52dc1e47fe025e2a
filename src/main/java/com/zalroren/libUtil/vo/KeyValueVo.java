/*
 * A generic key with up to three text values, as the cloud sends them: for delivery types key
 * and value are the code and its name; for material stock updates key is the material id, value the
 * stock count, value2 the average price and value3 the update time.
 */
package com.zalroren.libUtil.vo;

public class KeyValueVo {

	private String key;

	private String value;

	private String value2;

	private String value3;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue2() {
		return value2;
	}

	public void setValue2(String value2) {
		this.value2 = value2;
	}

	public String getValue3() {
		return value3;
	}

	public void setValue3(String value3) {
		this.value3 = value3;
	}
}
