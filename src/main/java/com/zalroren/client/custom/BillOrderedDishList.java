/*
 * Renders one row of a bill's ordered-dish list from a DinerBillDishe, loading its FXML layout
 * with this object as both root and controller. A positive seq produces a real row: refresh builds
 * the display name, prices and quantity, and colours the row by dish status. A seq of zero or
 * below produces a placeholder row that keeps its FXML text and ignores selection. Clicking a row
 * makes BillDishBox clear the other rows, checks this row and records it as the last checked one.
 * For bills that are not KUAICAN_BILL, the click also opens an operation dialog chosen by the dish
 * status; for KUAICAN_BILL bills, checking a row tells the fast-food dish box which dish to show.
 */
package com.zalroren.client.custom;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillDishBoxOperationButtonController;
import com.zalroren.client.controller.BillDishBoxOperationController;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DiscountTypeEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.ResourceUtil;

import java.io.IOException;
import java.io.Serializable;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;

public class BillOrderedDishList extends HBox implements Serializable {

	private static final long serialVersionUID = -1505258550186067966L;

	/**
	 * Builds the FXML resource path "custom/" + TAG, so changing this value changes which layout
	 * file the constructor loads.
	 */
	public static String TAG = "BillOrderedDishList";

	/**
	 * BillDishBox对象
	 */
	private BillDishBox billDishBox;

	/**
	 * DinerBillDishe对象
	 */
	private DinerBillDishe dinerBillDishe;
	
	/**
	 * 序号
	 */
	private int seq = 1;

	/**
	 * Row container whose style classes are rewritten by both refresh and setChecked; the status
	 * colour and the selection highlight share this one class list.
	 */
	@FXML
	private HBox bill_dish_box;
	/**
	 * 序号
	 */
	@FXML
	private Label index;
	/**
	 * 划菜标识
	 */
	@FXML
	private ImageView huacai_flag;
	/**
	 * 菜品名称
	 */
	@FXML
	private Label dish_name;
	/**
	 * 单价
	 */
	@FXML
	private Label unit_price;
	/**
	 * 数量
	 */
	@FXML
	private Label unit_num;
	/**
	 * 金额
	 */
	@FXML
	private Label total_price;
	/**
	 * 选中标志
	 */
	private boolean isChecked = false;
	
	/**
	 * 构造方法
	 * @param seq
	 * @param _dinerBillDishe
	 * @param _billDishBox
	 */
	public BillOrderedDishList(int seq, DinerBillDishe _dinerBillDishe,
			BillDishBox _billDishBox) {
		// All three fields must be set before load, because load calls initialize, which reads seq
		// and dinerBillDishe.
		this.billDishBox = _billDishBox;;
		this.dinerBillDishe = _dinerBillDishe;
		this.seq = seq;

		FXMLLoader fxmlLoader = new FXMLLoader(
				ResourceUtil
						.getResourceFxmlByName("custom/" + TAG));
		// With this HBox as the root and this object as the controller, the @FXML fields and
		// handlers bind to this instance.
		fxmlLoader.setRoot(this);
		fxmlLoader.setController(this);
		try {
			//设置fxml文件
			fxmlLoader.load();
		} catch (IOException exception) {
			// Wrapping the IOException keeps the constructor free of checked exceptions, so a
			// missing or unreadable layout fails construction outright.
			throw new RuntimeException(exception);
		}
	}

	/**
	 * 初始化
	 */
	@FXML
	private void initialize() {
		// Only positive seq rows show a number and dish data; otherwise the name label just gets
		// the tip_word style and refresh is never called.
		if(seq>0){
			index.setText(seq + "");
			refresh(dinerBillDishe);
		}else{
			dish_name.getStyleClass().add("tip_word");
		}
	}

