/*
 * Runs a modal dialog that creates or edits a label printer. start() stores the parent
 * PrintController and the printer (null for a new one) in static fields, then loads the FXML whose
 * controller is this class. initialize() fills the form from three asynchronous remote lookups:
 * local print services, dish categories and table areas. Each lookup applies its results on the
 * JavaFX thread and, in edit mode, preselects the stored printer's values. handleOk() validates
 * the form and sends everything to saveLabelPrinter; on success it refreshes the parent list and
 * closes the dialog.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.PrintServicePO;
import com.velvoza.netty.service.PrinterRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;

import org.apache.commons.lang3.StringUtils;

/**
 * 添加或编辑标签打印机的弹窗。
 */
public class PrintAddLabelController extends BasePopController{

	/**
	 * Name passed to ResourceUtil to locate this dialog's FXML resource.
	 */
	public static String TAG = "PrintAddLabelDialog";

	/**
	 * These are static because the static start() must set them before the controller instance
	 * exists; initialize(), its callbacks and handleOk() all read them, so only the most recent
	 * start() call's values are held.
	 */
	private static PrintController printController;
	private static Printer printer;
	/**
	 * True when start() received a non-null printer; it chooses between prefilling stored values
	 * and applying new-printer defaults.
	 */
	private static boolean isEdit;

	@FXML 
	private GridPane gridPane;
	@FXML 
	private FlowPane paneDisheCategory;
	@FXML 
	private FlowPane paneBranchTableArea;
	@FXML 
	private CheckBox checkBoxAllDisheCategory;
	@FXML 
	private CheckBox checkBoxAllBranchTableArea;
	@FXML 
	private ComboBox<PrintServicePO> comboBoxDrive;
	@FXML 
	private ComboBox<ComboBoxPO> comboBoxState;
	@FXML 
	private TextField textMarginUp;
	@FXML 
	private TextField textMarginLeft;
	@FXML 
	private TextField textName;
	@FXML 
	private TextArea textNotes;
	
	/**
	 * Per-category and per-area checkboxes, filled only when the remote lookups return; the
	 * select-all handlers and handleOk iterate these lists, so until then they are empty.
	 */
	private List<CheckBox> checkBoxDisheCategorys = new ArrayList<>();
	private List<CheckBox> checkBranchTableAreas = new ArrayList<>();

	/**
	 * The statics are assigned before load() because initialize() reads them. If loading throws
	 * IOException, the modal message is hidden and the loader's controller is still returned.
	 */
	public static BasePopController start(PrintController _printController, Printer _printer)
	{
		printController = _printController;
		printer = _printer;
		isEdit = _printer != null;

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return loader.getController();		
	}

