/*
 * Pairs a validity flag with a CAM license name, both set in the only constructor; because there
 * is no no-arg constructor, the false default on isHas is always overwritten at construction.
 */
package com.zalroren.libUtil.vo;

/**
 * 人脸识别许可
 */
public class PermissionVo {
	/** 是否有效 */
	private boolean isHas = false;

	/** CAM许可 */
	private String camName;

	public PermissionVo(boolean isHas, String camName) {
		this.isHas = isHas;
		this.camName = camName;
	}

	public boolean isHas() {
		return isHas;
	}

	public void setHas(boolean isHas) {
		this.isHas = isHas;
	}

	public String getCamName() {
		return camName;
	}

	public void setCamName(String camName) {
		this.camName = camName;
	}
}
