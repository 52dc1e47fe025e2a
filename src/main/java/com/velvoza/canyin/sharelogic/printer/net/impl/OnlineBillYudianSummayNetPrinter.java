/*
 * Builds the printable layout of a pre-order summary slip for a network printer. The slip has a
 * centred title, the total amount and a header row, then one row per dish, with each set meal's
 * components listed under it. Callers must set totalPrice and onlineBillDisheVos before asking for
 * contents, because the contents methods only read these fields and iterating a null list throws.
 * The 58 and 76 layouts print the same rows with different spacing arguments, and the 80 layout
 * reuses the 58 one.
 */
package com.velvoza.canyin.sharelogic.printer.net.impl;

import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.pos.print.api.content.Printable;
import com.pos.print.api.content.convertable.Font;
import com.pos.print.api.content.printable.BlankRow;
import com.pos.print.api.content.printable.CutPage;
import com.pos.print.api.content.printable.Line;
import com.pos.print.api.content.printable.Section;
import com.pos.print.api.content.printable.WeightSection;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillDisheVo;
import com.velvoza.canyin.sharelogic.pojo.OnlineBillSetDisheVO;
import com.velvoza.canyin.sharelogic.printer.AbstractNetPrinter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class OnlineBillYudianSummayNetPrinter extends AbstractNetPrinter {

	/**
	 * Printed as given after the amount label; a null value prints as the text "null" through
	 * string concatenation.
	 */
	private String totalPrice;

	/**
	 * Top-level dishes in print order; an entry whose div code marks it as a set also carries its
	 * component list, which is iterated without a null check.
	 */
	private List<OnlineBillDisheVo> onlineBillDisheVos;

	public OnlineBillYudianSummayNetPrinter(String ip, Printer printer) {
		super(ip, printer);
	}

	@Override
	public List<Printable> contents58() {
		List<Printable> printables = new ArrayList<Printable>();

		Section section = new Section("预点汇总", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center);
		printables.add(section);

		printables.add(new Section("金额：" + totalPrice));

		section = new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 40);
		printables.add(section);

		// Column weights 5:3:2 split the row width among name, quantity and price; every dish row
		// reuses the same weights so its columns line up under this header.
		WeightSection weightSection = new WeightSection(new String[] { "品名", "数量", "单价" },
				new float[] { 5f, 3f, 2f }, 40);
		printables.add(weightSection);

		printables.add(new Line(true));

		for (OnlineBillDisheVo disheVo : onlineBillDisheVos) {
			String disheSetDiv = disheVo.getDishSetDiv();
			String dishName = disheVo.getDisheName();
			// StringUtils.equals is null-safe, so a dish with no div code falls through and prints
			// as a plain dish without the "+" prefix.
			if (StringUtils.equals(disheSetDiv, DishAndSetDivEnum.SET.getCode())) {
				dishName = "+" + dishName;
			}
			// Quantity is prefixed with "X", so a unit number of 2 prints as "X2"; component rows
			// below use a lowercase "x".
			String unitNum = "X" + disheVo.getUnitNum();
			String price = disheVo.getPrice();

			weightSection = new WeightSection(new String[] { dishName, unitNum, price }, new float[] { 5f, 3f, 2f });
			printables.add(weightSection);

			if (StringUtils.equals(disheSetDiv, DishAndSetDivEnum.SET.getCode())) {// //如果是套餐
				// Component rows carry only a name and a quantity, so they use two-column weights
				// 5:3 and print no price.
				for (OnlineBillSetDisheVO setDisheVO : disheVo.getOnlineBillSetDisheVOs()) {
					String setDishName = " -" + setDisheVO.getDisheName();
					String setUnitNum = "x" + setDisheVO.getUnitNum();
					weightSection = new WeightSection(new String[] { setDishName, setUnitNum },
							new float[] { 5f, 3f });
					printables.add(weightSection);
				}
			}
		}

		// Closes the dish table with the same kind of line that was drawn under the header.
		printables.add(new Line(true));

		printables.add(new BlankRow());

		printables.add(new CutPage());
		return printables;
	}

	@Override
	public List<Printable> contents76() {
		List<Printable> printables = new ArrayList<Printable>();

		Section section = new Section("预点汇总", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Center);
		printables.add(section);

		printables.add(new Section("金额：" + totalPrice));

		section = new Section("菜品", new Font(Font.FontSize.Normal, false, false), Section.TextAlign.Left, 30);
		printables.add(section);

		WeightSection weightSection = new WeightSection(new String[] { "品名", "数量", "单价" },
				new float[] { 5f, 3f, 2f }, 10);
		printables.add(weightSection);

		// An indexed loop is used so that only the first dish row receives the extra argument 5.
		for (int i = 0; i < onlineBillDisheVos.size(); i++) {
			OnlineBillDisheVo disheVo = onlineBillDisheVos.get(i);
			String disheSetDiv = disheVo.getDishSetDiv();
			String dishName = disheVo.getDisheName();
			if (StringUtils.equals(disheSetDiv, DishAndSetDivEnum.SET.getCode())) {
				dishName = "+" + dishName;
			}
			String unitNum = "X" + disheVo.getUnitNum();
			String price = disheVo.getPrice();

			if (i == 0) {
				weightSection = new WeightSection(new String[] { dishName, unitNum, price }, new float[] { 5f, 3f, 2f },
						5);
			} else {
				weightSection = new WeightSection(new String[] { dishName, unitNum, price }, new float[] { 5f, 3f, 2f });
			}
			printables.add(weightSection);

			if (StringUtils.equals(disheSetDiv, DishAndSetDivEnum.SET.getCode())) {// //如果是套餐
				for (OnlineBillSetDisheVO setDisheVO : disheVo.getOnlineBillSetDisheVOs()) {
					String setDishName = " -" + setDisheVO.getDisheName();
					String setUnitNum = "x" + setDisheVO.getUnitNum();
					weightSection = new WeightSection(new String[] { setDishName, setUnitNum },
							new float[] { 5f, 3f });
					printables.add(weightSection);
				}
			}
		}

		// Unlike the 58 layout, no separator lines frame the dish rows here.
		printables.add(new BlankRow());

		printables.add(new CutPage());
		return printables;
	}

	@Override
	public List<Printable> contents80() {
		// The 80 layout prints exactly the same content and spacing as the 58 layout.
		return contents58();
	}
	
	public String getTotalPrice() {
		return totalPrice;
	}

	/**
	 * Must be called before any contents method, since the amount line reads this field directly.
	 */
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public List<OnlineBillDisheVo> getOnlineBillDisheVos() {
		return onlineBillDisheVos;
	}

	public void setOnlineBillDisheVos(List<OnlineBillDisheVo> onlineBillDisheVos) {
		this.onlineBillDisheVos = onlineBillDisheVos;
	}
}