	/**
	 * 刷新视图
	 * @param dinerBillDishe
	 */
	public void refresh(DinerBillDishe dinerBillDishe) {
		// For non-positive seq, refresh only adds the nocolor class and does not clear the
		// existing classes or read the dish.
		if(seq>0){
			this.dinerBillDishe = dinerBillDishe;
			
			// Concatenating with "" always yields a String, even when getDishesName returns null.
			String dishName = this.dinerBillDishe.getDishesName() + "";
			// At most one discount prefix is applied, tested in the order GIVE, DEDUCTION, MEMBER,
			// OTHER. OTHER adds "%" only when intValue of the discount is below 100. For example,
			// 85 gives "%Tea" and 100 gives "Tea". Because intValue truncates, 99.5 still adds the
			// prefix.
			if (DiscountTypeEnum.GIVE.getCode().equals(dinerBillDishe.getDiscountType())) {
				dishName = "(赠)" + dishName;
			} else if (DiscountTypeEnum.DEDUCTION.getCode().equals(this.dinerBillDishe.getDiscountType())) {
				dishName = "(抵)" + dishName;
			} else if (DiscountTypeEnum.MEMBER.getCode().equals(this.dinerBillDishe.getDiscountType())) {
				dishName = "(会)" + dishName;
			} else if (DiscountTypeEnum.OTHER.getCode().equals(this.dinerBillDishe.getDiscountType())) {
				if (this.dinerBillDishe.getDiscount().intValue() < 100)
					dishName = "%" + dishName;
			}
			
			// Notes are appended after any discount prefix. The user-defined prefix is added last,
			// so it ends up outermost. For example, GIVE with notes "hot" on a user-defined "Tea"
			// shows "(自)(赠)Tea(hot)".
			if(!StringUtils.isEmpty(dinerBillDishe.getAllNotes())){
				dishName = dishName + "(" + dinerBillDishe.getAllNotes() + ")";
			}
			if(TrueFalseEnum.TRUE.getCode().equals(dinerBillDishe.getIsUserDefined())){
				dishName = "(自)" + dishName;
			}
			
			dish_name.setText(dishName);
			// compareTo compares numerically and ignores scale, so 10.0 and 10.00 count as equal
			// and the plain unit price is shown. Only a differing real unit price replaces it.
			if(this.dinerBillDishe.getUnitPrice().compareTo(this.dinerBillDishe.getRealUnitPrice())!=0){
				unit_price.setText(BigDecimalUtil.format(this.dinerBillDishe.getRealUnitPrice()).toString());
			}else{
				unit_price.setText(BigDecimalUtil.format(this.dinerBillDishe.getUnitPrice()).toString());
			}
			
			// The formatted quantity is joined directly to the unit name, with no separator.
			unit_num.setText(BigDecimalUtil.formatFloat(this.dinerBillDishe.getUnitNum()) + this.dinerBillDishe.getUnitName());
			total_price.setText(BigDecimalUtil.format(this.dinerBillDishe.getRealCost()).toString());

			//设置样式
			bill_dish_box.getStyleClass().clear();
			// The class list was just cleared, so exactly one status class is applied. UNXIADAN
			// gets weixiadan; UNSERVE, SERVED and any unlisted status get xiadan; the two cancel
			// statuses get tuicai. Only SERVED shows huacai_flag. After this, the current
			// isChecked is reapplied so a selected row keeps its highlight across refreshes.
			if (DishesStatusEnum.UNXIADAN.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().add("ordered_dish_row_weixiadan");
			} else if (DishesStatusEnum.UNSERVE.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().add("ordered_dish_row_xiadan");
			} else if (DishesStatusEnum.SERVED.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().add("ordered_dish_row_xiadan");
				huacai_flag.setVisible(true);
			} else if (DishesStatusEnum.UNSERVE_CANCEL.getCode().equals(dinerBillDishe.getDishesStatus())
					|| DishesStatusEnum.SERVED_CANCEL.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().add("ordered_dish_row_tuicai");
			}else {
				bill_dish_box.getStyleClass().add("ordered_dish_row_xiadan");
			}
			//设置选中状态
			setChecked(isChecked);
		}else{
			bill_dish_box.getStyleClass().add("ordered_dish_row_nocolor");
		}
	}

