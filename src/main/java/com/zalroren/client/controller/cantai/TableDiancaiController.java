/*
 * Drives the table ordering page: a BillDishBox on the left lists the bill's dishes, and the
 * centre switches between the DishBox menu and a PayBox payment pane. start keeps a single shared
 * instance in BaseController.tableDiancaiController. reloadDinerBill fetches a bill and its dishes
 * from the server, loads both boxes on the FX thread and then calls back; KaitaiController relies
 * on that order after opening a table. toPay and toDiancai only switch the left box's layout and
 * the centre node, so the box objects are reused.
 */
package com.zalroren.client.controller.cantai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.custom.BillDishBox;
import com.zalroren.client.custom.DishBox;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DishBoxTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.VBox;

public class TableDiancaiController extends BaseController{
	public static String TAG="TableDiancaiController";
	public static String TAG_TAB="tab_cantai_diancai";
	
	/**
	 * tableBillRelation and branchTable are set by callers such as KaitaiController. billId and
	 * dinerBillDishe change only through their setters here, while reloadDinerBill sets dinerBill.
	 */
	private TableBillRelation tableBillRelation;
	private BranchTable branchTable;
	private String billId;
	private DinerBill dinerBill;
	private DinerBillDishe dinerBillDishe;
	
	@FXML
	private BorderPane table_diancai_root;
	
	@FXML
	private VBox diancanPage;
	
	/**
	 * Created once per controller and reused across bills; reNew and reLoad refill them instead of
	 * replacing them.
	 */
	private BillDishBox billDishBox = new BillDishBox();
	private DishBox dishBox = new DishBox(DishBoxTypeEnum.NORMAL.getCode());
	
	/**
	 * Returns the cached instance when one exists. Otherwise it loads the FXML, stores the
	 * controller in the shared field and gives it its root pane. On IOException the stack trace is
	 * printed and the loader's controller is still returned.
	 */
	public static TableDiancaiController start(){
		if(tableDiancaiController != null){
            return tableDiancaiController;
        }
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName (TAG));
        try {
        	BorderPane scene = (BorderPane) loader.load();
	        tableDiancaiController = (TableDiancaiController)loader.getController();
	        tableDiancaiController.setRootPane(scene);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (TableDiancaiController)loader.getController();
	}
	
	@FXML
	public void initialize() {
		// newBill is deferred to a later FX pulse, so it runs after start has finished storing the
		// controller and root pane.
		Platform.runLater(new Runnable() {
            public void run() {
            	newBill();
            }
        });
	}
	
	public void initLayout(){
		
	}
	
	/**
	 * Recalculates both boxes after a resize; the pay box is refitted only once toPay has created
	 * it.
	 */
	public void screenFit(){
		System.out.println(TAG+"screenFit");
		billDishBox.calNum();
		dishBox.reLayout();
		if(payBox != null){
			payBox.screenFit();
		}
	}
	
	public void reloadDinerBill(String billId, final CallBackListener callBackListener) {
		DinnerBillRemoteService.findDinerBillByBillId(billId, new ServiceSendMessageCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// data holds the bill as a map and list holds its dish rows; both are converted to
				// entities on the network thread.
				Map<String, Object> dataMap = (Map<String, Object>) data;
				final DinerBill dinerBill = MapUtil.mapToBean (dataMap, DinerBill.class);
				final List<DinerBillDishe> dinerBillDishes = MapUtil.toClassList(list, DinerBillDishe.class);
				// All UI updates happen on the FX thread, and callBackListener must be non-null
				// because it runs after both boxes are refilled.
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						setDinerBill(dinerBill);
						billDishBox.reLoad(TableDiancaiController.this, BillDishBox.DIANCAI_PAGE, dinerBill, dinerBillDishes);
						dishBox.reNew(TableDiancaiController.this, billDishBox);
						callBackListener.callBack(null);
					}
				});

			}
		});
	}
	
	public void newBill() {
		// Starts from an empty normal bill and places both boxes in the root pane.
		billDishBox.reNew(this, BillDishBox.DIANCAI_PAGE, new DinerBill (BillTypeEnum.NORMAL_BILL.getCode()));
		dishBox.reNew(this, billDishBox);
		
		table_diancai_root.setLeft(billDishBox);
		table_diancai_root.setCenter(dishBox);
	}
	
	/**
	 * Created lazily on the first toPay and reused afterwards; the refresh methods do nothing
	 * until then.
	 */
	private PayBox payBox = null;
	public void toPay(){
		if(payBox == null){
			payBox = new PayBox(this);
		}
		// The left box switches to its bill layout before the pay box is loaded with that box's
		// bill.
		billDishBox.intLayout(this, BillDishBox.BILL_PAGE);
		payBox.reLoadPayBox(billDishBox.getDinerBill());
		table_diancai_root.setCenter(payBox);
	}	
	
	public void toDiancai(){
		billDishBox.intLayout(this, BillDishBox.DIANCAI_PAGE);
		dishBox.reLoad(this, billDishBox);
		table_diancai_root.setCenter(dishBox);
	}	
	
	public void refreshPayBox(DinerBill dinerBill){
		if(payBox != null){
			payBox.reloadData(dinerBill);
		}
	}
	
	/**
	 * Reloads only when the pay box is showing the bill with this id. billId must be non-null,
	 * since equals is called on it.
	 */
	public void refreshPayBoxByBillId(String billId){
		if(payBox != null){
			DinerBill billBill = payBox.getDinerBill();
			if(billId.equals(billBill.getBillId())){
				billBill.setBillId(billId);
				payBox.reloadData(billBill);
			}
		}
	}
	
	/**
	 * Going back from payment always returns to the ordering menu.
	 */
	public void toBack() {
		toDiancai();
	}

	public TableBillRelation getTableBillRelation() {
		return tableBillRelation;
	}

	public void setTableBillRelation(TableBillRelation tableBillRelation) {
		this.tableBillRelation = tableBillRelation;
	}

	public BranchTable getBranchTable() {
		return branchTable;
	}

	public void setBranchTable(BranchTable branchTable) {
		this.branchTable = branchTable;
	}

	public DinerBill getDinerBill() {
		return dinerBill;
	}

	public void setDinerBill(DinerBill dinerBill) {
		this.dinerBill = dinerBill;
	}

	public DinerBillDishe getDinerBillDishe() {
		return dinerBillDishe;
	}

	public void setDinerBillDishe(DinerBillDishe dinerBillDishe) {
		this.dinerBillDishe = dinerBillDishe;
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public BillDishBox getBillDishBox() {
		return billDishBox;
	}

	public void setBillDishBox(BillDishBox billDishBox) {
		this.billDishBox = billDishBox;
	}

	public DishBox getDishBox() {
		return dishBox;
	}

	public void setDishBox(DishBox dishBox) {
		this.dishBox = dishBox;
	}

	public PayBox getPayBox() {
		return payBox;
	}

	public void setPayBox(PayBox payBox) {
		this.payBox = payBox;
	}
	
	
}
