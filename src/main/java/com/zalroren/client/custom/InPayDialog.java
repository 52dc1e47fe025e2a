/*
 * Shows a modal waiting dialog while a scan-code payment is confirmed, and drives the payment
 * call, polling and retries through DinnerBillRemoteService. The static start method stores the
 * payment box, trade number, amount, order type and listener in static fields, loads the FXML
 * layout and returns its controller. Every instance method reads these shared statics, so only one
 * dialog's values are held at a time. initialize starts a one-second countdown; getScanPay submits
 * the charge, and its error handler either resubmits, switches to polling getScanPayResult, shows
 * an error prompt or gives up. Every ending path runs clearTask, which stops both timers and fades
 * the dialog out.
 */
package com.zalroren.client.custom;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.controller.BasePopController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.animation.Interpolator;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.util.Duration;

import org.apache.commons.lang3.StringUtils;

public class InPayDialog extends BasePopController {

	public static String TAG = InPayDialog.class.getSimpleName();
	/**
	 * Seconds left on the countdown shown in labelCheckSeed; timeTask lowers it by one per tick.
	 */
	private int seed = 60;
	/**
	 * timeTask drives the countdown, while payTask separately schedules delayed retries; clearTask
	 * cancels both.
	 */
	private Timer timeTask = new Timer();
	private Timer payTask = new Timer();
	/**
	 * Set once clearTask has run; replies arriving afterwards are then ignored.
	 */
	private boolean closed = false;
	/**
	 * Remaining number of remote calls allowed. getScanPay and getScanPayResult each decrement it
	 * before calling, and onError stops retrying once it is zero, so starting from 20 the dialog
	 * makes at most 20 calls before it just closes.
	 */
	private int loopInvokedCount = 20;
	/**
	 * Delay in milliseconds before each retry scheduled on payTask.
	 */
	private int waitingTimeBeforeInvoked = 3000;

	/**
	 * Shared by every instance method and overwritten by each call to start.
	 */
	public static PaymentTypeBox _paymentTypeBox;
	public static String _paymentType;
	public static String _cptId;
	public static String _tradeNo;
	public static String _tradeMoney;
	public static String _orderType;
	public static CallBackListener _payListener;

	@FXML
	private StackPane background;

	@FXML
	private Label labelCheckSeed;

	@FXML
	private HBox timeContent;

	/**
	 * The caller must call open() on the returned controller to show it. If loading fails, the
	 * stack trace is printed and the main modal message is hidden.
	 */
	public static InPayDialog start(PaymentTypeBox paymentTypeBox, String tradeNo, String tradeMoney, String orderType, CallBackListener payListener) {
		_paymentTypeBox = paymentTypeBox;
		// The payment type and its cptId are read from the box's payment type once, at start time.
		_paymentType = paymentTypeBox.getPaymentType().getPaymentType();
		_cptId = paymentTypeBox.getPaymentType().getCptId();
		_tradeNo = tradeNo;
		_tradeMoney = tradeMoney;
		_orderType = orderType;
		_payListener = payListener;
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
		try {
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}
		return loader.getController();
	}