	/**
	 * 设置选中换状态
	 * 
	 * @param _isChecked
	 */
	public void setChecked(boolean _isChecked) {
		// Selection is ignored only when seq is exactly zero, because that placeholder row has no
		// dish state to style.
		if(this.seq==0){
			return;
		}
		// SERVED and UNSERVE rows have the highlight replace all their classes. Other statuses get
		// the highlight added on top of their status class (for example tuicai plus on), so
		// unchecking them only removes "ordered_dish_row_on" and their status look returns.
		if (_isChecked) {
			if (DishesStatusEnum.SERVED.getCode().equals(dinerBillDishe.getDishesStatus())
					|| DishesStatusEnum.UNSERVE.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().clear();
				bill_dish_box.getStyleClass().add("ordered_dish_row_on");
			}else{
				bill_dish_box.getStyleClass().add("ordered_dish_row_on");
			}
			isChecked = _isChecked;
		} else {
			// For SERVED and UNSERVE rows, unchecking resets to xiadan, which is the same class
			// refresh gives those statuses.
			if (DishesStatusEnum.SERVED.getCode().equals(dinerBillDishe.getDishesStatus())
					|| DishesStatusEnum.UNSERVE.getCode().equals(dinerBillDishe.getDishesStatus())) {
				bill_dish_box.getStyleClass().clear();
				bill_dish_box.getStyleClass().add("ordered_dish_row_xiadan");
			}else{
				bill_dish_box.getStyleClass().remove("ordered_dish_row_on");
			}
			isChecked = _isChecked;
		}
		// This fires only when the row ends up checked on a KUAICAN_BILL bill and the fast-food
		// controller and its dish box both exist. Since refresh calls setChecked(isChecked),
		// refreshing an already checked row calls changeTaste again.
		if (isChecked && BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())
				&& BaseController.fastFoodController != null
				&& BaseController.fastFoodController.getDishBox() != null) {
			BaseController.fastFoodController.getDishBox().changeTaste(dinerBillDishe.getBdId());
		}
	}

	/**
	 * 已点列表行点击事件
	 * @param event
	 */
	@FXML
	protected void handleBillDishClickAction(MouseEvent event) {
		// Placeholder rows (seq 0) do not react to clicks.
		if(seq==0){
			return;
		}
		// Clearing every row first, then checking this one, leaves a single highlighted row.
		// Recording it afterwards keeps BillDishBox's last checked row in step with the highlight.
		billDishBox.billDishClearStatus();
		setChecked(true);
		billDishBox.setLastCheckedlist(this);

		// Dialogs open only for bills that are not KUAICAN_BILL. UNXIADAN dishes get
		// BillDishBoxOperationController, while UNSERVE and SERVED dishes get
		// BillDishBoxOperationButtonController. Other statuses get no dialog. If a dialog fails to
		// open, the error is printed and the row stays checked.
		if (!BillTypeEnum.KUAICAN_BILL.getCode().equals(billDishBox.getDinerBill().getBillType())) {
			if (DishesStatusEnum.UNXIADAN.getCode().equals(this.dinerBillDishe.getDishesStatus())) {
				try {
					BillDishBoxOperationController billDishBoxOperationController = new BillDishBoxOperationController();
					billDishBoxOperationController.start(this, billDishBox);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (DishesStatusEnum.UNSERVE.getCode().equals(this.dinerBillDishe.getDishesStatus())
					|| DishesStatusEnum.SERVED.getCode().equals(this.dinerBillDishe.getDishesStatus())) {
				try {
					BillDishBoxOperationButtonController billDishBoxOperationButtonController = new BillDishBoxOperationButtonController();
					billDishBoxOperationButtonController.start(this, billDishBox);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} 
		} 
	}

	public DinerBillDishe getDinerBillDishe() {
		return dinerBillDishe;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}

	public int getSeq() {
		return seq;
	}
	/**
	 * Changing seq later does not update the index label, but it does change how later refresh,
	 * setChecked and click calls behave.
	 */
	public void setSeq(int seq) {
		this.seq = seq;
	}

}
