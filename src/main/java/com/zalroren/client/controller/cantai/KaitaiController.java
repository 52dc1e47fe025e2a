/*
 * Runs a pop-up dialog that either opens a table with a new bill or edits the details of a table
 * that is already open. start puts the chosen table and relation into static fields before loading
 * the FXML, because load runs initialize and initialize reads them. A null relation means open
 * mode; otherwise it is edit mode. Open mode fills the fields from the table and its assigned
 * waiter, and edit mode fills them from the server's copy of the bill. The picker dialogs update
 * branchTable, tabNo, waiterId and salesManId. handleOk then calls kaitaiEdit or kaitaiSave; after
 * a save it loads the new bill into the shared TableDiancaiController and either jumps to the
 * ordering tab or refreshes the table view.
 */
package com.zalroren.client.controller.cantai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.EmployeeController;
import com.zalroren.client.controller.KeyboardDialogController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.Employee;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.RoleTypeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.NumTool;
import com.zalroren.libUtil.util.ResourceUtil;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class KaitaiController extends BasePopController {
	
	protected static final Logger logger = LoggerFactory.getLogger(KaitaiController.class);
	
	/**
	 * Resource name that start passes to ResourceUtil to find the dialog's FXML.
	 */
	public static String TAG="KaitaiDialog";
	
	/**
	 * Values compared against kaitai_enter_page, where "1" means go to the ordering page after
	 * opening. handleEnterPageAction stores the clicked node's id as this value, so any id other
	 * than "1" counts as "no".
	 */
	public static String KAITAI_ENTER_DIANCAN = "1";
	public static String KAITAI_ENTER_NO = "0";
	
	
	/**
	 * Starts from the cashier desk setting when the dialog is created. handleEnterPageAction can
	 * change it for this dialog only; the shown code never writes it back to the setting.
	 */
	private String kaitai_enter_page = DataCacheManage.cashierDeskSetting.getIsStartEnterOrder();
	
	/**
	 * These are static so start can hand them to the instance the loader creates. They outlive the
	 * dialog until the next start overwrites them, a successful save replaces tableBillRelation
	 * with the new relation, and the table picker replaces branchTable.
	 */
	private static TableBillRelation tableBillRelation;
	private static BranchTable branchTable;

	@FXML
	private Label title;
	
	@FXML
	private HBox enter_area; //确定开台后是否进点餐页面

	@FXML
	private Label kaitai_bill_no_select;
	
	@FXML
	private TextField kaitai_tab_no;

	@FXML
	private Label kaitai_bill_no;

	@FXML
	private Label kaitai_bill_kaitai_empoylee;

	@FXML
	private TextField  kaitai_waiter_name;

	@FXML
	private TextField kaitai_yingxiao_name;

	@FXML
	private TextField kaitai_peopleNum_label;
	
	@FXML
	private TextArea kaitai_notes;

	@FXML
	private Label enter_page_yes;

	@FXML
	private Label enter_page_no;

	/**
	 * tabNo is the table number sent by kaitaiSave. waiterId and salesManId are employee ids
	 * filled by the edit-mode lookup or the pickers; they stay null until one of those sets them.
	 */
	private String tabNo;
	private String waiterId;
	private String salesManId;

	@FXML
    protected void handleOk(MouseEvent event) {
		// People count is parsed from the free-text field, which handTectClickAction's keyboard
		// writes into.
		Integer peopleNum = NumTool.stringToInteger(kaitai_peopleNum_label.getText());
		String notes = kaitai_notes.getText();
		// A non-null relation means this dialog was opened in edit mode.
		if(tableBillRelation!=null){
			// Updates the existing bill by id. The success callback arrives off the FX thread, so
			// hiding the dialog and refreshing the table view are wrapped in runLater.
			DinnerBillRemoteService.kaitaiEdit(tableBillRelation.getBillId(), peopleNum, waiterId, salesManId, notes,  new ServiceSendMessageCallBack(){
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Platform.runLater(()->{
						hideModalMessage();
						BaseController.tableController.refresh();
					});
				}
			});
		}else{
			// Creates a normal dine-in bill for tabNo. The response data is the new table-bill
			// relation as a map.
			DinnerBillRemoteService.kaitaiSave(BillTypeEnum.NORMAL_BILL.getCode (),tabNo, peopleNum, waiterId, salesManId, notes, EatPlaceTypeEnum.TANGSHI.getCode(), new ServiceSendMessageCallBack(){
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					@SuppressWarnings("unchecked")
					LinkedHashMap<String, Object> tableBillRelationMap = (LinkedHashMap<String, Object>)data;
					// Stored in the static field, so it is also what tableDiancaiController
					// receives below.
					tableBillRelation = MapUtil.mapToBean(tableBillRelationMap, TableBillRelation.class);
					Platform.runLater(()->{
						// Table and relation are handed to the shared ordering controller before
						// reloadDinerBill. That method's callback fires only after the bill and
						// its dishes are loaded into the boxes, and only then is the next page
						// chosen.
						BaseController.tableDiancaiController.setBranchTable (branchTable);
						BaseController.tableDiancaiController.setTableBillRelation (tableBillRelation);
						BaseController.tableDiancaiController.reloadDinerBill (tableBillRelation.getBillId () , new CallBackListener (){
									@Override
									public void callBack(Object object) {
										// kaitai_enter_page is read when the callback runs, so it
										// reflects the last choice made in this dialog.
										if(KAITAI_ENTER_DIANCAN.equals(kaitai_enter_page)){
									        BaseController.tableDiancaiController.toDiancai();
									        BaseController.mainController.tabChange(
									                TableDiancaiController.TAG_TAB
                                            );
									    }else{
									    	BaseController.tableController.refresh();
									    }
									}
								}
						);
						// Hides the dialog right after the reload is requested, without waiting
						// for the reload callback.
						hideModalMessage();
					});
				}
			});
		}
		
		
    }

	@FXML
	protected  void handleCancel(MouseEvent event){
		hideModalMessage();
	}
	
	/**
	 * Assigns the statics before load, because load triggers initialize and initialize branches on
	 * them. On IOException the stack trace is printed and the modal is hidden before the loader's
	 * controller is returned.
	 */
	public static BasePopController start(BranchTable selectedBranchTable, TableBillRelation selectedTableBillRelation){
		tableBillRelation = selectedTableBillRelation;
		branchTable = selectedBranchTable;
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(ResourceUtil.getResourceFxmlByName (TAG));
        try {
            loader.load();
        } catch (IOException e) {
            e.printStackTrace();
            Main.hideModalMessage();
        }
        return (BasePopController) loader.getController ();
	 }
	
	@FXML
	public void initialize(){
		// Consuming clicks on the dialog's root stops them bubbling to parent handlers behind the
		// pop-up.
		this.getRootPane().setOnMouseClicked( new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent t) {
				t.consume();
			}
		});
		
		kaitai_bill_kaitai_empoylee.setText(DataCacheManage.loginEmpName);;

		if(tableBillRelation!=null){
			// In edit mode the table is looked up in the cache by the relation's tabId. This local
			// variable hides the static branchTable, so the table passed to start is not used on
			// this path.
			BranchTable branchTable = DataCacheManage.getBranchTableById(tableBillRelation.getTabId());
			tabNo = branchTable.getTabNo();
			kaitai_tab_no.setText(branchTable.getTabName());
			title.setText("修改开台信息");
			enter_area.setVisible(false);
			kaitai_bill_no_select.setVisible(false);
			if(tableBillRelation.getPeopleNum()!=null){
				kaitai_peopleNum_label.setText(""+tableBillRelation.getPeopleNum());
			}
			// The bill's waiter and sales ids are kept for handleOk. Their names and the notes are
			// shown through runLater because the callback runs off the FX thread.
			DinnerBillRemoteService.findDinerBillByBillId(tableBillRelation.getBillId(), new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					
					@SuppressWarnings("unchecked")
					final DinerBill dinerBill = MapUtil.mapToBean ((Map<String, Object>) data, DinerBill.class);
					waiterId = dinerBill.getWaiterId();
					salesManId = dinerBill.getSalesmanId();
					Platform.runLater (new Runnable() {
		                @Override
		                public void run() {
		                	kaitai_waiter_name.setText(dinerBill.getWaiterName());
		    				kaitai_yingxiao_name.setText(dinerBill.getSalesmanName());
		    				kaitai_notes.setText(dinerBill.getBillNotes());
		                }
		            });
					
				}
			});
				
		}else{
			// Open mode shows the enter-ordering choice and the table selector.
			kaitai_bill_no.setText("");
			title.setText("开台");
			enter_area.setVisible(true);
			kaitai_bill_no_select.setVisible(true);
			if(branchTable!=null){
				tabNo = branchTable.getTabNo();
				kaitai_tab_no.setText(branchTable.getTabName());
				
				// When the table has an assigned waiter, that waiter's name is fetched and shown.
				// The lookup is skipped when the id is null or empty.
				final String waiterId = branchTable.getWaiterId();
				if(StringUtils.isNotEmpty(waiterId)){
					EmployeeRemoteService.findOne(waiterId, new ServiceSendMessageCallBack(){
						@SuppressWarnings("unchecked")
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							final Employee employee = MapUtil.mapToBean ((Map<String, Object>) data, Employee.class);
							
							
			                Platform.runLater(new Runnable() {
			                    public void run() {
			                    	kaitai_waiter_name.setText(employee.getName());
			                    }
			                });
			            }
					});
				}
			}
		}
		// Marks the current enter-page choice: the selected label gets pop_btn_on and the other
		// gets pop_btn. clear() first removes every existing style class from each label.
		if(KAITAI_ENTER_DIANCAN.equals (kaitai_enter_page)){
            enter_page_yes.getStyleClass ().clear( );
            enter_page_yes.getStyleClass ().add ("pop_btn_on");
            enter_page_no.getStyleClass ().clear( );
            enter_page_no.getStyleClass ().add ("pop_btn");
        }else{
            enter_page_yes.getStyleClass ().clear( );
            enter_page_yes.getStyleClass ().add ("pop_btn");
            enter_page_no.getStyleClass ().clear( );
            enter_page_no.getStyleClass ().add ("pop_btn_on");
        }
	}
	
	@FXML
    protected void handleEnterPageAction(MouseEvent event){
		// Shared handler for both choice labels; the clicked node's id becomes the new choice.
		Node node = ((Node)event.getSource());
        final String id = node.getId();
        kaitai_enter_page = id;
        if(KAITAI_ENTER_DIANCAN.equals(kaitai_enter_page)){
            enter_page_yes.getStyleClass ().clear( );
            enter_page_yes.getStyleClass ().add ("pop_btn_on");
            enter_page_no.getStyleClass ().clear( );
            enter_page_no.getStyleClass ().add ("pop_btn");
        }else{
            enter_page_yes.getStyleClass ().clear( );
            enter_page_yes.getStyleClass ().add ("pop_btn");
            enter_page_no.getStyleClass ().clear( );
            enter_page_no.getStyleClass ().add ("pop_btn_on");
        }
		
	}
	
	@FXML
    protected void clickedTable(MouseEvent event){
		// Table picker; the chosen table replaces branchTable and its number replaces tabNo, which
		// kaitaiSave sends.
		final BranchTableController branchTableController = (BranchTableController) BranchTableController.start(null, new CallBackListener(){
			public void callBack(Object object) {
				branchTable = (BranchTable) object;
				tabNo = branchTable.getTabNo();
				kaitai_tab_no.setText(branchTable.getTabName());
			}
		});
		branchTableController.open();
		}
	
	@FXML
    protected void clickedWaiter(MouseEvent event){
		// Employee picker filtered to the waiter role; the selection sets both the shown name and
		// waiterId.
		final EmployeeController employeeController = (EmployeeController) EmployeeController.start(RoleTypeEnum.WAITER.getCode(), new CallBackListener(){
			public void callBack(Object object) {
				Employee employee = (Employee) object;
				kaitai_waiter_name.setText(employee.getName());
				waiterId = employee.getEmpId();
			}
		});
		employeeController.open();

	}
	
	@FXML
    protected void clickedYingxiao(MouseEvent event){
		// Same picker filtered to the sales role; the selection sets salesManId.
		final EmployeeController employeeController = (EmployeeController) EmployeeController.start(RoleTypeEnum.YINGXIAO.getCode(), new CallBackListener(){
			public void callBack(Object object) {
				Employee employee = (Employee) object;
				kaitai_yingxiao_name.setText(employee.getName());
				salesManId = employee.getEmpId();
			}
		});
		employeeController.open();

	}
	
	@FXML
	protected void handTectClickAction(MouseEvent event){
		try {
			// On-screen keyboard bound to the people-count field. Its callback does nothing,
			// because handleOk reads the field text directly.
			new KeyboardDialogController().start(event,kaitai_peopleNum_label,  new CallBackListener(){
				@Override
				public void callBack(Object object) {
					
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
