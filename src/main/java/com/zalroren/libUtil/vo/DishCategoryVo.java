/*
 * Carries one dish category's display data: its sequence id, the menu page it starts on, and two
 * background image strings for the normal and selected states, all through plain accessors with no
 * checks.
 */
package com.zalroren.libUtil.vo;

/**
 * 菜品分类表
 */
public class DishCategoryVo {
	
	/*分类ID*/
	private int seq;
	/*菜单起始页*/
	private int startPageNum;
	/*背景图片*/
	private String bgImg;
	/*选中背景图片*/
	private String bgImgOn;
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getStartPageNum() {
		return startPageNum;
	}
	public void setStartPageNum(int startPageNum) {
		this.startPageNum = startPageNum;
	}
	public String getBgImg() {
		return bgImg;
	}
	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}
	public String getBgImgOn() {
		return bgImgOn;
	}
	public void setBgImgOn(String bgImgOn) {
		this.bgImgOn = bgImgOn;
	}
	
}
