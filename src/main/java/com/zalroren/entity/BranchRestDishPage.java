/*
 * Maps one row of cm_branch_rest_dish_page, which describes one page of a store's ordering menu:
 * its background images, style, page number, page type and padding ratios. JPA/Hibernate reads and
 * writes the annotated columns. The @Transient fields live only in memory and are never stored or
 * loaded, so a caller must fill them after loading if the page is to be shown with its dishes or
 * Pad images. The getters and setters do no checking or conversion.
 */
package com.zalroren.entity;

import com.zalroren.libUtil.vo.DishXcxVO;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

@Entity
@Table(name = "cm_branch_rest_dish_page")
public class BranchRestDishPage implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator assigns this 36-character key when the entity is saved, so it is
	 * null on a new instance until then.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "page_id", unique = true, nullable = false, length = 36)
	private String pageId;// 主键

	@Column(name = "rest_id", length = 36)
	private String restId;// 品牌Id

	/**
	 * JPA applies length only to string columns, so this Integer is stored as a plain integer with
	 * no 14-digit limit.
	 */
	@Column(name = "branch_rest_id", length = 14)
	private Integer branchRestId;// 分店shopId

	@Column(name = "bg_img")
	private String bgImg;// 点菜页面 背景图 手机

	/**
	 * This field is transient, so it is null after every load and any value set on it is dropped
	 * when the entity is saved.
	 */
	@Transient
	private String bgImgPad;// 点菜页面 背景图 Pad

	@Column(name = "category_bg_img")
	private String categoryBgImg;// 分类页面 背景图

	@Column(name = "category_bg_img_on")
	private String categoryBgImgOn;// 分类页面 选中时的背景图

	/**
	 * Like bgImgPad, this is kept only in memory and never reaches the table.
	 */
	@Transient
	private String categoryBgImgPad;// 分类页面 背景图Pad

	@Column(name = "style_class", length = 1)
	private String styleClass;// 风格

	@Column(name = "is_category_start", length = 1)
	private String isCategoryStart;// 是否分类首页

	/**
	 * Page numbers start at 0, so the first page is 0, not 1. The type is a nullable Integer, so a
	 * row with no page number comes back as null rather than 0.
	 */
	@Column(name = "page_num")
	private Integer pageNum;// 页码 从0开始

	/**
	 * The type is stored as a string code ("1", "2" or "3"), not as a number, so comparisons must
	 * use string equality.
	 */
	@Column(name = "page_type")
	private String pageType;// 页面类型 1 菜单 2 分类 3套餐

	/**
	 * Both ratios are nullable BigDecimal values with no scale set here, so the column's own
	 * precision decides how many decimals survive a save.
	 */
	@Column(name = "style_top_pad_ratio")
	private BigDecimal styleTopPadRatio;// 上边距比例

	@Column(name = "style_left_pad_ratio")
	private BigDecimal styleLeftPadRatio;// 左边距比例

	/**
	 * Neither the dish list nor its string form is persisted. Nothing in this class keeps the two
	 * in step, so whoever fills one must also fill the other if both are read later.
	 */
	@Transient
	private List<DishXcxVO> dishXcxVOs;

	@Transient
	private String dishXcxVOsStr;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getRestId() {
		return restId;
	}

	public void setRestId(String restId) {
		this.restId = restId;
	}

	public Integer getBranchRestId() {
		return branchRestId;
	}

	public void setBranchRestId(Integer branchRestId) {
		this.branchRestId = branchRestId;
	}

	public String getBgImg() {
		return bgImg;
	}

	public void setBgImg(String bgImg) {
		this.bgImg = bgImg;
	}

	public String getStyleClass() {
		return styleClass;
	}

	public void setStyleClass(String styleClass) {
		this.styleClass = styleClass;
	}

	public String getIsCategoryStart() {
		return isCategoryStart;
	}

	public void setIsCategoryStart(String isCategoryStart) {
		this.isCategoryStart = isCategoryStart;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(Integer pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageType() {
		return pageType;
	}

	public void setPageType(String pageType) {
		this.pageType = pageType;
	}

	public List<DishXcxVO> getDishXcxVOs() {
		return dishXcxVOs;
	}

	public void setDishXcxVOs(List<DishXcxVO> dishXcxVOs) {
		this.dishXcxVOs = dishXcxVOs;
	}

	public String getCategoryBgImg() {
		return categoryBgImg;
	}

	public void setCategoryBgImg(String categoryBgImg) {
		this.categoryBgImg = categoryBgImg;
	}

	public String getBgImgPad() {
		return bgImgPad;
	}

	public void setBgImgPad(String bgImgPad) {
		this.bgImgPad = bgImgPad;
	}

	public String getCategoryBgImgPad() {
		return categoryBgImgPad;
	}

	public void setCategoryBgImgPad(String categoryBgImgPad) {
		this.categoryBgImgPad = categoryBgImgPad;
	}

	public BigDecimal getStyleTopPadRatio() {
		return styleTopPadRatio;
	}

	public void setStyleTopPadRatio(BigDecimal styleTopPadRatio) {
		this.styleTopPadRatio = styleTopPadRatio;
	}

	public BigDecimal getStyleLeftPadRatio() {
		return styleLeftPadRatio;
	}

	public void setStyleLeftPadRatio(BigDecimal styleLeftPadRatio) {
		this.styleLeftPadRatio = styleLeftPadRatio;
	}

	public String getDishXcxVOsStr() {
		return dishXcxVOsStr;
	}

	public void setDishXcxVOsStr(String dishXcxVOsStr) {
		this.dishXcxVOsStr = dishXcxVOsStr;
	}

	public String getCategoryBgImgOn() {
		return categoryBgImgOn;
	}

	public void setCategoryBgImgOn(String categoryBgImgOn) {
		this.categoryBgImgOn = categoryBgImgOn;
	}
}