	/**
	 * Fills the driver combo box with the services from lookupPrintServices. In edit mode the
	 * service whose name equals the stored sysName is selected; if none matches, or for a new
	 * printer, the first entry is selected.
	 */
	private void initPaneDrive() {
		PrinterRemoteService.lookupPrintServices(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				final List<PrintServicePO> printServicePOs = MapUtil.toClassList(list, PrintServicePO.class);
				// The list is converted before runLater and the controls are changed inside it, so
				// the combo box updates happen on the JavaFX application thread.
				Platform.runLater(new Runnable(){

					@Override
					public void run() {

						ObservableList<PrintServicePO> items =
								FXCollections.observableArrayList(printServicePOs);
						comboBoxDrive.setItems(items);

						if (isEdit) {
							boolean isMatch = false;
							for (PrintServicePO printServicePO : printServicePOs) {
								if (StringUtils.equals(printServicePO.getName(), printer.getSysName())) {
									isMatch = true;
									comboBoxDrive.getSelectionModel().select(printServicePO);
									break;
								}
							}
							if (!isMatch) {
								comboBoxDrive.getSelectionModel().select(0);
							}
						} else {
							comboBoxDrive.getSelectionModel().select(0);
						}
					}
				});
			}
		});
	}

	@FXML
	public void initialize() {

		// Consuming clicks on the root pane stops them from bubbling to parent nodes behind the
		// popup.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {

	         @Override
	         public void handle(Event t) {
	        	 t.consume();
	         }
	     });

		initPaneDrive();

		// State options map the TRUE code to the enabled label and FALSE to the disabled one.
		// Margins default to 0 and are replaced only by non-null stored margins. In edit mode the
		// state is found by matching the stored status to an option value, so a status equal to
		// neither leaves nothing selected.
		Platform.runLater(new Runnable(){

			@Override
			public void run() {
				final List<ComboBoxPO> states = new ArrayList<>();
				states.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "启动"));
				states.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "停用"));
				comboBoxState.setItems(FXCollections.observableArrayList(states));
				textMarginUp.setText("0");
				textMarginLeft.setText("0");

				if (isEdit) {
					for (ComboBoxPO comboBoxPO : states) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getStatus())) {
							comboBoxState.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					textName.setText(printer.getName());
					if (printer.getMarginUp() != null) {
						textMarginUp.setText(printer.getMarginUp().toString());
					}
					if (printer.getMarginLeft() != null) {
						textMarginLeft.setText(printer.getMarginLeft().toString());
					}
					if (StringUtils.isNotEmpty(printer.getNotes())) {
						textNotes.setText(printer.getNotes());
					}
				} else {
					comboBoxState.getSelectionModel().select(0);
				}
			}
		});

		// setSelected() on each child does not raise its action event, so this does not re-enter
		// the per-box handlers registered below.
		checkBoxAllDisheCategory.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				for (CheckBox checkBox : checkBoxDisheCategorys) {
					checkBox.setSelected(checkBoxAllDisheCategory.isSelected());
				}
			}
		});

		checkBoxAllBranchTableArea.setOnAction(new EventHandler<ActionEvent>() {

			@Override
			public void handle(ActionEvent event) {
				for (CheckBox checkBox : checkBranchTableAreas) {
					checkBox.setSelected(checkBoxAllBranchTableArea.isSelected());
				}
			}
		});
		
		// Categories are fetched by restId, while the areas below use branchRestId.
		PrinterRemoteService.findDisheCategorys(DataCacheManage.restId, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				final List<DishesCategory> dishesCategorys = MapUtil.toClassList(list, DishesCategory.class);
				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						
						// Each box's id is the category id, and handleOk collects these ids from
						// the checked boxes.
						for (DishesCategory dishesCategory : dishesCategorys) {
							CheckBox cb = new CheckBox();
							cb.setId(dishesCategory.getCategoryId());
							cb.setText(dishesCategory.getCategoryName());
							checkBoxDisheCategorys.add(cb);
						}
						paneDisheCategory.getChildren().addAll(checkBoxDisheCategorys);
						for (CheckBox checkBox : checkBoxDisheCategorys) {
							// Any individual toggle recomputes the select-all box, which ends up
							// checked only when every category box is checked; for example, 4 of 5
							// checked leaves it unchecked.
							checkBox.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									boolean isSelected = true;
									for (CheckBox checkBox : checkBoxDisheCategorys) {
										if (!checkBox.isSelected()) {
											isSelected = false;
										}
									}
									checkBoxAllDisheCategory.setSelected(isSelected);
								}
							});
						}
						// fire() toggles a box and runs its action handler, so each matching box
						// goes from unchecked to checked and the select-all box is resynced. The
						// break stops after the first matching id, so a repeated id does not
						// toggle the box back. A new printer instead fires the select-all box,
						// which turns it on and selects every category.
						if (isEdit) {
							for (CheckBox checkBox : checkBoxDisheCategorys) {
								if (printer.getDisheCategoryIdList() != null) {
									for (String categoryId : printer.getDisheCategoryIdList()) {
										if (StringUtils.equals(checkBox.getId(), categoryId)) {
											checkBox.fire();
											break;
										}
									}
								}
							}
						} else {
							checkBoxAllDisheCategory.fire();
						}
					}
				});
			}
		});
		
		PrinterRemoteService.findBranchTableAreas(DataCacheManage.branchRestId, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				final List<BranchTableArea> branchTableAreas = MapUtil.toClassList(list, BranchTableArea.class);
				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						
						for (BranchTableArea branchTableArea : branchTableAreas) {
							CheckBox cb = new CheckBox();
							cb.setId(branchTableArea.getAreaId());
							cb.setText(branchTableArea.getName());
							checkBranchTableAreas.add(cb);
						}
						
						// Two fixed entries for the WAIMAI and KUAICAN area types are appended
						// after the fetched areas, with the enum codes as ids. They are saved and
						// restored through tableAreaIdList like real area ids.
						CheckBox cbWaimai = new CheckBox();
						cbWaimai.setId(AreaTypeEnum.WAIMAI.getCode());
						cbWaimai.setText(AreaTypeEnum.WAIMAI.getDesc());
						checkBranchTableAreas.add(cbWaimai);
						CheckBox cbKuaican = new CheckBox();
						cbKuaican.setId(AreaTypeEnum.KUAICAN.getCode());
						cbKuaican.setText(AreaTypeEnum.KUAICAN.getDesc());
						checkBranchTableAreas.add(cbKuaican);
						
						paneBranchTableArea.getChildren().addAll(checkBranchTableAreas);
						
						// Uses the same all-or-nothing recomputation as the categories, and the
						// two fixed entries count toward it.
						for (CheckBox checkBox : checkBranchTableAreas) {
							checkBox.setOnAction(new EventHandler<ActionEvent>() {

								@Override
								public void handle(ActionEvent event) {
									boolean isSelected = true;
									for (CheckBox checkBox : checkBranchTableAreas) {
										if (!checkBox.isSelected()) {
											isSelected = false;
										}
									}
									checkBoxAllBranchTableArea.setSelected(isSelected);
								}
							});
						}
						// Restored the same way as the categories: one fire() per box whose id is
						// in the stored area list.
						if (isEdit) {
							for (CheckBox checkBox : checkBranchTableAreas) {
								if (printer.getTableAreaIdList() != null) {
									for (String areaId : printer.getTableAreaIdList()) {
										if (StringUtils.equals(checkBox.getId(), areaId)) {
											checkBox.fire();
											break;
										}
									}
								}
							}
						} else {
							checkBoxAllBranchTableArea.fire();
						}
					}
				});
			}
		});
	}

	@FXML
	protected void handleOk(final ActionEvent event) {
		
		// An empty printerId is sent for a new printer; edit mode sends the existing id.
		String printerId = "";
		if (isEdit) {
			printerId = printer.getPrinterId();
		}
		String status = comboBoxState.getSelectionModel().getSelectedItem().getValue();
		PrintServicePO selectedDrive = comboBoxDrive.getSelectionModel().getSelectedItem();
		if (selectedDrive == null) {
			ToastController.start("请选择打印机驱动");
			return;
		}
		String sysName = selectedDrive.getName();
		// netPrintIp is always sent as "0" from this dialog.
		String netPrintIp = "0";
		String name = textName.getText();
		// The name is checked untrimmed: empty or longer than 50 characters shows a toast and
		// aborts. The notes below are trimmed before their 100-character check.
		if (name.length() == 0) {
			ToastController.start("请输入打印机名称");
			return;
		}
		if (name.length() > 50) {
			ToastController.start("打印机名称最多50位");
			return;
		}
		// The flags are TRUE/FALSE codes taken from the select-all boxes. The id lists hold every
		// checked box, so with select-all on they also contain all ids.
		String isAllDishe = TrueFalseEnum.FALSE.getCode();
		if (checkBoxAllDisheCategory.isSelected()) {
			isAllDishe = TrueFalseEnum.TRUE.getCode();
		}
		List<String> disheCategoryIdList = new ArrayList<>();
		for (CheckBox checkBox : checkBoxDisheCategorys) {
			if (checkBox.isSelected()) {
				disheCategoryIdList.add(checkBox.getId());
			}
		}
		String isAllArea = TrueFalseEnum.FALSE.getCode();
		if (checkBoxAllBranchTableArea.isSelected()) {
			isAllArea = TrueFalseEnum.TRUE.getCode();
		}
		List<String> tableAreaIdList = new ArrayList<>();
		for (CheckBox checkBox : checkBranchTableAreas) {
			if (checkBox.isSelected()) {
				tableAreaIdList.add(checkBox.getId());
			}
		}
		
		// Rejects only when select-all is off and no box is checked; for example, 2 of 5
		// categories checked passes with isAllDishe FALSE and two ids.
		if (StringUtils.equals(isAllDishe, TrueFalseEnum.FALSE.getCode()) && disheCategoryIdList.isEmpty()) {
			ToastController.start("请选择菜肴分类");
			return;
		}
		
		if (StringUtils.equals(isAllArea, TrueFalseEnum.FALSE.getCode()) && tableAreaIdList.isEmpty()) {
			ToastController.start("请选择打印区域");
			return;
		}
		String notes = textNotes.getText().trim();
		if (notes.length() > 100) {
			ToastController.start("备注最多100位");
			return;
		}
		
		// Margins are sent as the raw field text, with no numeric parsing here.
		String marginUp = textMarginUp.getText();
		String marginLeft = textMarginLeft.getText();
		
		// On success the parent's list is reloaded via initData() before the dialog is hidden. On
		// error a generic program-error toast is shown and the dialog stays open with its input.
		PrinterRemoteService.saveLabelPrinter(printerId, DataCacheManage.restId, DataCacheManage.branchRestId,
				status, sysName, netPrintIp, name, isAllDishe, disheCategoryIdList, isAllArea, tableAreaIdList,
				marginUp, marginLeft, notes, new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						printController.initData();
						hideModalMessage();
						ToastController.start("标签打印机保存成功");
					}
				});
			}

			@Override
			public void onError(Object ctx, Object result) {

				Platform.runLater(new Runnable(){

					@Override
					public void run() {
						ToastController.start("程序异常");		
					}
				});
            } 
        });
    }

	/**
	 * Closes the dialog without saving.
	 */
	@FXML
	protected void handleCancel(final ActionEvent event) {
		hideModalMessage();
    }
}
