/*
 * Draws one copy of a member card opening (开卡) or recharge (充值) receipt on a driver printer,
 * with the content of RechargeNetPrinter: the printer's title (else the restaurant name), the
 * card's last digits, time and operator, the card type of a new card, payment type, amounts paid,
 * given, put on the card and the card fee, points earned, the balance (or the amount put on a new
 * card) and points, the receipt kind with the invoice mark, the closing note and "第N联" when the
 * printer prints several copies. The record must be set with setMemberCardRechargeVo.
 */
package com.velvoza.canyin.sharelogic.printer.impl;

import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.velvoza.canyin.sharelogic.pojo.MemberCardRechargeVo;
import com.velvoza.canyin.sharelogic.printer.AbstractPrinter;
import com.velvoza.canyin.sharelogic.printer.PrintParaments;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.apache.commons.lang3.StringUtils;

public class RechargePrinter extends AbstractPrinter implements Printable {

	private MemberCardRechargeVo memberCardRechargeVo;

	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex != 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D gh = (Graphics2D) g;
		gh.setColor(Color.black);
		gh.setStroke(PrintParaments.PAY_BASIC_STROKE);
		try {
			MemberCardRechargeVo vo = memberCardRechargeVo;
			boolean isKaiKa = TrueFalseEnum.TRUE.getCode().equals(vo.getIsKaiKa());
			float[] one = new float[]{1}, two = new float[]{6.2f, 3.8f};
			float y = margin_up.floatValue();
			y = drawCenter(gh, getTitleFont(), y, StringUtils.isNotEmpty(printer.getTitle()) ? printer.getTitle() : vo.getRestName());
			y = drawRow(gh, getTextFont(), y, one, "欢迎您的光临！");
			y = drawRow(gh, getTextFont(), y, one, "会员卡尾号：  " + vo.getCardNo());
			y = drawLine(gh, drawRow(gh, getTextFont(), y, two, "充值时间：" + vo.getRechargeTime(), "操作人：" + vo.getOperator()));
			if (isKaiKa) {
				y = drawRow(gh, getTextFont(), y, one, "卡类型：      " + vo.getMembershipCardType());
			}
			if (StringUtils.isNotEmpty(vo.getPaymentType())) {
				y = drawRow(gh, getTextFont(), y, one, "付款方式：    " + vo.getPaymentType());
			}
			y = drawRow(gh, getTextFont(), y, one, "充值金额：    " + BigDecimalUtil.format(vo.getPaidinCash()));
			if (vo.getGiveCash() != null) {
				y = drawRow(gh, getTextFont(), y, one, "赠送金额：   +" + BigDecimalUtil.format(vo.getGiveCash()));
			}
			if (TrueFalseEnum.FALSE.getCode().equals(vo.getIsKaiKa())) {
				y = drawRow(gh, getTextFont(), y, one, "卡内充入：    " + BigDecimalUtil.format(vo.getRechargeCash()));
			}
			if (isKaiKa) {
				y = drawRow(gh, getTextFont(), y, one, "制卡费：      " + BigDecimalUtil.format(vo.getCashPledge()));
			}
			if (vo.getAddMemberIntegral() != null) {
				y = drawRow(gh, getTextFont(), y, one, "增加积分：     " + BigDecimalUtil.format(vo.getAddMemberIntegral()));
			}
			y = drawLine(gh, y);
			y = drawRow(gh, getTextFont(), y, two, isKaiKa ? "卡内充入：  " + BigDecimalUtil.format(vo.getRechargeCash()) : "余额：  " + BigDecimalUtil.format(vo.getBalance()),
					"积分：  " + BigDecimalUtil.format(vo.getMemberIntegral()));
			y = drawRow(gh, getTextFont(), y, two, isKaiKa ? "开卡小票" : "充值小票", TrueFalseEnum.TRUE.getCode().equals(vo.getIsDrawBill()) ? "已开发票" : "");
			y = drawRow(gh, getTextFont(), y, one, "会员卡个人信息和使用情况来自餐厅，具体解释权归餐厅所有。");
			if (printer.getPrintTimes() > 1) {
				drawCenter(gh, getTextFont(), y, "第" + copyNo + "联");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return PAGE_EXISTS;
	}

	@Override
	public Printable getPrintable() {
		return this;
	}

	public void setMemberCardRechargeVo(MemberCardRechargeVo memberCardRechargeVo) {
		this.memberCardRechargeVo = memberCardRechargeVo;
	}
}
