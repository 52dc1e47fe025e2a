/*
 * Builds a sales statistics slip that lists either dishes or dish categories, depending on whether
 * the sales object's type equals the DISHE code. One layout serves all paper widths: a centered
 * title, two blank rows, header rows split 3 to 7, then an optional numbered table between two
 * ruled lines, and a page cut. The sales object must be set before printing.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DisheSalesTypeEnum;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesVo;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * @title : 菜肴销售明细或类别销售明细打印
 * 
 */
public class DisheSalesNetPrinter extends AbstractNetPrinter {

	private DisheSalesVo disheSalesVo;

	public DisheSalesNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	@Override
	public List<Printable> contents58() {
		List<Printable> list = new ArrayList<Printable>();
		String title = "";
		// StringUtils.equals is null-safe, so a null sales type yields the category report instead
		// of failing.
		if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {// 菜肴销售统计明细
			title = "菜肴销售统计明细";
		} else {
			title = "菜肴分类销售统计明细";// 菜肴类别统计明细
		}
		String row1col1 = "统计开始时间:";
		String row1col2 = disheSalesVo.getStartTime();
		String row2col1 = "统计结束时间:";
		String row2col2 = disheSalesVo.getEndTime();
		String row3col1 = "操作人:";
		String row3col2 = disheSalesVo.getOperator();
		String row4col1 = "操作时间:";
		String row4col2 = disheSalesVo.getOperationTime();
		String row5col1 = "菜类名称:";
		String row5col2 = "";
		// A null or empty category name leaves the value column blank instead of printing null.
		if (StringUtils.isNotEmpty(disheSalesVo.getCategoryName())) {
			row5col2 = disheSalesVo.getCategoryName();
		}

		list.add(new Section(title, new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center));
		list.add(new BlankRow());

		list.add(new BlankRow());

		list.add(new WeightSection(new String[] { row1col1, row1col2 }, new float[] { 3f, 7f }));
		list.add(new WeightSection(new String[] { row2col1, row2col2 }, new float[] { 3f, 7f }));
		list.add(new WeightSection(new String[] { row3col1, row3col2 }, new float[] { 3f, 7f }));
		list.add(new WeightSection(new String[] { row4col1, row4col2 }, new float[] { 3f, 7f }));
		// The category-name row appears only on dish reports.
		if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {
			list.add(new WeightSection(new String[] { row5col1, row5col2 }, new float[] { 3f, 7f }));
		}

		List<DisheSalesDetailVo> disheSalesDetailVos = disheSalesVo.getDisheSalesDetailVos();
		// With a null or empty detail list the header rows still print, but the table heading, its
		// rows and both rules are skipped.
		if (disheSalesDetailVos != null && !disheSalesDetailVos.isEmpty()) {
			String column1 =  "序号";
			String column2 = "";
			if (StringUtils.equals(disheSalesVo.getSalesType(), DisheSalesTypeEnum.DISHE.getCode())) {
				column2 = "菜肴";
			}else{
				column2 = "菜肴分类";// 菜类名称
			}
			String column3 = "销售数量";
			String column4 = "原价合计";
			// The four weights sum to 10, giving the name column 40 percent of the width; only
			// this heading row passes the extra 40 argument.
			list.add(new WeightSection(new String[] { column1, column2, column3, column4 },
					new float[] { 1f, 4f, 2.5f, 2.5f },40));

			list.add(new Line(true));
			for (int i = 0; i < disheSalesDetailVos.size(); i++) {
				DisheSalesDetailVo disheSalesDetailVo = disheSalesDetailVos.get(i);
				// Row numbers start at 1, so the third detail prints as 3.
				String col1 = String.valueOf(i + 1);
				String col2 = disheSalesDetailVo.getName();
				String col3 = disheSalesDetailVo.getCount();
				String col4 = disheSalesDetailVo.getPrice();
				list.add(new WeightSection(new String[] { col1, col2, col3, col4 },
						new float[] { 1f, 4f, 2.5f, 2.5f }));
			}
			list.add(new Line(true));
		}
		list.add(new CutPage());
		return list;
	}

	@Override
	public List<Printable> contents76() {
		// The wider papers reuse the 58 layout unchanged.
		return this.contents58();
	}

	@Override
	public List<Printable> contents80() {
		return this.contents58();
	}

	public DisheSalesVo getDisheSalesVo() {
		return disheSalesVo;
	}

	public void setDisheSalesVo(DisheSalesVo disheSalesVo) {
		this.disheSalesVo = disheSalesVo;
	}

}
