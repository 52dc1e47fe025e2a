/*
 * Drives the dialog for creating or editing a purchase order, where a null order means a new one.
 * The static start method stores the caller, the order and the purchase type in static fields
 * before loading the FXML, because initialize runs inside load and reads them. initialize starts
 * remote loads for suppliers, managers, material categories, branch materials and, when editing,
 * the existing lines; each callback moves to the FX thread with Platform.runLater before touching
 * controls. The user clicks a left material row, caigouAdd copies it into a right-side line, and
 * submit checks and sends all lines, then refreshes the caller and closes.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.CaigouEditRightCell;
import com.zalroren.client.custom.PandianEditLeftCell;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.PurchaseStatusEnum;
import com.zalroren.libUtil.common.PurchaseTypeEnum;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.PurchaseDetailsVO;
import com.zalroren.service.pojo.PurchaseVO;
import com.zalroren.service.pojo.SupplierPO;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.StorageRemoteService;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class CaigouEditDialogController extends BasePopController {
	/**
	 * These static fields are shared by every instance, so opening another dialog overwrites the
	 * values an open one still reads during submit.
	 */
	private static RestKucunController _restKucunController;
	private static PurchaseVO _purchaseVO;
	/**
	 * This default holds only until the first start call, which always replaces it.
	 */
	private static String _purchaseType = PurchaseTypeEnum.CHAIN_CAIGOU.getCode(); // 采购类型：连锁采购
	/**
	 * The click handler on the left rows sets this; it stays null until a row is clicked, and
	 * caigouAdd does nothing while it is null.
	 */
	private PandianEditLeftCell selectedCell = null;
	/**
	 * The order lines, kept in step with the line nodes in rightContent by caigouAdd,
	 * pandianRemove and the edit-mode loader; submit reads only this list.
	 */
	private List<CaigouEditRightCell> rightCell = new ArrayList<>();
	
	@FXML private DatePicker dateCGTime;
	@FXML private ComboBox<ComboBoxPO> boxCGSupplier;
	@FXML private ComboBox<ComboBoxPO> boxCGFuzeren;
	@FXML private VBox leftContent;
	@FXML private VBox rightContent;
	@FXML private TextField textNotes;
	@FXML private Label ok_btn;
	@FXML private Label cg_btn;
	/**
	 * Null until the branch-material callback runs, which is why leftSearch checks for null before
	 * filtering.
	 */
	private List<PandianEditLeftCell> cells = null;
	@FXML private ComboBox<ComboBoxPO> boxPandianMaterialState;
	@FXML private TextField searchCode;
	
	// 添加或编辑采购单（purchaseVO 为 null 时为添加）
	public static BasePopController start(RestKucunController restKucunController, PurchaseVO purchaseVO, String purchaseType) {
		// These must be assigned before loader.load(), since load calls initialize, which reads
		// them straight away.
		_restKucunController = restKucunController;
		_purchaseVO = purchaseVO;
		_purchaseType = purchaseType;
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("CaigouEditDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		
		return (BasePopController) loader.getController();
	}
	
	@Override
	@FXML
	public void initialize() {
		// Consuming every click on the root keeps clicks inside the dialog from reaching the
		// window behind it.
		getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
	        @Override
	        public void handle(MouseEvent t) {
	        	//阻止事件向下一级组件传递  
	            t.consume();  
	        }
	    });
		
		// Formats and parses the picker text as yyyy-MM-dd, with null mapping to an empty string
		// and empty text mapping to null, so clearing the field does not throw.
		final StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
		    DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		    @Override
		    public String toString(LocalDate date) {
		    	if (date != null) {
		        return dateFormatter.format(date);
		    }
		    else {
		        return "";
		    }
		    }

		    @Override
		    public LocalDate fromString(String string) {
		    	if (string != null && !string.isEmpty()) {
		        return LocalDate.parse(string, dateFormatter);
		    }
		    else {
		        return null;
		    }
		    }
		};
		dateCGTime.setConverter(converter);
		
		// 采购供应商
		StorageRemoteService.findSuppliers(new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				List<SupplierPO> supplierPOs = MapUtil.toClassList(list, SupplierPO.class);
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<>();
						// The placeholder carries an empty value, so submit sends an empty
						// supplier id when nothing is chosen.
						boxPOs.add(new ComboBoxPO("", "请选择"));
						for(SupplierPO supplierPO : supplierPOs){
							boxPOs.add(new ComboBoxPO(supplierPO.getSupplierId(), supplierPO.getSupplierName()));
						}
						boxCGSupplier.setItems(FXCollections.observableArrayList(boxPOs));
						boxCGSupplier.getSelectionModel().select(0);
						// 如果是编辑采购单，选中..
						if(_purchaseVO != null){
							// Index 0 stays selected unless an entry's value equals the order's
							// supplier id; if several entries match, the last one wins.
							for(ComboBoxPO comboBoxPO : boxPOs){
								if(StringUtils.equals(comboBoxPO.getValue(), _purchaseVO.getSupplierId())){
									boxCGSupplier.getSelectionModel().select(comboBoxPO);
								}
							}
						}
					}
				});
			}
		});
		
		// 采购供负责人
		EmployeeRemoteService.findByOnJob(new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				List<Employee> employees = MapUtil.toClassList(list, Employee.class);
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<>();
						boxPOs.add(new ComboBoxPO("", "请选择"));
						for(Employee employee : employees){
							boxPOs.add(new ComboBoxPO(employee.getEmpId(), employee.getName()));
						}
						boxCGFuzeren.setItems(FXCollections.observableArrayList(boxPOs));
						boxCGFuzeren.getSelectionModel().select(0);
						
						// 如果是编辑采购单，选中..
						if(_purchaseVO != null){
							for(ComboBoxPO comboBoxPO : boxPOs){
								if(StringUtils.equals(comboBoxPO.getValue(), _purchaseVO.getManagerId())){
									boxCGFuzeren.getSelectionModel().select(comboBoxPO);
								}
							}
						}
					}
				});
			}
		});
		
		// 辅料代码查询
		searchCode.setOnKeyReleased(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent event) {
				leftSearch();
			}
		});
		
		// Fires whenever the selected index changes, including the select(0) made after the
		// category items load, so the left list is redrawn for the new filter.
		boxPandianMaterialState.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
            public void changed(ObservableValue ov, Number value, Number new_value) {
            	System.out.println(value+"ssss"+new_value.intValue());
            	leftSearch();
            }    
        });
		
		// 加载菜品原料选项
		DishRemoteService.findDishMaterials(new ServiceSendMessageCallBack(){
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				List<DishesMaterial> eachs = MapUtil.toClassList(list, DishesMaterial.class);
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<>();
						// The "全部" entry has an empty value, which leftSearch treats as no
						// category filter.
						boxPOs.add(new ComboBoxPO("", "全部"));
						for(DishesMaterial each : eachs){
							boxPOs.add(new ComboBoxPO(each.getMaterialId(), each.getName()));
						}
						boxPandianMaterialState.setItems(FXCollections.observableArrayList(boxPOs));
						boxPandianMaterialState.getSelectionModel().select(0);
					}
				});
			}
		});
		
		// 加载原料
		StorageRemoteService.findBranchMaterialByRestId(new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				// The field gets a new, empty list here on the callback thread, and it is filled
				// only later on the FX thread; a search run in between finds no rows. The rows are
				// never added to the view here, only by leftSearch.
				cells = new ArrayList<>();
				List<BranchMaterial> branchMaterials = MapUtil.toClassList(list, BranchMaterial.class);
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						int i=1;
						for(BranchMaterial branchMaterial:branchMaterials){
							PandianEditLeftCell cell = new PandianEditLeftCell(branchMaterial);
							cells.add(cell);
							i++;
						}
						
						// 为每个原料行添加点击选中事件
						for(PandianEditLeftCell cell:cells){
							// Each click removes the highlight class from every row and adds it to
							// the clicked one, so at most one row is marked and selectedCell
							// always names it.
							cell.setOnMouseClicked(new EventHandler<Event>(){
								public void handle(Event event) {
									for(PandianEditLeftCell cell:cells){
										cell.getStyleClass().remove("member_table_row_background_checked");
									}
									cell.getStyleClass().add("member_table_row_background_checked");
									selectedCell = cell;
								}
							});
						}
					}
				});
			}
			
		});
		
		// 如果是编辑采购单，默认选中采购项
		if(_purchaseVO != null){
			// The stored completion time is parsed and shown in the picker, and the picker stays
			// empty when the text is empty or cannot be parsed.
			String doneTime = _purchaseVO.getDoneTime();
			if(StringUtils.isNotEmpty(doneTime)){
				Date date = DateUtil.toDate(doneTime);
				if(date != null){
					 Calendar calendar = Calendar.getInstance();
					 calendar.setTime(date);
					 // Calendar months start at zero, so the month is raised by one; a Calendar
					 // MONTH of 0 becomes LocalDate month 1.
					 LocalDate localDate = LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
					 dateCGTime.setValue(localDate);
				}
			}
			
			// Existing lines arrive asynchronously and are added both to rightCell and to
			// rightContent, so submit and removal see them.
			StorageRemoteService.findPurchaseDetails(_purchaseVO.getPurchaseId(), new ServiceSendMessageCallBack(){
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list,
						Object data) {
					List<PurchaseDetailsVO> purchaseDetailsVOs = MapUtil.toClassList(list, PurchaseDetailsVO.class);
					Platform.runLater(new Runnable(){

						@Override
						public void run() {
							for(PurchaseDetailsVO each:purchaseDetailsVOs){
								CaigouEditRightCell cell = new CaigouEditRightCell(CaigouEditDialogController.this, each);
								rightCell.add(cell);
							}
							rightContent.getChildren().addAll(rightCell);
						}
					});
				}
			});
			
			String notes = _purchaseVO.getNotes();
			if(StringUtils.isNotEmpty(notes)){
				textNotes.setText(notes);
			}
		}
	}
	
	/**
	 * Redraws the left list from cells. The first two children of leftContent are always kept, and
	 * everything from index 2 onward is removed, which assumes the container holds at least two
	 * children. With no code and no category, the list is left empty. Otherwise matching rows are
	 * appended until the size passes 60: starting from 2 children, the loop stops after the 59th
	 * row, at size 61.
	 */
	private void leftSearch() {
		String code=searchCode.getText();
		ComboBoxPO selectedType=boxPandianMaterialState.getSelectionModel().getSelectedItem();
		String type=selectedType==null?"":selectedType.getValue();
		System.out.println(code+":"+type);
		if(StringUtils.isEmpty(code) && StringUtils.isEmpty(type)){
			int count = leftContent.getChildren().size();
			leftContent.getChildren().remove(2, count);
		}else{
			int count = leftContent.getChildren().size();
			leftContent.getChildren().remove(2, count);
			if (cells != null) {
				for (PandianEditLeftCell cell : cells) {
					if (cell.isCodeMatch(code, type)) {
						leftContent.getChildren().add(cell);
						if (leftContent.getChildren().size() > 60) {
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The right-side line calls this to delete itself; it removes the line from both the list and
	 * the view so they stay in step.
	 */
	public void pandianRemove(CaigouEditRightCell caigouEditRightCell) {
		rightCell.remove(caigouEditRightCell);
		rightContent.getChildren().remove(caigouEditRightCell);
	}
	
	@FXML
	protected void caigouAdd(MouseEvent event) {
		// A material already in the order, matched by rmId, is silently skipped. A new line starts
		// at count 0 with the branch material's price, so submit rejects it until the count is
		// edited.
		if(selectedCell != null){
			BranchMaterial branchMaterial = selectedCell.getBranchMaterial();
			if(rightCell.isEmpty()){
			}else{
				// 已添加过的原料不重复添加
				for(CaigouEditRightCell caigouEditRightCell : rightCell){
					if(StringUtils.equals(branchMaterial.getRmId(), caigouEditRightCell.getPurchaseDetailsVO().getRmId())){
						return;
					}
				}
			}

			PurchaseDetailsVO purchaseDetailsVO = new PurchaseDetailsVO();
			purchaseDetailsVO.setRmId(branchMaterial.getRmId());
			purchaseDetailsVO.setMaterialName(branchMaterial.getRmName());
			purchaseDetailsVO.setMaterialCode(branchMaterial.getCode());
			purchaseDetailsVO.setPrice(branchMaterial.getPrice());
			purchaseDetailsVO.setUnitName(branchMaterial.getDishesUnitName());
			purchaseDetailsVO.setPurchaseCount(0f);
			
			CaigouEditRightCell caigouEditRightCell = new CaigouEditRightCell(this, purchaseDetailsVO);
			rightCell.add(caigouEditRightCell);
			rightContent.getChildren().add(caigouEditRightCell);
		}
	}

	// 存草稿
	@FXML
	protected void clickRaft(MouseEvent event) {
		submit(PurchaseStatusEnum.DRAFT.getCode());
	}
	
	// 采购
	@FXML
	protected void clickSubmit(MouseEvent event) {
		submit(PurchaseStatusEnum.SUBMIT.getCode());
	}
	
	
	/**
	 * A draft save disables cg_btn, and a submit disables ok_btn; any other status changes
	 * nothing.
	 */
	private void btnDisable(String state, boolean disable){
		if(StringUtils.equals(state, PurchaseStatusEnum.DRAFT.getCode())){
			cg_btn.setDisable(disable);
		}
		
		if(StringUtils.equals(state, PurchaseStatusEnum.SUBMIT.getCode())){
			ok_btn.setDisable(disable);
		}
	}
	
	private void submit(String purchaseStatus){
		// Disabling first blocks repeat clicks while the request is pending, so every early return
		// below enables the button again.
		btnDisable(purchaseStatus, true);
		
		String supplierId = boxCGSupplier.getSelectionModel().getSelectedItem().getValue();
		String managerId = boxCGFuzeren.getSelectionModel().getSelectedItem().getValue();
		// The editor text is sent as typed rather than the picker value. Only a submit requires
		// it, so a draft may be saved with an empty time.
		String doneTime = dateCGTime.getEditor().getText();
		if(StringUtils.equals(purchaseStatus, PurchaseStatusEnum.SUBMIT.getCode()) && StringUtils.isEmpty(doneTime)){
			ToastController.start("请选择采购时间");
			btnDisable(purchaseStatus, false);
			return;
		}
		
		if(rightCell.isEmpty()){
			ToastController.start("请选择原料");
			btnDisable(purchaseStatus, false);
			return;
		}
		List<PurchaseDetailsVO> req = new ArrayList<>();
		for(CaigouEditRightCell caigouEditRightCell:rightCell){
			// The check is an exact comparison with 0f, so only a count of exactly zero stops the
			// save.
			if(caigouEditRightCell.getPurchaseCount()==0f){
				ToastController.start("请输入正确的采购数量");
				btnDisable(purchaseStatus, false);
				return;
			}
			PurchaseDetailsVO purchaseDetailsVO = caigouEditRightCell.getPurchaseDetailsVO();
			// The line's own detail object is updated in place with the edited count and price,
			// then gathered for the request.
			purchaseDetailsVO.setPurchaseCount(caigouEditRightCell.getPurchaseCount());
			purchaseDetailsVO.setPrice(caigouEditRightCell.getPurchasePrice());
			req.add(purchaseDetailsVO);
		}
		
		// Null for a new order, or the existing id when the dialog was opened on an order.
		String purchaseId = null;
		if(_purchaseVO != null){
			purchaseId = _purchaseVO.getPurchaseId();
		}
		String notes = "";
		if(StringUtils.isNotEmpty(textNotes.getText())){
			notes = textNotes.getText().trim();
		}
		
		// Only the success path is handled here: it refreshes the caller's purchase list, enables
		// the button again and closes the dialog, all on the FX thread.
		StorageRemoteService.purchase(purchaseId, _purchaseType, doneTime, supplierId, managerId, purchaseStatus, notes, req, new ServiceSendMessageCallBack(){

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list,
					Object data) {
				Platform.runLater(new Runnable(){
					@Override
					public void run() {
						_restKucunController.refreshCaigou();
						btnDisable(purchaseStatus, false);
						hideModalMessage();
					}
				});
			}
		});
	}
	
	@FXML
	protected void clickCancel(MouseEvent event) {
		hideModalMessage();
	}
}
