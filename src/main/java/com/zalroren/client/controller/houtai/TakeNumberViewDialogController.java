/*
 * Runs a pop-up queue-ticket screen. Table types act both as a filter for the queue list and as
 * the type for new numbers. The operator sees the current number, the count waiting ahead and each
 * waiting party, and issues a new number with a party size and phone from an on-screen keypad.
 * start keeps one shared controller in BaseController, and initialize calls refresh. refresh loads
 * the table types and then simulates a click on the first filter label, which fetches that type's
 * queue. Every later remote reply (create, void, enter, remind, 30-second timer) goes through
 * viewBranchOfferTable on the FX thread to redraw counts and rows.
 */
package com.zalroren.client.controller.houtai;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.AudioPlay;
import com.zalroren.client.controller.AlertController;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.ToastController;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.BranchOfferTable;
import com.zalroren.libUtil.vo.BranchOfferTablePeople;
import com.zalroren.libUtil.vo.PrintTakeNumber;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TakeNumberRemoteService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

/**
 * Relies on BasePopController for getRootPane, used to block click-through, and for
 * hideModalMessage, used to close the dialog.
 */
public class TakeNumberViewDialogController extends BasePopController {

	/** 当前号码 */
	@FXML
	private Label labelCurrentNumber;
	/** 前方人数 */
	@FXML
	private Label labelFrontCount;
	/** 桌台类型筛选 */
	@FXML
	private HBox hBoxOfferTabelCondition;
	/** 排号列表 */
	@FXML
	private VBox vBoxBranchOfferTables;

	/** 历史排号 */
	@FXML
	private Label btnRecord;
	/** 当前排号 */
	@FXML
	private Label btnCurrent;

	/** 生成排号人数 */
	@FXML
	private Label labelPeople;
	/** 选择类型 */
	@FXML
	private FlowPane paneOfferTabelSelect;
	/** 手机号 */
	@FXML
	private Label labelPhone;
	/** 数字按钮 */
	@FXML
	private Label button0;
	@FXML
	private Label button1;
	@FXML
	private Label button2;
	@FXML
	private Label button3;
	@FXML
	private Label button4;
	@FXML
	private Label button5;
	@FXML
	private Label button6;
	@FXML
	private Label button7;
	@FXML
	private Label button8;
	@FXML
	private Label button9;
	@FXML
	private Label button10;
	@FXML
	private Label button11;
	/** 创建 */
	@FXML
	private HBox hBoxCreate;
	/** 创建中 */
	@FXML
	private HBox hBoxCreateing;

	/**
	 * Party size for the next number. onPeopleAdd and onPeopleSub keep it within 0..20, and
	 * resetCreateData sets it back to 0 after a ticket prints.
	 */
	private int peoples = 0;

	/**
	 * Table type whose queue is on screen. Its offer id goes with every create, void, enter and
	 * remind call, so each reply carries this type's refreshed queue. It is null until a filter
	 * label is clicked, and the timer refresh skips while it is null.
	 */
	private BranchOfferTable conditionSelectBranchOfferTable;
	/**
	 * Table type a new number is created for. It is picked apart from the filter, and
	 * onTakeNumberCreate does nothing while it is null.
	 */
	private BranchOfferTable selectBranchOfferTable;
	/**
	 * Filter labels keyed by offer id, so refreshBranchOfferTableConditions can rewrite their
	 * counts. Each refresh replaces it with an empty map before rebuilding.
	 */
	private HashMap<String, Label> conditionLabelMap;
	/**
	 * Static and created only once by timeRefreshBranchOfferTable. Later refreshes and later
	 * instances reuse the same running timeline.
	 */
	private static Timeline refreshBranchOfferTableTimeline;
	/**
	 * Picks the rows shown. 1 keeps rows whose status is "0"; any other value keeps rows whose
	 * status is not "0".
	 */
	private int recordOrCurrent = 1; //0 历史排号 1 当前排号
	/** 某桌台的排号列表 */
	private List<BranchOfferTablePeople> branchOfferTablePeoples;
	
	/**
	 * If a controller already exists, refresh reloads its table types and queue and the same
	 * instance is returned. Otherwise the FXML is loaded, which runs initialize and its first
	 * refresh, and the new controller is stored for reuse.
	 */
	public static BasePopController start() {
		if(BaseController.takeNumberViewDialogController != null) {
			TakeNumberViewDialogController controller = BaseController.takeNumberViewDialogController;
			controller.refresh();
			return controller;
		}
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("TakeNumberViewDialog"));
		try {
			loader.load();
			TakeNumberViewDialogController controller = loader.getController();
			BaseController.takeNumberViewDialogController = controller;
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		// After a successful load this is the same controller just stored in BaseController.
		return loader.<BasePopController>getController();
	}

