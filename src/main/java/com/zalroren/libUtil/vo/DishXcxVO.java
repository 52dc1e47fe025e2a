/*
 * Bundles a dish's menu entry with its unit, prices, taste data and on-page layout styling into
 * one value object, exposed only through getters and setters with no logic between them. The
 * object nests: tasteDishXcxVOs holds further instances of this same type, so one dish can carry a
 * list of child entries built from the same fields. Numbers use wrapper types (Integer,
 * BigDecimal), so any unset numeric field reads as null rather than zero, and callers must check
 * before unboxing or doing arithmetic.
 */
package com.zalroren.libUtil.vo;

import java.math.BigDecimal;
import java.util.List;

/**
 * 描述：菜品 跟品 口味
 */
public class DishXcxVO {

    /**
     * Identifier kept apart from dishId and daId; the class never relates them, so callers decide
     * which one a lookup uses.
     */
    private String restDaId;

    /** 菜品名称 */
    private String dishName;

    /** 点击次数 */
    private Integer dishesEstimate;

    /** 品id */
    private String dishId;

    /** 菜品菜单id */
    private String daId;

    /** 菜品单位，单斤 */
    private String duaId;

    /** 单位名称，斤 */
    private String daName;

    /** 价格 */
    private BigDecimal price;

    /** 会员价 */
    private BigDecimal memberPrice;

    /** 所属菜品分类（ID）冗余字段 */
    private String categoryId;

    /**
     * Taste ids and taste names are each held as one string rather than a list; any splitting or
     * pairing between the two is left to callers, and nothing here keeps them the same length.
     */
    private String tasteIdArray;
    private String tasteNameArray;
    private String unitType;

    /** 菜品所在页数 */
    private Integer page;

    /**
     * The four edge styles are strings, so any units travel inside the value and are never parsed
     * or checked here.
     */
    private String styleTop;
    private String styleRight;
    private String styleBottom;
    private String styleLeft;
    /**
     * Padding offsets for the dish block and its taste line are Integer, unlike the two price
     * paddings below, which are String; null means not set.
     */
    private Integer styleTopPad;
    private Integer styleLeftPad;
    private Integer styleTopTastePad;
    private Integer styleLeftTastePad;
    /**
     * Price paddings are kept as strings, so a value set here is passed through unchanged, units
     * included.
     */
    private String styleTopPricePad;
    private String styleLeftPricePad;
    /**
     * Font size for the price text; null when no size has been set.
     */
    private Integer stylePriceFontSize;

    /*页面id*/
    private String pageId;
    /**
     * Image class and image id are independent strings; nothing here ties imgId to the other id
     * fields.
     */
    private String imgClass;
    private String imgId;
    //菜肴套餐标识 1普通菜肴 2主菜 3套餐
    private String dishSetDiv;
    /**
     * Links this entry to a parent by id only; the class never checks that the id matches any
     * other entry.
     */
    private String parentObdId;
    /**
     * Child entries of the same type; may be null or empty, and the getter hands back the stored
     * list itself, so changes made through it show up in this object.
     */
    private List<DishXcxVO> tasteDishXcxVOs;
  

    public String getRestDaId() {
		return restDaId;
	}
	public void setRestDaId(String restDaId) {
		this.restDaId = restDaId;
	}
	public String getDishName() {
        return dishName;
    }

    public void setDishName(String dishName) {
        this.dishName = dishName;
    }

    public Integer getDishesEstimate() {
        return dishesEstimate;
    }

    public void setDishesEstimate(Integer dishesEstimate) {
        this.dishesEstimate = dishesEstimate;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getDaId() {
        return daId;
    }

    public void setDaId(String daId) {
        this.daId = daId;
    }

    public String getDuaId() {
        return duaId;
    }

    public void setDuaId(String duaId) {
        this.duaId = duaId;
    }

    public String getDaName() {
        return daName;
    }

    public void setDaName(String daName) {
        this.daName = daName;
    }



    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(BigDecimal memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public String getImgClass() {
        return imgClass;
    }

    public void setImgClass(String imgClass) {
        this.imgClass = imgClass;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

	/**
	 * The set flag is a String, so compare it with equals against the string codes, since == on
	 * strings tests identity.
	 */
	public String getDishSetDiv() {
		return dishSetDiv;
	}

	public void setDishSetDiv(String dishSetDiv) {
		this.dishSetDiv = dishSetDiv;
	}

	public String getParentObdId() {
		return parentObdId;
	}

	public void setParentObdId(String parentObdId) {
		this.parentObdId = parentObdId;
	}

	public List<DishXcxVO> getTasteDishXcxVOs() {
		return tasteDishXcxVOs;
	}

	public void setTasteDishXcxVOs(List<DishXcxVO> tasteDishXcxVOs) {
		this.tasteDishXcxVOs = tasteDishXcxVOs;
	}


    public String getStyleTop() {
        return styleTop;
    }

    public void setStyleTop(String styleTop) {
        this.styleTop = styleTop;
    }

    public String getStyleRight() {
        return styleRight;
    }

    public void setStyleRight(String styleRight) {
        this.styleRight = styleRight;
    }

    public String getStyleBottom() {
        return styleBottom;
    }

    public void setStyleBottom(String styleBottom) {
        this.styleBottom = styleBottom;
    }

    public String getStyleLeft() {
        return styleLeft;
    }

    public void setStyleLeft(String styleLeft) {
        this.styleLeft = styleLeft;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public Integer getStyleTopPad() {
        return styleTopPad;
    }

    public void setStyleTopPad(Integer styleTopPad) {
        this.styleTopPad = styleTopPad;
    }

    public Integer getStyleLeftPad() {
        return styleLeftPad;
    }

    public void setStyleLeftPad(Integer styleLeftPad) {
        this.styleLeftPad = styleLeftPad;
    }

    public String getUnitType() {
        return unitType;
    }

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    public String getTasteIdArray() {
        return tasteIdArray;
    }

    public void setTasteIdArray(String tasteIdArray) {
        this.tasteIdArray = tasteIdArray;
    }

    public String getTasteNameArray() {
        return tasteNameArray;
    }

    public void setTasteNameArray(String tasteNameArray) {
        this.tasteNameArray = tasteNameArray;
    }

    public Integer getStyleTopTastePad() {
        return styleTopTastePad;
    }

    public void setStyleTopTastePad(Integer styleTopTastePad) {
        this.styleTopTastePad = styleTopTastePad;
    }

    public Integer getStyleLeftTastePad() {
        return styleLeftTastePad;
    }

    public void setStyleLeftTastePad(Integer styleLeftTastePad) {
        this.styleLeftTastePad = styleLeftTastePad;
    }

    public String getStyleTopPricePad() {
        return styleTopPricePad;
    }

    public void setStyleTopPricePad(String styleTopPricePad) {
        this.styleTopPricePad = styleTopPricePad;
    }

    public String getStyleLeftPricePad() {
        return styleLeftPricePad;
    }

    public void setStyleLeftPricePad(String styleLeftPricePad) {
        this.styleLeftPricePad = styleLeftPricePad;
    }

    public Integer getStylePriceFontSize() {
        return stylePriceFontSize;
    }

    public void setStylePriceFontSize(Integer stylePriceFontSize) {
        this.stylePriceFontSize = stylePriceFontSize;
    }
}
