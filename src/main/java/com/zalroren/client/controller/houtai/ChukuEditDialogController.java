/*
 * Runs the dialog that creates or edits a stock-out record. On load it fills the
 * responsible-person, customer, type and material-filter lists and the branch material cells from
 * remote services. For an existing record it also restores the record's date, notes and detail
 * rows. The user filters the left material list, clicks one material and adds it to the right list
 * as a detail row, and submitting checks the input and sends everything in one deliveryByRest call
 * with either the SUMBMIT or the INSTOCK state. Every remote callback hands its UI work to the
 * JavaFX thread through Platform.runLater.
 */
package com.zalroren.client.controller.houtai;

import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.custom.ChukuEditRightCell;
import com.zalroren.client.custom.PandianEditLeftCell;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.DeliveryStateEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.KeyValueVo;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.CustomerPO;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.DeliveryPO;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class ChukuEditDialogController extends BasePopController {

	/**
	 * Static, so it is shared by every instance; start sets it, and a successful submit refreshes
	 * it.
	 */
	private static RestKucunController _restKucunController;
	/**
	 * The record being edited, or null for a new one; it is static and set by start before the
	 * view loads.
	 */
	private static DeliveryPO _deliveryPO;
	/**
	 * The last left cell the user clicked; it stays null until a click, and caigouAdd does nothing
	 * while it is null.
	 */
	private PandianEditLeftCell selectedCell = null;
	/**
	 * The detail rows that submit sends; it must hold the same rows as rightContent's children.
	 */
	private List<ChukuEditRightCell> rightCell = new ArrayList<ChukuEditRightCell>();

	@FXML
	private DatePicker dateCGTime;
	@FXML
	private ComboBox<ComboBoxPO> boxCGFuzeren;
	@FXML
	private ComboBox<ComboBoxPO> boxKehuFuzeren;
	@FXML
	private ComboBox<ComboBoxPO> boxCKType;
	@FXML
	private ScrollPane scrollLeft;
	@FXML
	private VBox leftContent;
	@FXML
	private VBox rightContent;
	@FXML
	private TextField textNotes;
	@FXML
	private Label ok_btn;
	@FXML
	private Label cg_btn;
	@FXML
	private TextField searchCode;
	/**
	 * Every branch material cell, including cells the filter hides; it is null until the material
	 * load callback runs, which is why leftSearch checks for null.
	 */
	private List<PandianEditLeftCell> cells;
	@FXML
	private ComboBox<ComboBoxPO> boxPandianMaterialState;
	
	/**
	 * The static fields are set before load so that initialize, which reads them, sees this
	 * delivery; isDisable is reset so that a guard left over from an earlier dialog cannot block
	 * submit.
	 */
	public static BasePopController start(RestKucunController restKucunController, DeliveryPO deliveryPO) {
		_restKucunController = restKucunController;
		_deliveryPO = deliveryPO;
		isDisable=false;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("ChukuEditDialog"));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			// On a load failure the modal is hidden and the controller is still returned.
			Main.hideModalMessage();
		}
		return (BasePopController) loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// 事件不再往下传递
		this.getRootPane().setOnMouseClicked(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent t) {
				t.consume();
			}
		});

		// The same pattern formats the picker value and is what submit later reads back from the
		// editor text; a null date shows as an empty string, and an empty string parses to null.
		final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		StringConverter<LocalDate> converter = new StringConverter<LocalDate>() {
			@Override
			public String toString(LocalDate date) {
				if (date != null) {
					return dateFormatter.format(date);
				} else {
					return "";
				}
			}

			@Override
			public LocalDate fromString(String string) {
				if (string != null && !string.isEmpty()) {
					return LocalDate.parse(string, dateFormatter);
				} else {
					return null;
				}
			}
		};
		this.dateCGTime.setConverter(converter);
		this.dateCGTime.setValue(LocalDate.now());
		// The date cannot be edited by the user; it is today for a new record, or the record's
		// delivery time set further down.
		this.dateCGTime.setDisable(true);

		EmployeeRemoteService.findByOnJob(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<Employee> employees = MapUtil.toClassList(list, Employee.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<ComboBoxPO>();
						// The first entry has an empty value, so if no employee is chosen submit
						// sees an empty managerId and rejects it.
						boxPOs.add(new ComboBoxPO("", "请选择"));
						for (Employee employee : employees)
							boxPOs.add(new ComboBoxPO(employee.getEmpId(), employee.getName()));
						boxCGFuzeren.setItems(FXCollections.observableArrayList(boxPOs));
						boxCGFuzeren.getSelectionModel().select(0);
						if (_deliveryPO != null) {
							// Every entry is compared, so the last match wins; with no match the
							// placeholder at index 0 stays selected.
							for (ComboBoxPO comboBoxPO : boxPOs) {
								if (StringUtils.equals(comboBoxPO.getValue(), _deliveryPO.getApplicantId())) {
									boxCGFuzeren.getSelectionModel().select(comboBoxPO);
								}
							}
						}

						// Loaded only after the employees arrive, so the type list fills after the
						// responsible-person list.
						initDeliveryType();
					}
				});

			}
		});

		StorageRemoteService.findCustomers(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<CustomerPO> customerPOs = MapUtil.toClassList(list, CustomerPO.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<ComboBoxPO>();
						boxPOs.add(new ComboBoxPO("", "请选择"));
						for (CustomerPO customerPO : customerPOs)
							boxPOs.add(new ComboBoxPO(customerPO.getCustomerId(), customerPO.getCustomerName()));
						boxKehuFuzeren.setItems(FXCollections.observableArrayList(boxPOs));
						boxKehuFuzeren.getSelectionModel().select(0);
						if (_deliveryPO != null) {
							for (ComboBoxPO comboBoxPO : boxPOs) {
								// Restores the record's customer the same way; if nothing matches,
								// the empty placeholder stays selected and submit sends an empty
								// customerId.
								if (StringUtils.equals(comboBoxPO.getValue(), _deliveryPO.getCustomerId())) {
									boxKehuFuzeren.getSelectionModel().select(comboBoxPO);
								}
							}
						}
					}
				});

			}
		});
		searchCode.setOnKeyReleased(new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				leftSearch();
			}
		});

		DishRemoteService.findDishMaterials(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				List<DishesMaterial> eachs = MapUtil.toClassList(list, DishesMaterial.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<ComboBoxPO> boxPOs = new ArrayList<ComboBoxPO>();
						// The first entry has an empty value and means no material filter, so
						// leftSearch then matches on the code alone.
						boxPOs.add(new ComboBoxPO("", "全部"));
						for (DishesMaterial each : eachs) {
							boxPOs.add(new ComboBoxPO(each.getMaterialId(), each.getName()));
						}

						boxPandianMaterialState.setItems(FXCollections.observableArrayList(boxPOs));
						boxPandianMaterialState.getSelectionModel().select(0);
					}
				});

			}
		});
		// Fires on every change of selected index, including the select(0) in the load callback,
		// so the left list is rebuilt as soon as the filter items arrive.
		boxPandianMaterialState.getSelectionModel().selectedIndexProperty()
				.addListener(new ChangeListener<Number>(){  

		            @Override  
		            public void changed(ObservableValue ov, Number value, Number new_value) {  

		            	System.out.println(value+"ssss"+ new_value.intValue());
		            	leftSearch();

		            }  
		        });

		StorageRemoteService.findBranchMaterialByRestId(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// The list is created on the network thread but filled on the JavaFX thread; until
				// the runLater body runs, leftSearch finds it empty and shows nothing.
				cells = new ArrayList<>();
				List<BranchMaterial> branchMaterials = MapUtil.toClassList(list, BranchMaterial.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						int i = 1;
						for (BranchMaterial branchMaterial : branchMaterials) {
							// Cells are built here but not added to leftContent; they only show up
							// when leftSearch adds the ones that match.
							PandianEditLeftCell cell = new PandianEditLeftCell(branchMaterial);
							// 选中时刷新其他
							cell.setOnMouseClicked(new EventHandler<Event>() {
								@Override
								public void handle(Event event) {
									for (PandianEditLeftCell cell : cells) {
										// Clears the checked style from every cell, including
										// hidden ones, so only one cell is ever marked.
										cell.getStyleClass().remove("member_table_row_background_checked");
									}
									cell.getStyleClass().add("member_table_row_background_checked");
									selectedCell = cell;
								}
							});
							cells.add(cell);
							i++;
						}
					}
				});

			}
		});
		if (_deliveryPO != null) {
			String doneTime=_deliveryPO.getDeliveryTime();
            if(StringUtils.isNotEmpty(doneTime)) {
            	Date date=DateUtil.toDate(doneTime);
                if(date!=null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                	// Calendar.MONTH counts from zero, so a March time gives 2 and the +1 turns it
                	// into 3, which LocalDate.of needs.
                	LocalDate localDate=LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DATE));
                	dateCGTime.setValue(localDate);
                }
            }
			
			StorageRemoteService.findDetailsByDelivery(_deliveryPO.getDeliveryId(),
					new ServiceSendMessageCallBack() {
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							List<DeliveryDetailPO> deliveryDetailPOs = MapUtil.toClassList(list, DeliveryDetailPO.class);
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									for (DeliveryDetailPO each : deliveryDetailPOs) {
										ChukuEditRightCell cell = new ChukuEditRightCell(ChukuEditDialogController.this, each);
										rightCell.add(cell);
									}
									// Rows are kept in rightCell before they are shown, so submit
									// and pandianRemove work on the same objects.
									rightContent.getChildren().addAll(rightCell);
								}
							});
						}
					});

			String notes = _deliveryPO.getNotes();
			if (StringUtils.isNotEmpty(notes)) {
				this.textNotes.setText(notes);
			}
		}
	}

	private void initDeliveryType() {
		StorageRemoteService.findDeliveryTypes(new ServiceSendMessageCallBack() {
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<KeyValueVo> customerMaps = MapUtil.toClassList(list, KeyValueVo.class);
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						List<ComboBoxPO> boxTypes = new ArrayList<ComboBoxPO>();
						for (KeyValueVo e : customerMaps) {
							boxTypes.add(new ComboBoxPO(e.getKey(), e.getValue()));
						}
						boxCKType.setItems(FXCollections.observableArrayList(boxTypes));
						// Selects the first type by default; unlike the other lists there is no
						// placeholder, so a type value is always sent once this list has loaded.
						boxCKType.getSelectionModel().select(0);
						if (_deliveryPO != null) {
							for (ComboBoxPO comboBoxPO : boxTypes) {
								if (StringUtils.equals(comboBoxPO.getValue(), _deliveryPO.getDeliveryType())) {
									boxCKType.getSelectionModel().select(comboBoxPO);
								}
							}
						}
					}
				});
			}
		});
	}


	/**
	 * Rebuilds the visible material list from cells, matching on the typed code and the selected
	 * material id.
	 */
	private void leftSearch() {
		String code = searchCode.getText();
		// Reads the selected filter item; until the filter list has a selection the material
		// filter is treated as empty.
		ComboBoxPO selectedType = boxPandianMaterialState.getSelectionModel().getSelectedItem();
		String type = selectedType == null ? "" : selectedType.getValue();
		System.out.println(code + ":" + type);
		if (StringUtils.isEmpty(code) && StringUtils.isEmpty(type)) {
			int l = leftContent.getChildren().size();
			// The first two children of leftContent are kept and everything after them is removed,
			// so leftContent must hold at least two fixed children.
			leftContent.getChildren().remove(2, l);
		} else {
			int l = leftContent.getChildren().size();
			leftContent.getChildren().remove(2, l);
			if (cells != null && cells.size() > 0) {
				for (PandianEditLeftCell cell : cells) {
					if (cell.isCodeMatch(code, type)) {
						leftContent.getChildren().add(cell);
						// The size counts the two fixed children, so at most 79 matching cells are
						// shown: after the 79th is added the size is 81, which is over 80, and the
						// loop stops.
						if (leftContent.getChildren().size() > 80)
							return;
					}
				}
			}
		}
	}

	@FXML
	protected void searchCode(KeyEvent e) {
		System.out.println("=============" + e.getCharacter());
	}
	/**
	 * Removes the row from both the submit list and the display so that the two stay in step.
	 */
	public void pandianRemove(ChukuEditRightCell chukuEditRightCell) {
		this.rightCell.remove(chukuEditRightCell);
		this.rightContent.getChildren().remove(chukuEditRightCell);
	}

	@FXML
	protected void caigouAdd(MouseEvent event) {
		if (selectedCell == null)
			return;
		BranchMaterial branchMaterial = selectedCell.getBranchMaterial();
		// A material whose rmId is already in the right list is not added again, so each material
		// appears at most once.
		if (!rightCell.isEmpty()) {
			for (ChukuEditRightCell chukuEditRightCell : rightCell) {
				if (StringUtils.equals(branchMaterial.getRmId(),
						chukuEditRightCell.getDeliveryDetailPO().getRmId())) {
					return;
				}
			}
		}
		DeliveryDetailPO deliveryDetailPO=new DeliveryDetailPO();
		
		deliveryDetailPO.setRmId(branchMaterial.getRmId());
		deliveryDetailPO.setMaterialName(branchMaterial.getRmName());
		deliveryDetailPO.setMaterialCode(branchMaterial.getCode());
		deliveryDetailPO.setPrice(branchMaterial.getPrice());
		deliveryDetailPO.setUnitName(branchMaterial.getDishesUnitName());
		// The count starts at zero, so submit rejects the row until the user enters a count in the
		// cell.
		deliveryDetailPO.setDeliveryCount(0F);
		ChukuEditRightCell chukuEditRightCell = new ChukuEditRightCell(this, deliveryDetailPO);
		rightCell.add(chukuEditRightCell);
		rightContent.getChildren().add(chukuEditRightCell);
	}

	@FXML
	protected void clickRaft(MouseEvent event) {
		// Sends the SUMBMIT state; clickSubmit sends INSTOCK, which also requires a date.
		submit(DeliveryStateEnum.SUMBMIT.getCode());
	}

	@FXML
	protected void clickSubmit(MouseEvent event) {
		submit(DeliveryStateEnum.INSTOCK.getCode());

	}
	/**
	 * Static, so one pending submit blocks submits from every instance until it is cleared on
	 * failure, on success or by the 30-second timer.
	 */
	private static boolean isDisable=false;
	/**
	 * Counts submits that took the guard, so a timer only releases the guard of its own submit.
	 */
	private static int submitSeq=0;

	/**
	 * SUMBMIT controls cg_btn and INSTOCK controls ok_btn; any other state changes neither button.
	 */
	private void btnDisable(String state,boolean disable) {
		if(StringUtils.equals(state, DeliveryStateEnum.SUMBMIT.getCode())) {
			this.cg_btn.setDisable(disable);
		}
		if(StringUtils.equals(state, DeliveryStateEnum.INSTOCK.getCode())) {
			this.ok_btn.setDisable(disable);
		}
	}
	private void submit(final String state) {
		// The guard is checked before the button is disabled, so a second click while a submit is
		// pending changes no button.
		if(isDisable) {
			return;
		}
		btnDisable(state,true);
		isDisable=true;
		final int seq=++submitSeq;
        // Re-enables the button and clears the guard after 30 seconds even if the server never
        // answers; both go through runLater because the timer runs off the JavaFX thread, and
        // only while no newer submit has taken the guard.
        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1, r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        executor.schedule(()->{  
            System.out.println("30 秒时间到，任务执行。");  
    		Platform.runLater(new Runnable() {
    			@Override
    			public void run() {
    				if(seq==submitSeq) {
    					isDisable=false;
    					btnDisable(state,false);
    				}
    			}
    		});
        }, 30, TimeUnit.SECONDS);  
        executor.shutdown();
		System.out.println("submit:"+DateProvider.DEFAULT.getDate());
		String customerId = this.boxKehuFuzeren.getSelectionModel().getSelectedItem().getValue();
		String managerId = this.boxCGFuzeren.getSelectionModel().getSelectedItem().getValue();
		// Reads the formatted editor text rather than the picker value, so the date goes out in
		// the converter's yyyy-MM-dd form.
		String doneTime = dateCGTime.getEditor().getText();
		// Only the INSTOCK state requires a date; each failed check below re-enables the button
		// and clears the guard before it returns.
		if(StringUtils.equals(state, DeliveryStateEnum.INSTOCK.getCode())&&StringUtils.isEmpty(doneTime)) {
    		ToastController.start("请选择出库时间");
    		btnDisable(state,false);
    		isDisable=false;
    		return ;
		}
		if (StringUtils.isEmpty(managerId)) {
			ToastController.start("请选择负责人");
			btnDisable(state,false);
			isDisable=false;
			return;
		}
		if (this.rightCell.isEmpty()) {
			ToastController.start("请选择原料");
			btnDisable(state,false);
			isDisable=false;
			return;
		}
		List<DeliveryDetailPO> req = new ArrayList<>();
		for (ChukuEditRightCell chukuEditRightCell : rightCell) {
			// An exact zero count rejects the whole submit; caigouAdd creates new rows with zero,
			// so this catches rows whose count was never entered.
			if(chukuEditRightCell.getDeliveryCount()==0) {
				ToastController.start("请输入正确的采购数量");
				btnDisable(state,false);
				isDisable=false;
				return ;
			}
			DeliveryDetailPO each = chukuEditRightCell.getDeliveryDetailPO();
			// The entered count is written to both the delivery count and the confirmed count, and
			// the cell's price replaces the price copied from the branch material.
			each.setDeliveryCount(chukuEditRightCell.getDeliveryCount());
			each.setConfirmDeliveryCount(chukuEditRightCell.getDeliveryCount());
			each.setPrice(chukuEditRightCell.getDeliveryPrice());
			req.add(each);
		}
		// A null id is sent for a new record and the existing id when editing.
		String deliveryId=null;
		if (_deliveryPO != null) {
			deliveryId=_deliveryPO.getDeliveryId();
		}
		String deliveryType = this.boxCKType.getSelectionModel().getSelectedItem().getValue();
		String notes="";
		// Notes are trimmed, and an empty field sends an empty string.
		if(StringUtils.isNotEmpty(this.textNotes.getText()))
			notes=this.textNotes.getText().trim();

		StorageRemoteService.deliveryByRest(deliveryId,deliveryType,doneTime, managerId, customerId, notes,state, req,
				new ServiceSendMessageCallBack() {
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								// On success the parent's stock-out list is refreshed before the
								// guard is cleared and the dialog is hidden; there is no failure
								// callback here, so on failure only the 30-second timer releases
								// the guard.
								_restKucunController.refreshChuku();
					    		btnDisable(state,false);
								isDisable=false;
								hideModalMessage();

							}
						});
					}
				});
	}

	@FXML
	protected void clickCancel(MouseEvent event) {
		// Closes the dialog without sending anything; the isDisable guard and the timer are left
		// as they are.
		hideModalMessage();

	}

}