	@Override
	@FXML
	public void initialize() {
		// Ticks every 1000 ms after a first delay of 1000 ms, on the Timer thread, and pushes UI
		// changes to the FX thread with Platform.runLater. Starting from 60 the label shows 59
		// down to 0; on the next tick seed becomes -1, so the timer is cancelled and timeContent
		// is made visible.
		timeTask.schedule(new TimerTask() {
			@Override
			public void run() {
				seed -= 1;
				if (seed < 0) {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							timeTask.cancel();
							timeContent.setVisible(true);
							seed = 30;
						}
					});
				} else {
					Platform.runLater(new Runnable() {
						@Override
						public void run() {
							labelCheckSeed.setText(String.valueOf(seed));
						}
					});
				}
			}
		}, 1000, 1000);
	}

	/**
	 * Adds the root pane to Main.layerPane and fades the background to half opacity over 0.1 s;
	 * the key frame handler does nothing.
	 */
	public void open() {
		Main.layerPane.getChildren().add(getRootPane());
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
			}
		}, new KeyValue(background.opacityProperty(), 0.5, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	/**
	 * Removal happens in the key frame handler, after the 0.1 s fade to transparent has run, so
	 * the fade is seen before the pane leaves the layer.
	 */
	public void close() {
		Timeline timeline = new Timeline(new KeyFrame(Duration.seconds(.1), new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				Main.layerPane.getChildren().remove(getRootPane());
			}
		}, new KeyValue(background.opacityProperty(), 0, Interpolator.EASE_BOTH)));
		timeline.play();
	}

	/**
	 * Shared ending step for every outcome: it stops both timers, resets the countdown and the
	 * retry counter, and closes the dialog. It does not notify _payListener; callers do that
	 * themselves.
	 */
	private void clearTask() {
		closed = true;
		timeTask.cancel();
		payTask.cancel();
		seed = 30;
		loopInvokedCount = 20;
		close();
	}

	/**
	 * Used when the payment is abandoned: after clearTask it asks the server to delete the trade
	 * number for this bill and payment type, with no callback, and then notifies the listener with
	 * null.
	 */
	private void clearTaskAndRemoveCache() {
		clearTask();
		DinnerBillRemoteService.deleteTradeNo(_paymentTypeBox.getPayBox().getDinerBill().getBillId(), _paymentType, null);
		if (_payListener != null) {
			_payListener.callBack(null);
		}
	}

	/**
	 * Writes the confirmed amount into the payment box before closing the dialog and notifying the
	 * listener.
	 */
	private void scanPaySuccess(String money) {
		_paymentTypeBox.setMoney(money, "", "");
		clearTask();
		if (_payListener != null) {
			_payListener.callBack(null);
		}
	}

	/**
	 * Polls the result for _tradeNo. On success the returned data, turned into text with
	 * String.valueOf, is taken as the paid amount.
	 */
	public void getScanPayResult() {
		loopInvokedCount -= 1;
		DinnerBillRemoteService.getScanPayResult(_paymentType, _orderType, _tradeNo, new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> excludeChannelList, final Object data) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						clearTask();
						String money = String.valueOf(data);
						scanPaySuccess(money);
					}
				});
			}

			@Override
			public void onError(Object ctx, Object result) {
				// When no calls are left, the dialog closes without notifying the listener.
				if (loopInvokedCount <= 0) {
					Platform.runLater(() -> clearTask());
				} else {
					Envelope envelope = (Envelope) result;
					ObjectMapper objectMapper = new ObjectMapper();
					try {
						// The error envelope's content is parsed as a ServiceResultDone to read
						// its status code. If parsing fails, the stack trace is printed and the
						// dialog closes and notifies the listener.
						final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
						final String statusCode = serviceResultDone.getStatusCode();
						Platform.runLater(new Runnable() {
							@Override
							public void run() {
								if (closed) {
									return;
								}
								// CONNECT_ERROR and NODATA are both treated as retryable: another
								// poll is scheduled after waitingTimeBeforeInvoked. ERROR shows
								// the server message, and any other code closes the dialog and
								// notifies the listener.
								if (StringUtils.equals(statusCode, StatusCodeEnum.CONNECT_ERROR.getCode())) {
									payTask.schedule(new TimerTask() {
										@Override
										public void run() {
											getScanPayResult();
										}
									}, waitingTimeBeforeInvoked);
								} else if (StringUtils.equals(statusCode, StatusCodeEnum.NODATA.getCode())) {
									payTask.schedule(new TimerTask() {
										@Override
										public void run() {
											getScanPayResult();
										}
									}, waitingTimeBeforeInvoked);
								} else if (StringUtils.equals(statusCode, StatusCodeEnum.ERROR.getCode())) {
									clearTask();
									String message = serviceResultDone.getMessage();
									// The trade number is deleted and the listener notified only
									// after the user dismisses the prompt.
									PromptDialog.start(message, new CallBackListener() {
										@Override
										public void callBack(Object object) {
											clearTaskAndRemoveCache();
										}
									}).open();
								} else {
									clearTask();
									if (_payListener != null) {
										_payListener.callBack(null);
									}
								}
							}
						});
					} catch (IOException e) {
						e.printStackTrace();
						Platform.runLater(() -> {
							if (!closed) {
								clearTask();
								if (_payListener != null) {
									_payListener.callBack(null);
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Submits the charge for the stored bill and trade number with the scanned payCode. Errors are
	 * handled as in getScanPayResult, except that CONNECT_ERROR resubmits with the same arguments
	 * and NODATA switches to polling getScanPayResult.
	 */
	public void getScanPay(final String payCode, final String money, final String orderType) {
		loopInvokedCount -= 1;
		DinnerBillRemoteService.getScanPay(_paymentTypeBox.getPayBox().getDinerBill().getBillId(), _paymentType, _cptId, _tradeNo, payCode, money,
				orderType, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> excludeChannelList, final Object data) {
						Platform.runLater(new Runnable() {
							@SuppressWarnings("unchecked")
							@Override
							public void run() {
								clearTask();
								// On success the data is a map holding the paid amount under
								// moneyR and the updated bill under dinerBill, while the bill's
								// payment list arrives in excludeChannelList.
								Map<String, Object> map = (LinkedHashMap<String, Object>) data;
								String moneyR = (String) map.get("moneyR");
								DinerBill dinerBill = MapUtil.mapToBean((Map<String, Object>) map.get("dinerBill"), DinerBill.class);
								List<DinerBillPayment> dinerBillPayments = MapUtil.toClassList(excludeChannelList, DinerBillPayment.class);
								// The updated bill and payments are pushed into the PayBox and its
								// views are refreshed before scanPaySuccess writes moneyR into the
								// payment box and notifies the listener.
								PayBox payBox = _paymentTypeBox.getPayBox();
								payBox.setDinerBill(dinerBill);
								payBox.setDinerBillPayments(dinerBillPayments);
								// 重新加载会员信息
								payBox.reloadBillMemberInfo();
								// 设置账单信息
								payBox.setBillInfo();
								// 设置账单支付信息
								payBox.setBillPayments();
								// 设置菜品信息
								payBox.getBillDishBox().reLoad(dinerBill);
								payBox.getBillDishBox().refreshDishOrderedList(null);
								// 自动打印小票
								payBox.autoPayPrint();
								scanPaySuccess(moneyR);
							}
						});
					}

					@Override
					public void onError(Object ctx, Object result) {
						if (loopInvokedCount <= 0) {
							Platform.runLater(() -> clearTask());
						} else {
							Envelope envelope = (Envelope) result;
							ObjectMapper objectMapper = new ObjectMapper();
							try {
								final ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
								final String statusCode = serviceResultDone.getStatusCode();
								Platform.runLater(new Runnable() {
									@Override
									public void run() {
										if (closed) {
											return;
										}
										if (StringUtils.equals(statusCode, StatusCodeEnum.CONNECT_ERROR.getCode())) {
											payTask.schedule(new TimerTask() {
												@Override
												public void run() {
													getScanPay(payCode, money, orderType);
												}
											}, waitingTimeBeforeInvoked);
										} else if (StringUtils.equals(statusCode, StatusCodeEnum.NODATA.getCode())) {
											payTask.schedule(new TimerTask() {
												@Override
												public void run() {
													getScanPayResult();
												}
											}, waitingTimeBeforeInvoked);
										} else if (StringUtils.equals(statusCode, StatusCodeEnum.ERROR.getCode())) {
											clearTask();
											String message = serviceResultDone.getMessage();
											PromptDialog.start(message, new CallBackListener() {
												@Override
												public void callBack(Object object) {
													clearTaskAndRemoveCache();
												}
											}).open();
										} else {
											clearTask();
											if (_payListener != null) {
												_payListener.callBack(null);
											}
										}
									}
								});
							} catch (IOException e) {
								e.printStackTrace();
								Platform.runLater(() -> {
									if (!closed) {
										clearTask();
										if (_payListener != null) {
											_payListener.callBack(null);
										}
									}
								});
							}
						}
					}
				});
	}

	/**
	 * After the user confirms in MarkUnusualDialog, the bill is marked unusual on the server, and
	 * on success the payment is settled for the full _tradeMoney.
	 */
	@FXML
	protected void onActionMarked(ActionEvent event) {
		MarkUnusualDialog.start(new CallBackListener() {
			@Override
			public void callBack(Object object) {
				DinnerBillRemoteService.markUnusual(_paymentTypeBox.getPayBox().getDinerBill().getBillId(), new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> excludeChannelList, Object data) {
						Platform.runLater(() -> scanPaySuccess(_tradeMoney));
					}
				});
			}
		}).open();
	}

	/**
	 * Confirming the cancel dialog abandons the payment through clearTaskAndRemoveCache.
	 */
	@FXML
	protected void onActionCancel(ActionEvent event) {
		PayCancelDialog.start(new CallBackListener() {
			@Override
			public void callBack(Object object) {
				clearTaskAndRemoveCache();
			}
		}).open();
	}

}
