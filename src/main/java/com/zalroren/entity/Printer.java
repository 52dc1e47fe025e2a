/*
 * Maps one row of cm_branch_printer, a store printer: kind (receipt, kitchen, label), connection
 * (mode, network address, system printer name), the areas and dish categories it prints for (as
 * comma lists), copies, margins, title, footer and the print options. The @Transient id lists
 * are the split forms of tableArea and disheCategory that the printer screens edit.
 */
package com.zalroren.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 分店打印机
 */
@Entity
@Table(name = "cm_branch_printer")
public class Printer implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by Hibernate's uuid generator on first save; a new printer should be saved with
	 * printerId null.
	 */
	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "printer_id", unique = true, nullable = false, length = 36)
	private String printerId;

	@Column(name = "rest_id", length = 36)
	private String restId;

	/**
	 * A number, while restId is a 36-character string; both are plain columns.
	 */
	@Column(name = "branch_rest_id")
	private Integer branchRestId;

	@Column(name = "name")
	private String name;

	@Column(name = "type")
	private String type;

	@Column(name = "mode")
	private String mode;

	@Column(name = "status")
	private String status;

	/**
	 * ip, netPrintIp and sysName are three independent columns; nothing here clears the others
	 * when one is set.
	 */
	@Column(name = "ip")
	private String ip;

	@Column(name = "net_print_ip")
	private String netPrintIp;

	@Column(name = "sys_name")
	private String sysName;

	/**
	 * template, title and footNote are plain text columns at the default JPA length of 255, stored
	 * as given.
	 */
	@Column(name = "template")
	private String template;

	@Column(name = "title")
	private String title;

	@Column(name = "foot_note")
	private String footNote;

	@Column(name = "foot_img_url")
	private String footImgUrl;

	@Column(name = "notes")
	private String notes;

	/**
	 * A nullable Integer, so an unset copy count reads as null rather than 0 and callers must
	 * handle that before doing arithmetic with it.
	 */
	@Column(name = "print_times")
	private Integer printTimes;

	/**
	 * A second copy count with the same null handling as printTimes.
	 */
	@Column(name = "print_times_recharge")
	private Integer printTimesRecharge;

	/**
	 * Margins are BigDecimal, so values such as 0.5 are kept exactly; this class does not fix
	 * their unit.
	 */
	@Column(name = "margin_up")
	private BigDecimal marginUp;

	@Column(name = "margin_down")
	private BigDecimal marginDown;

	@Column(name = "margin_left")
	private BigDecimal marginLeft;

	@Column(name = "margin_right")
	private BigDecimal marginRight;

	/**
	 * A one-character flag stored next to tableArea; this class neither clears nor checks
	 * tableArea whatever the flag holds.
	 */
	@Column(name = "is_all_area", length = 1)
	private String isAllArea;

	/**
	 * Holds ids joined with commas, up to 2048 characters; the IdList accessors below split and
	 * rebuild it, so an id that itself contains a comma would come back as two ids.
	 */
	@Column(name = "table_area", length = 2048)
	private String tableArea;

	@Column(name = "is_all_dishe", length = 1)
	private String isAllDishe;

	@Column(name = "dishe_category", length = 2048)
	private String disheCategory;

	/**
	 * One-character print option flags, stored as given; nothing here checks their values.
	 */
	@Column(name = "is_one_bill_one_times", length = 1)
	private String isOneBillOneTimes;

	@Column(name = "is_print_call_no", length = 1)
	private String isPrintCallNo;

	@Column(name = "is_print_card_his", length = 1)
	private String isPrintCardHis;

	@Column(name = "is_print_huacai_code", length = 1)
	private String isPrintHuacaiCode;

	@Column(name = "is_use_drawer", length = 1)
	private String isUseDrawer;

	/**
	 * Printer maps create and update times but no createBy or updateBy; callers set both times.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	private Date createTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	private Date updateTime;

	@Transient
	private List<String> tableAreaIdList;

	@Transient
	private List<String> disheCategoryIdList;

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getNetPrintIp() {
		return netPrintIp;
	}

	public void setNetPrintIp(String netPrintIp) {
		this.netPrintIp = netPrintIp;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFootNote() {
		return footNote;
	}

	public void setFootNote(String footNote) {
		this.footNote = footNote;
	}

	public String getFootImgUrl() {
		return footImgUrl;
	}

	public void setFootImgUrl(String footImgUrl) {
		this.footImgUrl = footImgUrl;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getPrintTimes() {
		return printTimes;
	}

	public void setPrintTimes(Integer printTimes) {
		this.printTimes = printTimes;
	}

	public Integer getPrintTimesRecharge() {
		return printTimesRecharge;
	}

	public void setPrintTimesRecharge(Integer printTimesRecharge) {
		this.printTimesRecharge = printTimesRecharge;
	}

	public BigDecimal getMarginUp() {
		return marginUp;
	}

	public void setMarginUp(BigDecimal marginUp) {
		this.marginUp = marginUp;
	}

	public BigDecimal getMarginDown() {
		return marginDown;
	}

	public void setMarginDown(BigDecimal marginDown) {
		this.marginDown = marginDown;
	}

	public BigDecimal getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(BigDecimal marginLeft) {
		this.marginLeft = marginLeft;
	}

	public BigDecimal getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(BigDecimal marginRight) {
		this.marginRight = marginRight;
	}

	public String getIsAllArea() {
		return isAllArea;
	}

	public void setIsAllArea(String isAllArea) {
		this.isAllArea = isAllArea;
	}

	public String getTableArea() {
		return tableArea;
	}

	public void setTableArea(String tableArea) {
		this.tableArea = tableArea;
	}

	public String getIsAllDishe() {
		return isAllDishe;
	}

	public void setIsAllDishe(String isAllDishe) {
		this.isAllDishe = isAllDishe;
	}

	public String getDisheCategory() {
		return disheCategory;
	}

	public void setDisheCategory(String disheCategory) {
		this.disheCategory = disheCategory;
	}

	public String getIsOneBillOneTimes() {
		return isOneBillOneTimes;
	}

	public void setIsOneBillOneTimes(String isOneBillOneTimes) {
		this.isOneBillOneTimes = isOneBillOneTimes;
	}

	public String getIsPrintCallNo() {
		return isPrintCallNo;
	}

	public void setIsPrintCallNo(String isPrintCallNo) {
		this.isPrintCallNo = isPrintCallNo;
	}

	public String getIsPrintCardHis() {
		return isPrintCardHis;
	}

	public void setIsPrintCardHis(String isPrintCardHis) {
		this.isPrintCardHis = isPrintCardHis;
	}

	public String getIsPrintHuacaiCode() {
		return isPrintHuacaiCode;
	}

	public void setIsPrintHuacaiCode(String isPrintHuacaiCode) {
		this.isPrintHuacaiCode = isPrintHuacaiCode;
	}

	public String getIsUseDrawer() {
		return isUseDrawer;
	}

	public void setIsUseDrawer(String isUseDrawer) {
		this.isUseDrawer = isUseDrawer;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public List<String> getTableAreaIdList() {
		// Splits the stored string on each comma: "a1,b2,c3" gives [a1, b2, c3], "a1,,b2" keeps an
		// empty middle entry, a trailing comma as in "a1,b2," is dropped, and an empty tableArea
		// gives a list holding one empty string. Arrays.asList returns a fixed-size list, so add
		// or remove throws UnsupportedOperationException, and set on it does not change tableArea.
		return tableArea == null ? null : Arrays.asList(tableArea.split(","));
	}

	public void setTableAreaIdList(List<String> tableAreaIdList) {
		// Also writes the persisted column, so a list set here is what gets saved: [a1, b2]
		// becomes "a1,b2", an empty list becomes an empty string, and null sets tableArea to null.
		this.tableAreaIdList = tableAreaIdList;
		this.tableArea = tableAreaIdList == null ? null : String.join(",", tableAreaIdList);
	}

	public List<String> getDisheCategoryIdList() {
		// Splits disheCategory the same way as getTableAreaIdList, with the same empty-string,
		// trailing-comma and fixed-size behaviour.
		return disheCategory == null ? null : Arrays.asList(disheCategory.split(","));
	}

	public void setDisheCategoryIdList(List<String> disheCategoryIdList) {
		this.disheCategoryIdList = disheCategoryIdList;
		// Keeps disheCategory in step with the list as setTableAreaIdList does; a joined string
		// longer than the 2048-character column does not fit it.
		this.disheCategory = disheCategoryIdList == null ? null : String.join(",", disheCategoryIdList);
	}
}