	@Override
	@FXML
	public void initialize() {
		// 事件调达底层 会穿透 需要在最上层拦截
		getRootPane().setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event t) {
				t.consume();
			}
		});
		// userData carries each keypad key's value for onNumber: 0-9 append a digit, 10 deletes
		// the last character and 11 clears the phone.
		button0.setUserData(0);
		button1.setUserData(1);
		button2.setUserData(2);
		button3.setUserData(3);
		button4.setUserData(4);
		button5.setUserData(5);
		button6.setUserData(6);
		button7.setUserData(7);
		button8.setUserData(8);
		button9.setUserData(9);
		button10.setUserData(10);
		button11.setUserData(11);
		// Fields are injected by now, so the first load of table types and queue can start at
		// once.
		refresh();
	}


	/**
	 * Clears the header, the rows and both selections right away, then fills everything in
	 * asynchronously. The reply holds a branchOfferTables array and a branchOfferTableMap keyed by
	 * offer id with per-type counts.
	 */
	private void refresh() {
		{
			conditionSelectBranchOfferTable = null;
			conditionLabelMap = new HashMap<>();
			labelCurrentNumber.setText("0号");
			labelFrontCount.setText("0人");
			vBoxBranchOfferTables.getChildren().clear();
		}
		{
			selectBranchOfferTable = null;
		}
		TakeNumberRemoteService.getBranchOfferTables(new ServiceSendMessageCallBack() {
			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				// With no data the dialog keeps the cleared state: "0号", "0人" and an empty list.
				if(data == null) {
					return;
				}
				// Parsing happens on the callback thread, and all node changes are deferred to the
				// FX thread.
				Map<String, Object> map = JSON.parseObject(data.toString(), Map.class);
				Platform.runLater(() -> {
					/** 所有桌台类型 */
					JSONArray arrayBranchOfferTables = (JSONArray) map.get("branchOfferTables");
					/** 所有桌台类型里的各种桌台数量 */
					JSONObject jsonBranchOfferTableMap = (JSONObject) map.get("branchOfferTableMap");
					List<BranchOfferTable> branchOfferTables = arrayBranchOfferTables.toJavaList(BranchOfferTable.class);
					Map<String, BranchOfferTable> branchOfferTableMap = new HashMap<>();
					for(Map.Entry<String,Object> entry : jsonBranchOfferTableMap.entrySet()) {
						BranchOfferTable branchOfferTable = JSONObject.parseObject(entry.getValue().toString(), BranchOfferTable.class);
						branchOfferTableMap.put(entry.getKey(), branchOfferTable);
					}
					
					// Order matters. initBranchOfferTableConditions fills conditionLabelMap, which
					// refreshBranchOfferTableConditions then walks to give each filter label its
					// "type(count)" text; run first, it would find an empty map.
					initBranchOfferTableConditions(branchOfferTables);
					initBranchOfferTableSelects(branchOfferTables);
					refreshBranchOfferTableConditions(branchOfferTableMap);
					// The two init methods add their labels to the panes in their own runLater
					// calls, which were queued earlier. This later runnable therefore sees the
					// panes filled. Firing MOUSE_CLICKED runs the label's handler: it highlights
					// the label and, for a filter label, requests that type's queue.
					Platform.runLater(() -> {
						if(!hBoxOfferTabelCondition.getChildren().isEmpty()) {
							Label labelCondition = (Label) hBoxOfferTabelCondition.getChildren().get(0);
							labelCondition.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
							conditionSelectBranchOfferTable = (BranchOfferTable) labelCondition.getUserData();
						}
						// Also preselects the first table type for new numbers, so the create
						// button works without a manual pick.
						if(!paneOfferTabelSelect.getChildren().isEmpty()) {
							Label labelSelect = (Label) paneOfferTabelSelect.getChildren().get(0);
							labelSelect.fireEvent(new Event(MouseEvent.MOUSE_CLICKED));
							selectBranchOfferTable = (BranchOfferTable) labelSelect.getUserData();
						}
					});
				});
			}
		});
	}

	/**
	 * Builds one filter label per table type and registers it by offer id. The label text is left
	 * empty here and set later by refreshBranchOfferTableConditions.
	 */
	private void initBranchOfferTableConditions(List<BranchOfferTable> branchOfferTables) {
		List<Label> labelConditions = new ArrayList<>();
		for (BranchOfferTable branchOfferTable : branchOfferTables) {
			Label labelCondition = new Label();
			labelCondition.setUserData(branchOfferTable);
			labelCondition.setFont(Font.font(18));
			labelCondition.setAlignment(Pos.CENTER);
			labelCondition.setStyle("");
			labelCondition.setTextFill(Paint.valueOf("#000000"));
			labelCondition.setPrefSize(140, 55);
			labelConditions.add(labelCondition);
			conditionLabelMap.put(branchOfferTable.getOfferId(), labelCondition);

			// A click greys every sibling, highlights this label, makes its type the filter and
			// requests that type's queue.
			labelCondition.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					for (Node node : hBoxOfferTabelCondition.getChildren()) {
						Label e = (Label) node;
						e.setStyle("-fx-background-color:#F0F0F0");
						e.setTextFill(Paint.valueOf("#000000"));
					}
					labelCondition.setStyle("-fx-background-color:#FFAA26");
					labelCondition.setTextFill(Paint.valueOf("#ffffff"));
					conditionSelectBranchOfferTable = branchOfferTable;
					final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
					// The reply holds currentNumber, frontCount and the full
					// branchOfferTablePeoples list. The list is cached in the field before the FX
					// update, so the record/current toggles can refilter it later.
					TakeNumberRemoteService.refreshBranchOfferTable(offerIdCondition, new ServiceSendMessageCallBack() {
						@Override
						public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
							//刷新排号列表
							JSONObject jsonObject = JSONObject.parseObject(data.toString());
							//当前排号
							long currentNumber = jsonObject.getLong("currentNumber");
							//前方排号
							long frontCount = jsonObject.getLong("frontCount");
							//当前选中的桌台类型下面所有排号
							branchOfferTablePeoples = JSON.parseArray(jsonObject.getString("branchOfferTablePeoples"),BranchOfferTablePeople.class);
							Platform.runLater(()->{
								labelCurrentNumber.setText(currentNumber + "号");
								labelFrontCount.setText(frontCount + "人");
								//过滤要显示的排号列表
								List<BranchOfferTablePeople> dataList = new ArrayList<>();
								// Example: statuses ["0","2","0","8"] give two rows in current
								// mode (both "0") and two in record mode ("2" and "8").
								if(recordOrCurrent == 1) {
									dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> "0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
								}else {
									dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> !"0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
								}
								//遍历过滤后的排号，生成元素
								List<AnchorPane> c = new ArrayList<>();
								for(BranchOfferTablePeople branchOfferTablePeople : dataList) {
									AnchorPane e = getBranchOfferTablePeopleEach(branchOfferTablePeople);
									c.add(e);
								}
								// Rows are replaced as a whole, not merged, so rows dropped from
								// the reply disappear.
								vBoxBranchOfferTables.getChildren().clear();
								vBoxBranchOfferTables.getChildren().addAll(c);
							});
						}
					});
				}
			});
			// Runs once per table type, but setOnMouseClicked replaces the earlier handler and the
			// timeline is guarded by a null check. The result is still one handler per button and
			// one timeline.
			bindRecordOrCurrent();
			//刷新排号
			timeRefreshBranchOfferTable();
		}
		// Labels reach the pane in a later FX pass, which is why refresh queues its simulated
		// clicks after this.
		Platform.runLater(() -> {
			hBoxOfferTabelCondition.getChildren().clear();
			hBoxOfferTabelCondition.getChildren().addAll(labelConditions);
		});
	}

	/**
	 * Builds the type picker for new numbers. Its text is the bare type name without a count, and
	 * a click only highlights the label and stores the choice, with no remote call.
	 */
	private void initBranchOfferTableSelects(List<BranchOfferTable> branchOfferTables) {
		List<Label> labelSelects = new ArrayList<>();
		for (BranchOfferTable branchOfferTable : branchOfferTables) {
			Label labelSelect = new Label();
			labelSelect.setUserData(branchOfferTable);
			labelSelect.setFont(Font.font(18));
			labelSelect.setAlignment(Pos.CENTER);
			labelSelect.setStyle("-fx-background-color:#F0F0F0");
			labelSelect.setTextFill(Paint.valueOf("#000000"));
			labelSelect.setPrefSize(110, 50);
			labelSelect.setText(branchOfferTable.getOfferTableType());
			labelSelects.add(labelSelect);

			labelSelect.setOnMouseClicked(new EventHandler<Event>() {
				@Override
				public void handle(Event event) {
					for (Node node : paneOfferTabelSelect.getChildren()) {
						Label e = (Label) node;
						e.setStyle("-fx-background-color:#F0F0F0");
						e.setTextFill(Paint.valueOf("#000000"));
					}
					labelSelect.setStyle("-fx-background-color:#FFAA26");
					labelSelect.setTextFill(Paint.valueOf("#ffffff"));
					selectBranchOfferTable = branchOfferTable;
				}
			});
		}
		Platform.runLater(() -> {
			paneOfferTabelSelect.getChildren().clear();
			paneOfferTabelSelect.getChildren().addAll(labelSelects);
		});
	}

	/**
	 * For each filter label, finds the entry with the same offer id and sets "type(count)"; for
	 * example, type "A" with count 3 becomes "A(3)". Each text change is queued with runLater.
	 */
	private void refreshBranchOfferTableConditions(Map<String, BranchOfferTable> branchOfferTableMap) {
		for (String key : conditionLabelMap.keySet()) {
			Label labelCondition = conditionLabelMap.get(key);
			BranchOfferTable branchOfferTable = branchOfferTableMap.get(key);
			Platform.runLater(() -> {
				labelCondition.setText(branchOfferTable.getOfferTableType() + "(" + branchOfferTable.getOfferCount() + ")");
			});
		}
	}
	
	/**
	 * Each toggle sets recordOrCurrent, swaps the orange highlight between the two buttons and
	 * refilters the cached list locally, with no remote call.
	 */
	private void bindRecordOrCurrent() {
		btnRecord.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				recordOrCurrent = 0;
				btnCurrent.setStyle("-fx-background-color:#F0F0F0");
				btnCurrent.setTextFill(Paint.valueOf("#000000"));
				btnRecord.setStyle("-fx-background-color:#FFAA26");
				btnRecord.setTextFill(Paint.valueOf("#FFFFFF"));
				Platform.runLater(()->{
					// With nothing cached yet the early return leaves whatever rows are shown. The
					// mode change still applies to the next server reply.
					if(branchOfferTablePeoples == null || branchOfferTablePeoples.isEmpty()) {
						return;
					}
					//重新过滤排号
					List<BranchOfferTablePeople> dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> !"0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
					//遍历过滤后的排号，生成元素
					List<AnchorPane> c = new ArrayList<>();
					for(BranchOfferTablePeople branchOfferTablePeople : dataList) {
						AnchorPane e = getBranchOfferTablePeopleEach(branchOfferTablePeople);
						c.add(e);
					}
					vBoxBranchOfferTables.getChildren().clear();
					vBoxBranchOfferTables.getChildren().addAll(c);
				});
			}
		});
		btnCurrent.setOnMouseClicked(new EventHandler<Event>() {
			@Override
			public void handle(Event event) {
				recordOrCurrent = 1;
				btnRecord.setStyle("-fx-background-color:#F0F0F0");
				btnRecord.setTextFill(Paint.valueOf("#000000"));
				btnCurrent.setStyle("-fx-background-color:#FFAA26");
				btnCurrent.setTextFill(Paint.valueOf("#FFFFFF"));
				Platform.runLater(()->{
					if(branchOfferTablePeoples == null || branchOfferTablePeoples.isEmpty()) {
						return;
					}
					//重新过滤排号
					List<BranchOfferTablePeople> dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> "0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
					//遍历过滤后的排号，生成元素
					List<AnchorPane> c = new ArrayList<>();
					for(BranchOfferTablePeople branchOfferTablePeople : dataList) {
						AnchorPane e = getBranchOfferTablePeopleEach(branchOfferTablePeople);
						c.add(e);
					}
					vBoxBranchOfferTables.getChildren().clear();
					vBoxBranchOfferTables.getChildren().addAll(c);
				});
			}
		});
	}
	/**
	 * 定时刷新排号列表
	 */
	private void timeRefreshBranchOfferTable() {
		// The null check makes this a one-time start even though it is called for every table type
		// on every refresh.
		if(refreshBranchOfferTableTimeline == null) {
			/**
			 * 设定刷新频率 单位毫秒
			 */
			final double ms = 30 * 1000;
			// Period is 30 * 1000 = 30000 ms, so the selected queue is polled every 30 seconds.
			refreshBranchOfferTableTimeline = new Timeline();
			// A cycle count of -1 equals Animation.INDEFINITE, so the timeline repeats until
			// stopped.
			refreshBranchOfferTableTimeline.setCycleCount(-1);
			// The single KeyFrame at 30 s fires its handler once per cycle, and it carries no
			// KeyValues to animate.
			refreshBranchOfferTableTimeline.getKeyFrames().add(new KeyFrame(Duration.millis(ms),new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent t) {
					Platform.runLater(()->{
						refreshBranchOfferTable();
					});
				}
			}, new KeyValue[0]));
			refreshBranchOfferTableTimeline.play();
		}
	}
	/**
	 * 刷新某桌台排号列表
	 */
	private void refreshBranchOfferTable() {
		// Uses whichever filter is selected when the timer fires, so after the operator switches
		// types the poll follows the new type.
		if(conditionSelectBranchOfferTable != null) {
			final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
			TakeNumberRemoteService.refreshBranchOfferTable(offerIdCondition, new ServiceSendMessageCallBack() {
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					// The message string is captured here and parsed later on the FX thread.
					String message = data.toString();
					Platform.runLater(()->{
						viewBranchOfferTable(message);
					});
				}
			});
		}
	}
	
	/**
	 * Central redraw for every reply that changes a queue. It expects currentNumber, frontCount,
	 * branchOfferTablePeoples and branchOfferTableMap. It updates the cache, the filter counts,
	 * the header labels and the rows, and it touches nodes directly, so every caller wraps it in
	 * runLater.
	 */
	private void viewBranchOfferTable(String message) {
		JSONObject jsonObject = JSONObject.parseObject(message);
		long currentNumber = jsonObject.getLong("currentNumber");
		long frontCount = jsonObject.getLong("frontCount");

		branchOfferTablePeoples = JSON.parseArray(jsonObject.getString("branchOfferTablePeoples"),BranchOfferTablePeople.class);

		JSONObject jsonBranchOfferTableMap = JSONObject.parseObject(jsonObject.getString("branchOfferTableMap"));
		Map<String, BranchOfferTable> branchOfferTableMap = new HashMap<>();
		for(Map.Entry<String,Object> entry : jsonBranchOfferTableMap.entrySet()) {
			BranchOfferTable branchOfferTable = JSONObject.parseObject(entry.getValue().toString(), BranchOfferTable.class);
			branchOfferTableMap.put(entry.getKey(), branchOfferTable);
		}

		// Other types' counts can change too (for example, after creating a number under a
		// different type than the filter), so every filter label is relabelled.
		refreshBranchOfferTableConditions(branchOfferTableMap);

		labelCurrentNumber.setText(currentNumber + "号");
		labelFrontCount.setText(frontCount + "人");

		List<BranchOfferTablePeople> dataList = new ArrayList<>();
		// Same filter rule as the filter click handler, applied to the freshly cached list.
		if(recordOrCurrent == 1) {
			dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> "0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
		}else {
			dataList = branchOfferTablePeoples.stream().filter(branchOfferTablePeople -> !"0".equals(branchOfferTablePeople.getStatus())).collect(Collectors.toList());
		}
		//遍历过滤后的排号，生成元素
		List<AnchorPane> c = new ArrayList<>();
		for(BranchOfferTablePeople branchOfferTablePeople : dataList) {
			AnchorPane e = getBranchOfferTablePeopleEach(branchOfferTablePeople);
			c.add(e);
		}
		vBoxBranchOfferTables.getChildren().clear();
		vBoxBranchOfferTables.getChildren().addAll(c);
	}

	/**
	 * Swaps the create button for the in-progress box, so exactly one of them is visible.
	 */
	private void setCreateing(boolean value) {
		hBoxCreate.setVisible(!value);
		hBoxCreateing.setVisible(value);
	}

	/**
	 * Clears the party size and phone after a ticket is sent to print, ready for the next party.
	 */
	private void resetCreateData() {
		peoples = 0;
		labelPeople.setText("0人");
		labelPhone.setText("");
	}
	/**
	 * 点击创建后
	 */
	private void takeNumberCreate() {
		// The button stays hidden until about two seconds after a successful reply, or until an
		// error reply or a failed send.
		setCreateing(true);

		// Needs both selections set. onTakeNumberCreate checks only selectBranchOfferTable, and
		// the filter is normally set by refresh's simulated click.
		final String offerIdSelect = selectBranchOfferTable.getOfferId();
		
		final String phone = labelPhone.getText();
		final String peoplesStr = String.valueOf(peoples);
		final String offerTableTypeSelect = selectBranchOfferTable.getOfferTableType();
		final int peoplesSelect = peoples;
		// The filter's id is sent as well, so the reply holds the filter's queue, which
		// viewBranchOfferTable then draws.
		final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
		TakeNumberRemoteService.saveBranchOfferTablePeople(offerIdSelect, phone, peoplesStr, offerIdCondition, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				String message = data.toString();
				Platform.runLater(() -> {
					//显示添加成功
					ToastController.success("排队创建成功");
					viewBranchOfferTable(message);
					// Background timeline: at about 0 s the toast shows and the list redraws; at
					// about 1 s the ticket prints and the input resets; at about 2 s the create
					// button returns. The sleeps run off the FX thread so the UI stays responsive.
					new Thread(()->{
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Platform.runLater(()->{
							//打印小票
							JSONObject jsonObject = JSONObject.parseObject(message);
							String offerNumber = jsonObject.getString("offerNumber");
							String frontNumberCount = jsonObject.getString("frontNumberCount");
							String createTime = jsonObject.getString("createTime");
							PrintTakeNumber printTakeNumber = new PrintTakeNumber();
							// The type name and party size are the ones captured when the create
							// request was sent.
							printTakeNumber.setOfferTableType(offerTableTypeSelect);
							printTakeNumber.setPeoples(peoplesSelect);
							printTakeNumber.setOfferNumber(offerNumber);
							printTakeNumber.setFrontNumberCount(frontNumberCount);
							printTakeNumber.setCreateTime(createTime);
							TakeNumberRemoteService.printTakeNumber(printTakeNumber, new ServiceSendMessageCallBack() {
							});
							// The ticket holds the party size captured when the request was sent,
							// so the reset cannot blank it.
							resetCreateData();
						});
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Platform.runLater(() -> {
							setCreateing(false);
						});
					}).start();
				});
			}

			@Override
			public void onError(Object ctx, Object result) {
				super.onError(ctx, result);
				Platform.runLater(() -> setCreateing(false));
			}

			@Override
			public void onSendError(Object ctx, Object result) {
				super.onSendError(ctx, result);
				Platform.runLater(() -> setCreateing(false));
			}
		});



	}
	/**
	 * 作废排号
	 * @param offerPeopleId 排号ID
	 */
	private void takeNumberCancel(final String offerPeopleId) {
		// Sends the filter id so the reply redraws the filter's queue after the number is voided.
		final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
		TakeNumberRemoteService.saveCancel(offerPeopleId, offerIdCondition, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				String message = data.toString();
				Platform.runLater(()->{
					//显示作废成功
					ToastController.success("排号作废成功");
					viewBranchOfferTable(message);
				});
			}
		});
	}
	/**
	 * 排号入场
	 * @param branchOfferTablePeople
	 */
	private void takeNumberInto(final BranchOfferTablePeople branchOfferTablePeople) {
		final String offerPeopleId = branchOfferTablePeople.getOfferPeopleId();
		// The reply to marking the party as entered redraws the list. In current mode the row
		// drops out once its status is no longer "0".
		final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
		TakeNumberRemoteService.saveInto(offerPeopleId, offerIdCondition, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				String message = data.toString();
				Platform.runLater(() -> {
					//显示入场成功
					ToastController.success("排号入场成功");
					viewBranchOfferTable(message);
				});
			}
		});
	}
	/**
	 * 排号提醒
	 * @param branchOfferTablePeople
	 */
	private void takeNumberPrompt(final BranchOfferTablePeople branchOfferTablePeople) {
		final String offerPeopleId = branchOfferTablePeople.getOfferPeopleId();
		// Sends the filter id so the reply redraws the filter's queue with the reminder recorded.
		final String offerIdCondition = conditionSelectBranchOfferTable.getOfferId();
		TakeNumberRemoteService.saveIsPrompt(offerPeopleId, offerIdCondition, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				String message = data.toString();
				Platform.runLater(()->{
					//显示提醒成功
					ToastController.success("排号提醒成功");
					viewBranchOfferTable(message);
				});
				// The spoken call runs on its own thread beside the toast and redraw. Its text is
				// built from the filter's type name and the party's number.
				new Thread(()->{
					AudioPlay.play("请" + conditionSelectBranchOfferTable.getOfferTableType() + branchOfferTablePeople.getOfferNumber() + "号入场");
				}).start();
			}
		});
	}

	/**
	 * Builds one queue row: number badge, nickname, a three-cell status strip, then queue time,
	 * phone and party size on a second line. Rows with status "0" get clickable void and enter
	 * cells. "8", "2" and "9" show a fixed highlighted status with no handlers, and any other
	 * status leaves the first two cells blank.
	 */
	private AnchorPane getBranchOfferTablePeopleEach(BranchOfferTablePeople branchOfferTablePeople) {
		AnchorPane eachRoot = new AnchorPane();
		eachRoot.setStyle("-fx-background-color:#ffffff;");

		Label labelOfferNumber = new Label();
		labelOfferNumber.setStyle("-fx-border-color:#FFAA26;-fx-border-width:2;-fx-font-size:18;-fx-font-weight:bold;-fx-text-fill:#FFAA26;");
		labelOfferNumber.setAlignment(Pos.CENTER);
		labelOfferNumber.setPrefSize(40, 40);
		labelOfferNumber.setText(String.valueOf(branchOfferTablePeople.getOfferNumber()));
		AnchorPane.setTopAnchor(labelOfferNumber, 20D);
		AnchorPane.setLeftAnchor(labelOfferNumber, 10D);

		Label labelNickName = new Label();
		labelNickName.setStyle("-fx-font-size:24;");
		labelNickName.setAlignment(Pos.CENTER_LEFT);
		labelNickName.setPrefSize(200, 40);
		labelNickName.setText(branchOfferTablePeople.getNickName());
		AnchorPane.setTopAnchor(labelNickName, 20D);
		AnchorPane.setLeftAnchor(labelNickName, 70D);

		HBox hBoxStatus = new HBox();
		Label labelStatus1= new Label();
		labelStatus1.setAlignment(Pos.CENTER);
		labelStatus1.setPrefSize(60, 60);

		Label labelStatus2= new Label();
		labelStatus2.setAlignment(Pos.CENTER);
		labelStatus2.setPrefSize(60, 60);

		Label labelStatus3= new Label();
		labelStatus3.setAlignment(Pos.CENTER);
		labelStatus3.setPrefSize(60, 60);

		// Each action opens a modal confirmation, and only the confirm button goes on to the
		// remote call.
		if(StringUtils.equals(branchOfferTablePeople.getStatus(), "0")) {
			labelStatus1.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus1.setText("作废");
			labelStatus1.setOnMouseClicked(new EventHandler<Event>() {
				public void handle(Event event) {
					Alert alert = AlertController.confirmation("确认", "确认 " + conditionSelectBranchOfferTable.getOfferTableType() + " " + branchOfferTablePeople.getOfferNumber() + "号 作废", "可取消");
					ButtonType buttonTypeOne = new ButtonType("确认", ButtonBar.ButtonData.OK_DONE);
					ButtonType buttonTypeTwo = new ButtonType("取消", ButtonBar.ButtonData.CANCEL_CLOSE);
					alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo);
					Optional<ButtonType>result =  alert.showAndWait();
					// The choice is compared by identity with the button instance created just
					// above.
					if (result.get() == buttonTypeOne){
						takeNumberCancel(branchOfferTablePeople.getOfferPeopleId());
					}
				}
			});
			labelStatus2.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus2.setText("入场");
			labelStatus2.setOnMouseClicked(new EventHandler<Event>() {
				public void handle(Event event) {
					Alert alert = AlertController.confirmation("确认", "确认 " + conditionSelectBranchOfferTable.getOfferTableType() + " " + branchOfferTablePeople.getOfferNumber() + "号 入场", "可取消");
					ButtonType buttonTypeOne = new ButtonType("确认", ButtonBar.ButtonData.OK_DONE);
					ButtonType buttonTypeTwo = new ButtonType("取消", ButtonBar.ButtonData.CANCEL_CLOSE);
					alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo);
					Optional<ButtonType>result =  alert.showAndWait();
					if (result.get() == buttonTypeOne){
						takeNumberInto(branchOfferTablePeople);
					}
				}
			});
		}else if(StringUtils.equals(branchOfferTablePeople.getStatus(), "8")) {
			labelStatus1.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus1.setText("作废");

			labelStatus2.setStyle("-fx-background-color:#FFAA26;-fx-font-size:18;-fx-text-fill:#ffffff;");
			labelStatus2.setText("已入场");
		}else if(StringUtils.equals(branchOfferTablePeople.getStatus(), "2")) {
			labelStatus1.setStyle("-fx-background-color:#FFAA26;-fx-font-size:18;-fx-text-fill:#ffffff;");
			labelStatus1.setText("已过号");

			labelStatus2.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus2.setText("入场");
		}else if(StringUtils.equals(branchOfferTablePeople.getStatus(), "9")) {
			labelStatus1.setStyle("-fx-background-color:#FFAA26;-fx-font-size:18;-fx-text-fill:#ffffff;");
			labelStatus1.setText("已作废");

			labelStatus2.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus2.setText("入场");
		}

		// The third cell shows the reminded state when isPrompt is "1" and the remind action
		// otherwise, whatever the status.
		if(StringUtils.equals(branchOfferTablePeople.getIsPrompt(), "1")) {
			labelStatus3.setStyle("-fx-background-color:#ff4500;-fx-font-size:18;-fx-text-fill:#ffffff;");
			labelStatus3.setText("已提醒");
		}else {
			labelStatus3.setStyle("-fx-background-color:#F5F5F5;-fx-font-size:18;-fx-text-fill:#000000;");
			labelStatus3.setText("提醒");
		}

		// Reminding is clickable only for waiting rows (status "0"), even when the cell already
		// shows the reminded state.
		if(StringUtils.equals(branchOfferTablePeople.getStatus(), "0")) {
			labelStatus3.setOnMouseClicked(new EventHandler<Event>() {
				public void handle(Event event) {
					Alert alert = AlertController.confirmation("确认", "确认 " + conditionSelectBranchOfferTable.getOfferTableType() + " " + branchOfferTablePeople.getOfferNumber() + "号 提醒", "可取消");
					ButtonType buttonTypeOne = new ButtonType("确认", ButtonBar.ButtonData.OK_DONE);
					ButtonType buttonTypeTwo = new ButtonType("取消", ButtonBar.ButtonData.CANCEL_CLOSE);
					alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo);
					Optional<ButtonType>result =  alert.showAndWait();
					if (result.get() == buttonTypeOne){
						takeNumberPrompt(branchOfferTablePeople);
					}
				}
			});
		}

		// Fixed offsets lay out the row: badge at x 10, nickname at 70, status strip at 250 on the
		// first line; time at 70, phone at 280 and party size at 450 on the line at y 80.
		hBoxStatus.getChildren().addAll(labelStatus1, labelStatus2, labelStatus3);
		hBoxStatus.setPrefSize(180, 60);
		AnchorPane.setTopAnchor(hBoxStatus, 10D);
		AnchorPane.setLeftAnchor(hBoxStatus, 250D);

		Label labelQueuesTime = new Label();
		labelQueuesTime.setStyle("-fx-font-size:16;-fx-text-fill:#000000;");
		labelQueuesTime.setText("排队时间 " + branchOfferTablePeople.getQueueTime());
		AnchorPane.setTopAnchor(labelQueuesTime, 80D);
		AnchorPane.setLeftAnchor(labelQueuesTime, 70D);
		AnchorPane.setBottomAnchor(labelQueuesTime, 10D);

		Label labelPhone = new Label();
		labelPhone.setStyle("-fx-font-size:16;-fx-text-fill:#000000;");
		labelPhone.setText(branchOfferTablePeople.getPhone());
		AnchorPane.setTopAnchor(labelPhone, 80D);
		AnchorPane.setLeftAnchor(labelPhone, 280D);

		Label labelPeoples = new Label();
		labelPeoples.setStyle("-fx-font-size:16;-fx-text-fill:#000000;");
		labelPeoples.setText(branchOfferTablePeople.getPeoples() + "人");
		labelPeoples.setPrefWidth(50);
		AnchorPane.setTopAnchor(labelPeoples, 80D);
		AnchorPane.setLeftAnchor(labelPeoples, 450D);

		eachRoot.getChildren().addAll(labelOfferNumber, labelNickName, hBoxStatus, labelQueuesTime, labelPhone, labelPeoples);

		return eachRoot;
	}

	/**
	 * Press feedback for keypad labels: orange fill with white text while held.
	 */
	@FXML
	private void onLabelPressed(Event e) {
		Node node = (Node) e.getSource();
		node.setStyle("-fx-background-color:#FFAA26;-fx-text-fill:#ffffff;");
	}

	@FXML
	private void onLabelReleased(Event e) {
		Node node = (Node) e.getSource();
		node.setStyle("-fx-background-color:#ffffff;-fx-text-fill:#000000;-fx-border-color:#000000;");
	}

	/**
	 * Upper bound of 20. Extra presses at 20 change nothing.
	 */
	@FXML
	private void onPeopleAdd(Event e) {
		if (peoples < 20) {
			peoples++;
			labelPeople.setText(peoples + "人");
		}
	}

	@FXML
	private void onPeopleSub(Event e) {
		// Lower bound of 0, so the party size never goes negative.
		if (peoples > 0) {
			peoples--;
			labelPeople.setText(peoples + "人");
		}
	}

	/**
	 * Example: "138" with key 5 becomes "1385"; key 10 turns "1385" into "138"; key 11 gives "".
	 * Digits stop being added at 20 characters.
	 */
	@FXML
	private void onNumber(Event e) {
		Node node = (Node) e.getSource();
		int n = (int) node.getUserData();
		final String s = labelPhone.getText();
		//清空
		if (n == 11) {
			labelPhone.setText("");
		}
		//删除
		else if (n == 10) {
			if (s.length() > 0) {
				String text = s.substring(0, s.length() - 1);
				labelPhone.setText(text);
			}
		} else {
			if (s.length() < 20) {
				labelPhone.setText(s + n);
			}
		}
	}

	@FXML
	private void onTakeNumberCreate(Event e) {
		// With no type chosen for new numbers the click does nothing. Otherwise the operator
		// confirms before the request is sent.
		if (selectBranchOfferTable != null) {
			Alert alert = AlertController.confirmation("确认", "确认创建 " + selectBranchOfferTable.getOfferTableType() + " 排队", "可取消");
			ButtonType buttonTypeOne = new ButtonType("确认", ButtonBar.ButtonData.OK_DONE);
			ButtonType buttonTypeTwo = new ButtonType("取消", ButtonBar.ButtonData.CANCEL_CLOSE);
			alert.getButtonTypes().setAll(buttonTypeOne, buttonTypeTwo);
			Optional<ButtonType>result =  alert.showAndWait();
			if (result.get() == buttonTypeOne){
				takeNumberCreate();
			}
		}
	}

	/**
	 * Only hides the dialog. The controller stays stored in BaseController, so the next start
	 * refreshes and reuses it.
	 */
	@FXML
	private void onClose(Event e) {
		hideModalMessage();
	}
}
