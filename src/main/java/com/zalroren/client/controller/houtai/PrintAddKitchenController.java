/*
 * Drives the dialog that adds or edits a kitchen printer. start stores the calling PrintController
 * and the printer in static fields and loads the FXML, and initialize then builds the form from
 * that shared state. The option combos are filled on the FX thread, while printer drivers, dish
 * categories and table areas arrive through PrinterRemoteService callbacks that hand their results
 * back with Platform.runLater. The mode combo swaps a driver pane or an IP pane into the grid, and
 * the template combo writes default margins; in edit mode every control is then preset from the
 * stored Printer. handleOk validates the form, collects the selected ids, calls
 * saveKitchenPrinter, and on success refreshes the parent list and closes.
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
import com.zalroren.libUtil.common.PrinterModeEnum;
import com.zalroren.libUtil.common.PrinterTemplateEnum;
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
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

public class PrintAddKitchenController extends BasePopController {

	/**
	 * Also serves as the FXML resource name passed to ResourceUtil in start.
	 */
	public static String TAG = "PrintAddKitchenDialog";
	
	/**
	 * Parent list controller; its initData is called after a successful save so the printer list
	 * reloads.
	 */
	private static PrintController printController;
	
	/**
	 * Printer being edited, or null when adding; read by initialize and its async callbacks, so it
	 * must be set before the FXML loads.
	 */
	private static Printer printer;
	
	/**
	 * True when start received a non-null printer; every preset-or-default branch in the dialog is
	 * chosen by this flag.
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
	private ComboBox<ComboBoxPO> comboBoxMode;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxState;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxIsCallNo;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxIsOneBillOne;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxIsHuacai;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxTimesPrint;
	
	@FXML
	private ComboBox<ComboBoxPO> comboBoxTemplate;
	
	@FXML
	private TextField textName;
	
	@FXML
	private FlowPane paneMargin;
	
	@FXML
	private TextField textMarginUp;
	
	@FXML
	private TextField textMarginDown;
	
	@FXML
	private TextField textMarginLeft;
	
	@FXML
	private TextField textMarginRight;
	
	@FXML
	private TextArea textNotes;
	
	/**
	 * Built in code rather than in FXML; it joins gridPane only while the mode combo holds DRIVE.
	 */
	private FlowPane paneDrive;
	
	private ComboBox<PrintServicePO> comboBoxDrive;
	
	/**
	 * Built in code; it takes the same grid cell as paneDrive when the mode is not DRIVE.
	 */
	private FlowPane paneInternet;
	
	private TextField textInternet;
	
	/**
	 * One CheckBox per dish category, with the category id stored as the node id so handleOk can
	 * read ids back from the selected boxes.
	 */
	private List<CheckBox> checkBoxDisheCategorys = new ArrayList<CheckBox>();
	
	/**
	 * Area CheckBoxes, whose ids are area ids plus the two area-type codes added in initialize.
	 */
	private List<CheckBox> checkBranchTableAreas = new ArrayList<CheckBox>();
	
	/**
	 * The static fields are assigned before loader.load() because load calls initialize, which
	 * reads isEdit and printer. Passing null for _printer opens the dialog in add mode.
	 */
	public static BasePopController start(PrintController _printController, Printer _printer) {
		printController = _printController;
		printer = _printer;
		isEdit = _printer != null;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName(TAG));
		try {
			loader.load();
		} catch (IOException e) {
			// On a load failure the trace is printed and the modal layer hidden, so no half-built
			// dialog stays on screen.
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return (BasePopController) loader.getController();
	}
	
	/**
	 * Builds the required driver row off-screen and fills its combo from the print services that
	 * PrinterRemoteService reports.
	 */
	private void initPaneDrive() {
		Label labelDriveStar = new Label("* ");
		labelDriveStar.setTextFill(Color.RED);
		labelDriveStar.setFont(Font.font(null, 14));
		Label labelDrive = new Label("打印机驱动：");
		comboBoxDrive = new ComboBox<PrintServicePO>();
		comboBoxDrive.setPrefWidth(220);
		comboBoxDrive.setPrefHeight(30);
		paneDrive = new FlowPane();
		paneDrive.setAlignment(Pos.CENTER_RIGHT);
		paneDrive.getChildren().add(labelDriveStar);
		paneDrive.getChildren().add(labelDrive);
		paneDrive.getChildren().add(comboBoxDrive);
		
		// The lookup completes asynchronously, so the combo may be empty for a moment after the
		// dialog appears.
		PrinterRemoteService.lookupPrintServices(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The raw list is converted to PrintServicePO here, off the FX thread; only the
				// control updates are wrapped in runLater.
				List<PrintServicePO> printServicePOs = MapUtil.toClassList(list, PrintServicePO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						ObservableList<PrintServicePO> items = FXCollections.observableArrayList(printServicePOs);
						comboBoxDrive.setItems(items);
						// In edit mode the saved sysName is matched against service names; if that
						// driver is no longer installed, the first service is chosen instead.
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
	
	/**
	 * Builds the required IP row, kept off the grid until the mode listener adds it.
	 */
	private void initPaneInternet() {
		Label labelInternetStar = new Label("* ");
		labelInternetStar.setTextFill(Color.RED);
		labelInternetStar.setFont(Font.font(null, 14));
		Label labelInternet = new Label("打印机IP：");
		textInternet = new TextField();
		textInternet.setPrefWidth(220);
		textInternet.setPrefHeight(30);
		paneInternet = new FlowPane();
		paneInternet.setAlignment(Pos.CENTER_RIGHT);
		paneInternet.getChildren().add(labelInternetStar);
		paneInternet.getChildren().add(labelInternet);
		paneInternet.getChildren().add(textInternet);
	}
	
	@Override
	@FXML
	public void initialize() {
		// Consuming clicks on the root pane stops them from reaching handlers further up the scene
		// graph, such as the layer behind the popup.
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		
		// Both panes must exist before the mode listener below can fire, because it adds one of
		// them to the grid.
		initPaneDrive();
		initPaneInternet();
		
		// Registered before the combos are filled, so the first selection, whether default or from
		// the saved printer, already places the right pane.
		comboBoxMode.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
			@Override
	        public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				ComboBoxPO comboBoxPO = (ComboBoxPO) newValue;
				// Example: switching from INTERNET to DRIVE removes paneInternet, puts paneDrive
				// at column 2, row 0 across two columns, and shows the margin fields, which apply
				// only to driver printing.
				if (StringUtils.equals(comboBoxPO.getValue(), PrinterModeEnum.DRIVE.getCode())) {
					if (gridPane.getChildren().contains(paneInternet)) {
						gridPane.getChildren().remove(paneInternet);
					}
					gridPane.add(paneDrive, 2, 0);
	        		GridPane.setColumnSpan(paneDrive, 2);
	        		paneMargin.setVisible(true);
				} else {
					if (gridPane.getChildren().contains(paneDrive)) {
						gridPane.getChildren().remove(paneDrive);
					}
					gridPane.add(paneInternet, 2, 0);
	        		GridPane.setColumnSpan(paneInternet, 2);
	        		paneMargin.setVisible(false);
				}
			}
        });
		// Writes the chosen template's default margins into the four margin fields; any value
		// other than the three known codes leaves them unchanged.
		comboBoxTemplate.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Object>() {
			@Override
	        public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				ComboBoxPO comboBoxPO = (ComboBoxPO) newValue;
				if (StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_80.getCode())) {
					textMarginUp.setText(PrinterTemplateEnum.C_80_UP.getCode());
					textMarginDown.setText(PrinterTemplateEnum.C_80_DOWN.getCode());
					textMarginLeft.setText(PrinterTemplateEnum.C_80_LEFT.getCode());
					textMarginRight.setText(PrinterTemplateEnum.C_80_RIGHT.getCode());
				} else if (StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_76.getCode())) {
					textMarginUp.setText(PrinterTemplateEnum.C_76_UP.getCode());
					textMarginDown.setText(PrinterTemplateEnum.C_76_DOWN.getCode());
					textMarginLeft.setText(PrinterTemplateEnum.C_76_LEFT.getCode());
					textMarginRight.setText(PrinterTemplateEnum.C_76_RIGHT.getCode());
				} else if (StringUtils.equals(comboBoxPO.getValue(), PrinterTemplateEnum.C_58.getCode())) {
					textMarginUp.setText(PrinterTemplateEnum.C_58_UP.getCode());
					textMarginDown.setText(PrinterTemplateEnum.C_58_DOWN.getCode());
					textMarginLeft.setText(PrinterTemplateEnum.C_58_LEFT.getCode());
					textMarginRight.setText(PrinterTemplateEnum.C_58_RIGHT.getCode());
				}
			}
        });
		// Deferred to a later pulse so the combos are filled after initialize has returned; the
		// listeners above fire on the selections made here.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				List<ComboBoxPO> modes = new ArrayList<ComboBoxPO>();
				modes.add(new ComboBoxPO(PrinterModeEnum.DRIVE.getCode(), PrinterModeEnum.DRIVE.getDesc()));
				modes.add(new ComboBoxPO(PrinterModeEnum.INTERNET.getCode(), PrinterModeEnum.INTERNET.getDesc()));
				comboBoxMode.setItems(FXCollections.observableArrayList(modes));
				List<ComboBoxPO> states = new ArrayList<ComboBoxPO>();
				states.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "启动"));
				states.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "停用"));
				comboBoxState.setItems(FXCollections.observableArrayList(states));
				List<ComboBoxPO> isCallNos = new ArrayList<ComboBoxPO>();
				isCallNos.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "否"));
				isCallNos.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "是"));
				comboBoxIsCallNo.setItems(FXCollections.observableArrayList(isCallNos));
				List<ComboBoxPO> isOneBillOnes = new ArrayList<ComboBoxPO>();
				isOneBillOnes.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "否"));
				isOneBillOnes.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "是"));
				comboBoxIsOneBillOne.setItems(FXCollections.observableArrayList(isOneBillOnes));
				List<ComboBoxPO> isHuacais = new ArrayList<ComboBoxPO>();
				isHuacais.add(new ComboBoxPO(TrueFalseEnum.FALSE.getCode(), "否"));
				isHuacais.add(new ComboBoxPO(TrueFalseEnum.TRUE.getCode(), "是"));
				comboBoxIsHuacai.setItems(FXCollections.observableArrayList(isHuacais));
				List<ComboBoxPO> timesPrints = new ArrayList<ComboBoxPO>();
				// The value is the number of copies, stored as text ("1" to "10") and parsed back
				// to int when the saved count is matched below.
				timesPrints.add(new ComboBoxPO("1", "一式一份"));
				timesPrints.add(new ComboBoxPO("2", "一式两份"));
				timesPrints.add(new ComboBoxPO("3", "一式三份"));
				timesPrints.add(new ComboBoxPO("4", "一式四份"));
				timesPrints.add(new ComboBoxPO("5", "一式五份"));
				timesPrints.add(new ComboBoxPO("6", "一式六份"));
				timesPrints.add(new ComboBoxPO("7", "一式七份"));
				timesPrints.add(new ComboBoxPO("8", "一式八份"));
				timesPrints.add(new ComboBoxPO("9", "一式九份"));
				timesPrints.add(new ComboBoxPO("10", "一式十份"));
				comboBoxTimesPrint.setItems(FXCollections.observableArrayList(timesPrints));
				List<ComboBoxPO> templates = new ArrayList<ComboBoxPO>();
				templates.add(new ComboBoxPO(PrinterTemplateEnum.C_80.getCode(), PrinterTemplateEnum.C_80.getDesc()));
				templates.add(new ComboBoxPO(PrinterTemplateEnum.C_76.getCode(), PrinterTemplateEnum.C_76.getDesc()));
				templates.add(new ComboBoxPO(PrinterTemplateEnum.C_58.getCode(), PrinterTemplateEnum.C_58.getDesc()));
				comboBoxTemplate.setItems(FXCollections.observableArrayList(templates));
				
				// In edit mode each combo is set to the item whose code equals the stored field;
				// if nothing matches, the combo stays unselected.
				if (isEdit) {
					for (ComboBoxPO comboBoxPO : modes) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getMode())) {
							comboBoxMode.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					for (ComboBoxPO comboBoxPO : states) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getStatus())) {
							comboBoxState.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					for (ComboBoxPO comboBoxPO : isCallNos) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsPrintCallNo())) {
							comboBoxIsCallNo.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					for (ComboBoxPO comboBoxPO : isOneBillOnes) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsOneBillOneTimes())) {
							comboBoxIsOneBillOne.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					for (ComboBoxPO comboBoxPO : isHuacais) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getIsPrintHuacaiCode())) {
							comboBoxIsHuacai.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					for (ComboBoxPO comboBoxPO : timesPrints) {
						if (Integer.parseInt(comboBoxPO.getValue()) == printer.getPrintTimes()) {
							comboBoxTimesPrint.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					// The template is selected before the margins are written, because its
					// listener fills in default margins that the saved values just below must
					// overwrite.
					for (ComboBoxPO comboBoxPO : templates) {
						if (StringUtils.equals(comboBoxPO.getValue(), printer.getTemplate())) {
							comboBoxTemplate.getSelectionModel().select(comboBoxPO);
							break;
						}
					}
					textName.setText(printer.getName());
					// Only driver printers keep margins and only network printers keep an IP, so
					// only the field for the saved mode is filled.
					if (StringUtils.equals(printer.getMode(), PrinterModeEnum.DRIVE.getCode())) {
						textMarginUp.setText(printer.getMarginUp().toString());
						textMarginDown.setText(printer.getMarginDown().toString());
						textMarginLeft.setText(printer.getMarginLeft().toString());
						textMarginRight.setText(printer.getMarginRight().toString());
					} else {
						textInternet.setText(printer.getNetPrintIp());
					}
					if (StringUtils.isNotEmpty(printer.getNotes())) {
						textNotes.setText(printer.getNotes());
					}
	            } else {
	            	// New printers start on the first item of each list: DRIVE mode, enabled, no
	            	// extra options, one copy and the C_80 template.
	            	comboBoxMode.getSelectionModel().select(0);
	            	comboBoxState.getSelectionModel().select(0);
	            	comboBoxIsCallNo.getSelectionModel().select(0);
	            	comboBoxIsOneBillOne.getSelectionModel().select(0);
	            	comboBoxIsHuacai.getSelectionModel().select(0);
	            	comboBoxTimesPrint.getSelectionModel().select(0);
	            	comboBoxTemplate.getSelectionModel().select(0);
	            }
			}
		});
		
		// The select-all box pushes its own state to every category box; the per-box handlers
		// added later sync it back.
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
		
		// Categories are fetched for the restaurant id, while areas below use the branch id.
		PrinterRemoteService.findDisheCategorys(DataCacheManage.restId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// Conversion runs on the callback thread; the CheckBox nodes are created inside
				// runLater on the FX thread.
				List<DishesCategory> dishesCategorys = MapUtil.toClassList(list, DishesCategory.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						for (DishesCategory dishesCategory : dishesCategorys) {
							CheckBox cb = new CheckBox();
							cb.setId(dishesCategory.getCategoryId());
							cb.setText(dishesCategory.getCategoryName());
							checkBoxDisheCategorys.add(cb);
						}
						paneDisheCategory.getChildren().addAll(checkBoxDisheCategorys);
						for (CheckBox checkBox : checkBoxDisheCategorys) {
							checkBox.setOnAction(new EventHandler<ActionEvent>() {
								@Override
								public void handle(ActionEvent event) {
									// The select-all box ends up checked only when every category
									// box is checked; an empty list leaves it checked.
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
						// fire() toggles each unchecked box to checked and runs its handler, so
						// after restoring, the select-all box is checked only if every category
						// was saved.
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
			            	// In add mode firing the select-all box checks it and, through its
			            	// handler, every category box.
			            	checkBoxAllDisheCategory.fire();
			            }
					}
				});
			}
		});
		PrinterRemoteService.findBranchTableAreas(DataCacheManage.branchRestId, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<BranchTableArea> branchTableAreas = MapUtil.toClassList(list, BranchTableArea.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						for (BranchTableArea branchTableArea : branchTableAreas) {
							CheckBox cb = new CheckBox();
							cb.setId(branchTableArea.getAreaId());
							cb.setText(branchTableArea.getName());
							checkBranchTableAreas.add(cb);
						}
						// Two fixed entries are appended after the fetched areas, with
						// AreaTypeEnum codes as ids, so those order types can be picked like a
						// table area.
						CheckBox cbWaimai = new CheckBox();
						cbWaimai.setId(AreaTypeEnum.WAIMAI.getCode());
						cbWaimai.setText(AreaTypeEnum.WAIMAI.getDesc());
						checkBranchTableAreas.add(cbWaimai);
						CheckBox cbKuaican = new CheckBox();
						cbKuaican.setId(AreaTypeEnum.KUAICAN.getCode());
						cbKuaican.setText(AreaTypeEnum.KUAICAN.getDesc());
						checkBranchTableAreas.add(cbKuaican);
						paneBranchTableArea.getChildren().addAll(checkBranchTableAreas);
						// Same rule as for categories: the select-all area box is checked only
						// when every area box, including the two fixed ones, is checked.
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
						// Saved area ids, including either fixed area-type code, are restored by
						// firing the matching boxes; a null id list leaves every box unchecked.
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
	protected void handleOk(ActionEvent event) {
		// An empty id is sent when adding; in edit mode the existing id is sent with the same
		// call.
		String printerId = "";
		if (isEdit) {
			printerId = printer.getPrinterId();
		}
		String status = comboBoxState.getSelectionModel().getSelectedItem().getValue();
		String mode = comboBoxMode.getSelectionModel().getSelectedItem().getValue();
		String sysName = "";
		// Fields for the mode not in use are sent as "0" rather than left empty; sysName stays
		// empty for network printers.
		String marginUp = "0";
		String marginDown = "0";
		String marginLeft = "0";
		String marginRight = "0";
		String netPrintIp = "0";
		
		if (StringUtils.equals(PrinterModeEnum.DRIVE.getCode(), mode)) {
			// The selected driver supplies the system printer name, and the margins are sent as
			// the user typed them, with no numeric check here.
			PrintServicePO printServicePO = comboBoxDrive.getSelectionModel().getSelectedItem();
			if (printServicePO == null) {
				ToastController.start("请选择打印机驱动");
				return;
			}
			sysName = printServicePO.getName();
			marginUp = textMarginUp.getText();
			marginDown =  textMarginDown.getText();
			marginLeft = textMarginLeft.getText();
			marginRight = textMarginRight.getText();
		} else if (StringUtils.equals(PrinterModeEnum.INTERNET.getCode(), mode)) {
			netPrintIp = textInternet.getText();
		}
		String name = textName.getText();
		// The name is checked untrimmed, so a name of spaces passes the empty test and counts
		// toward the 50-character limit.
		if (name.length() == 0) {
			ToastController.start("请输入打印机名称");
			return;
		}
		if (name.length() > 50) {
			ToastController.start("打印机名称最多50位");
			return;
		}
		// The all flag and the explicit id list are both sent, so the list holds every id even
		// when the all flag is true.
		String isAllDishe = TrueFalseEnum.FALSE.getCode();
		if (checkBoxAllDisheCategory.isSelected()) {
			isAllDishe = TrueFalseEnum.TRUE.getCode();
		}
		List<String> disheCategoryIdList = new ArrayList<String>();
		for (CheckBox checkBox : checkBoxDisheCategorys) {
			if (checkBox.isSelected()) {
				disheCategoryIdList.add(checkBox.getId());
			}
		}
		String isAllArea = TrueFalseEnum.FALSE.getCode();
		if (checkBoxAllBranchTableArea.isSelected()) {
			isAllArea = TrueFalseEnum.TRUE.getCode();
		}
		List<String> tableAreaIdList = new ArrayList<String>();
		for (CheckBox checkBox : checkBranchTableAreas) {
			if (checkBox.isSelected()) {
				tableAreaIdList.add(checkBox.getId());
			}
		}
		// The form fails only when the all flag is off and no box is checked; for example, with
		// one of five categories checked, the flag is false and one id is sent.
		if (StringUtils.equals(isAllDishe, TrueFalseEnum.FALSE.getCode()) && disheCategoryIdList.isEmpty()) {
			ToastController.start("请选择菜肴分类");
			return;
		}
		if (StringUtils.equals(isAllArea, TrueFalseEnum.FALSE.getCode()) && tableAreaIdList.isEmpty()) {
			ToastController.start("请选择打印区域");
			return;
		}
		
		String isPrintCallNo = comboBoxIsCallNo.getSelectionModel().getSelectedItem().getValue();
		String isOneBillOneTimes = comboBoxIsOneBillOne.getSelectionModel().getSelectedItem().getValue();
		String isPrintHuacaiCode = comboBoxIsHuacai.getSelectionModel().getSelectedItem().getValue();
		String printTimes = comboBoxTimesPrint.getSelectionModel().getSelectedItem().getValue();
		String template =comboBoxTemplate.getSelectionModel().getSelectedItem().getValue();
		// Notes are trimmed before the 100-character check, so surrounding spaces neither count
		// nor get saved.
		String notes = textNotes.getText().trim();
		if (notes.length() > 100) {
			ToastController.start("备注最多100位");
			return;
		}
		
		// The dialog stays open until the save succeeds, so a failed save leaves the user's input
		// in place.
		PrinterRemoteService.saveKitchenPrinter(printerId, DataCacheManage.restId, DataCacheManage.branchRestId, status, mode,
				sysName, marginUp, marginDown, marginLeft, marginRight, netPrintIp, name, isAllDishe,
				disheCategoryIdList, isAllArea, tableAreaIdList, isPrintCallNo, isOneBillOneTimes, isPrintHuacaiCode, printTimes,
				template, notes, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// The parent list is reloaded before the dialog closes, then a
								// success toast is shown.
								printController.initData();
								hideModalMessage();
								ToastController.start("后厨打印机保存成功");
							}
						});
					}
					
					@Override
					public void onError(Object ctx, Object result) {
						// Errors only show a toast; the form is kept for another try.
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								ToastController.start("程序异常");
							}
						});
					}
				});
	}

	@FXML
	protected void handleCancel(ActionEvent event) {
		// Closes the dialog without sending anything; the static fields keep their values until
		// the next start call.
		hideModalMessage();
	}
}
