/*
 * Runs the modal dialog that charges a bill to a member's cards, optionally with one voucher
 * applied, and then reports the amounts back to the caller. The static start method stores its
 * arguments in static fields before loading the FXML, because initialize reads those fields while
 * the loader runs. After that, initCardInfo fills the labels and amount fields for the current
 * card and loads its vouchers asynchronously. Clicking a voucher cell asks the remote service for
 * a new amount due. submit verifies the card password through the remote service, and on success
 * it stores the returned bill and payments in the PayBox, calls the OK listener with a map of
 * values and closes the dialog.
 */
package com.zalroren.client.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.custom.MemberVoucherCashCell;
import com.zalroren.client.custom.MemberVoucherCell;
import com.zalroren.client.custom.MemberVoucherDeductionCell;
import com.zalroren.client.custom.PayBox;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.common.VoucherTypeEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.pojo.ComboBoxPO;
import com.zalroren.service.pojo.MemberVoucherVO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

/**
 * Every value passed to start is kept in a static field, so only one instance of this dialog can
 * be open at a time; opening another overwrites the state of the previous one.
 */
public class MemberPaymentController extends BasePopController {
	
	private static PayBox _payBox;
	/**
	 * All cards passed to start; changeCard and the combo boxes look cards up in this list by
	 * mcId.
	 */
	private static List<RestMemberCardPO> _restMemberCardPOs;
	/**
	 * The card the dialog is currently showing and charging. It starts as the first list entry,
	 * and start writes the aggregated balances onto that entry.
	 */
	private static RestMemberCardPO _restMemberCardPO;
	private static String _billId;
	private static String _mcId;
	/**
	 * Amount due as a decimal string. initCardInfo clears the amount field, not this value, when
	 * the card cannot pay, and new BigDecimal throws on an empty string.
	 */
	private static String _needMoney = "";
	private static CallBackListener _callBackOk;

	@FXML
	private ComboBox<ComboBoxPO> card_no_combobox;
	@FXML
	private ComboBox<ComboBoxPO> card_give_combobox;

	@FXML
	private Label label_mobile;
	@FXML
	private Label label_name;
	@FXML
	private Label label_card_type;
	@FXML
	private Label label_card_money;
	@FXML
	private Label label_card_total_money;

	@FXML
	private Label label_card_give_money;

	@FXML
	private Label label_card_give_card_money;

	@FXML
	private Label belongBranchRestName;

	@FXML
	private TextField textConsume;

	@FXML
	private TextField textGiveConsume;

	@FXML
	private PasswordField textPassword;

	@FXML
	private ComboBox<ComboBoxPO> belong_branch_rest_combobox;

	@FXML
	private VBox boxVoucher;

	/**
	 * One cell for each voucher returned by findMemberVoucherDishes, in the order shown; selection
	 * styling is cleared across this whole list.
	 */
	public List<MemberVoucherCell> memberVoucherCells = new ArrayList<MemberVoucherCell>();
	/**
	 * The single selected voucher, or null when none is selected; submit reads its fields.
	 */
	private MemberVoucherCell selectedMemberVoucherCell = null;

	/**
	 * Must be called before the FXML loads, because initialize runs inside loader.load() and reads
	 * the static fields set here. An empty restMemberCardPOs list throws at get(0).
	 */
	public static MemberPaymentController start(PayBox payBox, String needMoney,
			List<RestMemberCardPO> restMemberCardPOs, String billId, String mcId, CallBackListener callBackOk) {
		_payBox = payBox;
		_restMemberCardPOs = restMemberCardPOs;
		_restMemberCardPO = restMemberCardPOs.get(0);

		BigDecimal total = BigDecimal.ZERO;
		BigDecimal real = BigDecimal.ZERO;
		BigDecimal give = BigDecimal.ZERO;
		BigDecimal giveCard = BigDecimal.ZERO;

		// Sums balances across all cards. Type "1" cards add both balance and give balance; type
		// "2" cards add their balance only when their status is "1". Example: a type "1" card with
		// balance 100 and give balance 20, plus an active type "2" card with 50, gives total 170,
		// real 100, give 20, giveCard 50.
		for (RestMemberCardPO e : _restMemberCardPOs) {
			if ("1".equals(e.getMemberCardType())) {
				total = total.add(e.getBalance()).add(e.getGiveBalance());
				real = real.add(e.getBalance());
				give = give.add(e.getGiveBalance());
			}
			if ("2".equals(e.getMemberCardType())) {
				if ("1".equals(e.getCardStatus())) {
					total = total.add(e.getBalance());
					giveCard = giveCard.add(e.getBalance());
				}
			}
		}
		// The sums are written only onto the first card object. A different card chosen later
		// through changeCard shows its own stored fields instead.
		_restMemberCardPO.setTotalBalance(total);
		_restMemberCardPO.setBalance(real);
		_restMemberCardPO.setGiveBalance(give);
		_restMemberCardPO.setGiveCardBalance(giveCard);
		_billId = billId;
		_mcId = mcId;
		_needMoney = needMoney;
		_callBackOk = callBackOk;

		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(ResourceUtil.getResourceFxmlByName("MemberPaymentDialog"));
		try {
			// On an IOException the trace is printed and the modal is hidden, and getController()
			// is still returned from the loader that failed.
			loader.load();
		} catch (IOException e) {
			e.printStackTrace();
			Main.hideModalMessage();
		}

		return (MemberPaymentController) loader.getController();
	}

	/**
	 * Called by the FXML loader. It fills the card, give-card and payment-type combo boxes from
	 * the static state, then shows the first card.
	 */
	@Override
	@FXML
	public void initialize() {

		List<ComboBoxPO> comboBoxGiveCards = new ArrayList<ComboBoxPO>();
		List<ComboBoxPO> comboBoxCards = new ArrayList<ComboBoxPO>();
		// Type "1" cards go into the card number combo box. Type "2" cards go into the give-card
		// combo box, with a label built from the card status and balance; a status without a
		// branch here adds just the card number.
		for (RestMemberCardPO e : _restMemberCardPOs) {
			if ("1".equals(e.getMemberCardType())) {
				ComboBoxPO comboBoxPO2 = new ComboBoxPO(e.getMcId(), e.getCardNo());
				comboBoxCards.add(comboBoxPO2);
			}
			if ("2".equals(e.getMemberCardType())) {
				String name = "";
				if ("6".equals(e.getCardStatus())) {
					name = new StringBuilder("(").append(e.getCardStartDay()).append("可用,余额：").append(e.getBalance())
							.append(")").toString();
				}
				if ("7".equals(e.getCardStatus())) {
					name = new StringBuilder("(").append(e.getCardEndDay()).append("已过期,余额：").append(e.getBalance())
							.append(")").toString();
				}
				if ("0".equals(e.getCardStatus())) {
					name = new StringBuilder("(异常,余额：").append(e.getBalance()).append(")").toString();
				}
				if ("1".equals(e.getCardStatus())) {
					name = new StringBuilder("(可用,余额：").append(e.getBalance()).append(",到期日：").append(e.getCardEndDay())
							.append(")").toString();
				}
				ComboBoxPO comboBoxPOGive = new ComboBoxPO(e.getMcId(),new StringBuilder().append(e.getCardNo()).append(name).toString());
				comboBoxGiveCards.add(comboBoxPOGive);
			}
		}

		ObservableList<ComboBoxPO> items1 = FXCollections.observableArrayList(comboBoxCards);
		card_no_combobox.setItems(items1);

		ObservableList<ComboBoxPO> items2 = FXCollections.observableArrayList(comboBoxGiveCards);
		card_give_combobox.setItems(items2);
		card_give_combobox.getSelectionModel().select(0);

		// When an mcId was passed, the last matching card in the card combo box is selected and
		// made current. Otherwise the first card is selected.
		if (!StringUtils.isEmpty(_mcId)) {
			int index = 0;
			for (int i = 0; i < comboBoxCards.size(); i++) {
				if (_mcId.equals(comboBoxCards.get(i).getValue())) {
					index = i;
				}
			}
			card_no_combobox.getSelectionModel().select(index);
			for (RestMemberCardPO e : _restMemberCardPOs) {
				if ("1".equals(e.getMemberCardType()) && _mcId.equals(e.getMcId())) {
					_restMemberCardPO = e;
				}
			}
		} else {
			card_no_combobox.getSelectionModel().select(0);
		}

		// The listener is added after the initial selection, so that selection does not fire
		// changeCard; only later user changes reload the card.
		card_no_combobox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue ov, Number value, Number new_value) {

				System.out.println(value + "ssss" + new_value.intValue());
				// Defers the reload until the selection change event has finished.
				Platform.runLater(() -> {
					changeCard();
				});
			}
		});

		// The first option has an empty value, so childCptId in submit is "" unless the user picks
		// one of the cached payment types of the member-card kind.
		List<ComboBoxPO> comboBoxPOs = new ArrayList<ComboBoxPO>();
		ComboBoxPO comboBoxPO = new ComboBoxPO("", "请选择");
		comboBoxPOs.add(comboBoxPO);
		for (PaymentType e : DataCacheManage.paymentTypeListCache) {
			if (PaymentTypeEnum.MEMBER_CARD_REST.getCode().equals(e.getPaymentType())) {
				ComboBoxPO comboBoxPO2 = new ComboBoxPO(e.getCptId(), e.getPaymentName());
				comboBoxPOs.add(comboBoxPO2);
			}
		}
		ObservableList<ComboBoxPO> items = FXCollections.observableArrayList(comboBoxPOs);
		belong_branch_rest_combobox.setItems(items);
		belong_branch_rest_combobox.getSelectionModel().select(0);

		initCardInfo();

		// Disables the give-card amount field when the aggregated give-card balance is null or not
		// above zero.
		if (_restMemberCardPO.getGiveCardBalance() == null
				|| _restMemberCardPO.getGiveCardBalance().compareTo(BigDecimal.ZERO) <= 0) {
			textGiveConsume.setDisable(true);
		}

	}

	/**
	 * For a card that can pay, fills both amount fields for needMoney: if the total balance covers
	 * it, the amount is split by getConsumeHuafen; otherwise both fields are filled with
	 * everything the card holds.
	 */
	private void fillConsume(String needMoney) {
		if (!StringUtils.equals(_restMemberCardPO.getCanPaid(), TrueFalseEnum.TRUE.getCode())) {
			return;
		}
		BigDecimal needMoneyBig = new BigDecimal(needMoney);

		if (_restMemberCardPO.getTotalBalance().compareTo(needMoneyBig) >= 0) {
			BigDecimal[] needMoneys = getConsumeHuafen(needMoneyBig);
			textConsume.setText(needMoneys[0].toString());
			textGiveConsume.setText(needMoneys[1].toString());
		} else {
			textConsume.setText(_restMemberCardPO.getBalance().add(_restMemberCardPO.getGiveBalance()).toString());
			textGiveConsume.setText(_restMemberCardPO.getGiveCardBalance().toString());
		}
	}

	/**
	 * 将应付金额划分为余额支付部分和赠送卡支付部分，优先使用赠送卡余额
	 */
	private BigDecimal[] getConsumeHuafen(BigDecimal payMoney) {
		BigDecimal[] result = { BigDecimal.ZERO, BigDecimal.ZERO };

		// Example: with a give-card balance of 30 and payMoney 100 the result is [70, 30]. With a
		// balance of 150 it is [0, 100]. With no positive balance it is [100, 0]. Index 0 is the
		// balance part and index 1 the give-card part.
		if (_restMemberCardPO.getGiveCardBalance() != null
				&& _restMemberCardPO.getGiveCardBalance().compareTo(BigDecimal.ZERO) > 0) {
			BigDecimal needMoney = payMoney;
			if (_restMemberCardPO.getGiveCardBalance().compareTo(payMoney) >= 0) {
				result = new BigDecimal[] { BigDecimal.ZERO, payMoney };
			} else {
				BigDecimal leftMoney = needMoney.subtract(_restMemberCardPO.getGiveCardBalance());
				result = new BigDecimal[] { leftMoney, _restMemberCardPO.getGiveCardBalance() };
			}
		} else {
			result = new BigDecimal[] { payMoney, BigDecimal.ZERO };
		}

		return result;
	}

	/**
	 * Shows the labels for _restMemberCardPO, fills the amount fields, binds Enter to submit, and
	 * starts loading vouchers. It runs from initialize and again on every card change.
	 */
	private void initCardInfo() {

		label_mobile.setText(_restMemberCardPO.getMobile());
		label_name.setText(_restMemberCardPO.getName());
		label_card_type.setText(_restMemberCardPO.getCardClassName());
		label_card_total_money.setText(_restMemberCardPO.getTotalBalance().toString());
		label_card_money.setText(_restMemberCardPO.getBalance().toString());
		label_card_give_money.setText(_restMemberCardPO.getGiveBalance().toString());
		label_card_give_card_money.setText(_restMemberCardPO.getGiveCardBalance().toString());

		belongBranchRestName.setText(_restMemberCardPO.getBelongBranchRestName());
		textPassword.setText("123456");
		// If the card is not marked as able to pay, both amount fields are cleared and disabled
		// and only the password field accepts Enter.
		if (!StringUtils.equals(_restMemberCardPO.getCanPaid(), TrueFalseEnum.TRUE.getCode())) {
			textConsume.setText("");
			textConsume.setDisable(true);
			textGiveConsume.setDisable(true);

			Platform.runLater(() -> {
				textPassword.requestFocus();
				textPassword.setOnKeyReleased(new EventHandler<KeyEvent>() {
					@Override
					public void handle(KeyEvent event) {
						if (event.getCode() == KeyCode.ENTER) {
							submit();
						}
					}
				});
			});
		} else {
			Platform.runLater(() -> {

				fillConsume(_needMoney);

				textConsume.requestFocus();
				textConsume.setOnKeyReleased(new EventHandler<KeyEvent>() {
					@Override
					public void handle(KeyEvent event) {
						if (event.getCode() == KeyCode.ENTER) {
							submit();
						}
					}
				});

				textPassword.setOnKeyReleased(new EventHandler<KeyEvent>() {
					@Override
					public void handle(KeyEvent event) {
						if (event.getCode() == KeyCode.ENTER) {
							submit();
						}
					}
				});
			});
		}

		// The voucher list comes back asynchronously. The data map can name a preselected dish
		// voucher (selectedDaId) or cash-type voucher (cashMdvId), whose cell then starts out
		// checked and selected.
		MemberRemoteService.findMemberVoucherDishes(_billId, _restMemberCardPO.getMbId(), new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

				// Exchange-dish vouchers get a deduction cell. Cash coupons, full-reduction offers
				// and discounts share the cash cell. Any other type stays a plain
				// MemberVoucherCell.
				Map<String, String> map = (Map<String, String>) data;
				String selectedDaId = map.get("selectedDaId");
				String cashMdvId = map.get("cashMdvId");
				List<MemberVoucherVO> memberVoucherVOs = MapUtil.toClassList(list, MemberVoucherVO.class);
				Platform.runLater(() -> {
					boxVoucher.getChildren().removeAll(memberVoucherCells);
					memberVoucherCells.clear();
					selectedMemberVoucherCell = null;

					for (int i = 0; i < memberVoucherVOs.size(); i++) {
						MemberVoucherVO memberVoucherVO = memberVoucherVOs.get(i);
						MemberVoucherCell memberVoucherCell = new MemberVoucherCell();

						if (StringUtils.equals(memberVoucherVO.getVoucherType(), VoucherTypeEnum.EXCHANGE_DISHES.getCode())) {
							memberVoucherCell = new MemberVoucherDeductionCell(MemberPaymentController.this, memberVoucherVO);
							if (StringUtils.isNotEmpty(selectedDaId) && StringUtils.equals(selectedDaId, memberVoucherVO.getDaId())) {
								for (MemberVoucherCell eache : memberVoucherCells) {
									eache.getStyleClass().remove("member_table_row_background_checked");
								}
								memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
								selectedMemberVoucherCell = memberVoucherCell;
							}
						} else if (StringUtils.equals(memberVoucherVO.getVoucherType(), VoucherTypeEnum.CASH_COUPON.getCode())) { // 现金券
							memberVoucherCell = new MemberVoucherCashCell(MemberPaymentController.this, memberVoucherVO);
							if (StringUtils.isNotEmpty(cashMdvId) && StringUtils.equals(cashMdvId, memberVoucherVO.getMdvId())) {
								for (MemberVoucherCell eache : memberVoucherCells) {
									eache.getStyleClass().remove("member_table_row_background_checked");
								}
								memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
								selectedMemberVoucherCell = memberVoucherCell;
							}
						} else if (StringUtils.equals(memberVoucherVO.getVoucherType(), VoucherTypeEnum.MANJIAN.getCode())) { // 满减活动
							memberVoucherCell = new MemberVoucherCashCell(MemberPaymentController.this, memberVoucherVO);
							if (StringUtils.isNotEmpty(cashMdvId) && StringUtils.equals(cashMdvId, memberVoucherVO.getMdvId())) {
								for (MemberVoucherCell eache : memberVoucherCells) {
									eache.getStyleClass().remove("member_table_row_background_checked");
								}
								memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
								selectedMemberVoucherCell = memberVoucherCell;
							}
						} else if (StringUtils.equals(memberVoucherVO.getVoucherType(), VoucherTypeEnum.DISCOUNT.getCode())) { // 折扣
							memberVoucherCell = new MemberVoucherCashCell(MemberPaymentController.this, memberVoucherVO);
							if (StringUtils.isNotEmpty(cashMdvId) && StringUtils.equals(cashMdvId, memberVoucherVO.getMdvId())) {
								for (MemberVoucherCell eache : memberVoucherCells) {
									eache.getStyleClass().remove("member_table_row_background_checked");
								}
								memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
								selectedMemberVoucherCell = memberVoucherCell;
							}
						}

						// Alternates the row style by position: even indices use background 1 and
						// odd indices use background 2.
						if (i % 2 == 0) {
							memberVoucherCell.getStyleClass().add("member_table_row_background_1");
						} else {
							memberVoucherCell.getStyleClass().add("member_table_row_background_2");
						}

						memberVoucherCells.add(memberVoucherCell);
					}

					// Every cell built so far is added to the box in one call.
					boxVoucher.getChildren().addAll(memberVoucherCells);
				});

			}
		});

	}

	/**
	 * Finds the card whose mcId matches the selected item and makes it current. If none matches,
	 * the previous card stays current. Then the view is refreshed.
	 */
	private void changeCard() {
		String id = card_no_combobox.getSelectionModel().getSelectedItem().getValue();
		for (int i = 0; i < _restMemberCardPOs.size(); i++) {
			RestMemberCardPO e = _restMemberCardPOs.get(i);
			if (id.equals(e.getMcId())) {
				_restMemberCardPO = e;
			}
		}
		initCardInfo();
	}

	/**
	 * 选择或取消【兑换菜品】时，调用的方法
	 */
	public void cellDeductionClick(MemberVoucherDeductionCell memberVoucherCell) {

		// Clicking the cell that is already selected (same mdvdId) deselects it and restores the
		// amount due, capped at the card's total balance.
		if (selectedMemberVoucherCell != null && StringUtils.equals(selectedMemberVoucherCell.getMemberVoucherVO().getMdvdId(), memberVoucherCell.getMemberVoucherVO().getMdvdId())) {
			memberVoucherCell.getStyleClass().remove("member_table_row_background_checked");
			selectedMemberVoucherCell = null;
			
			Platform.runLater(() -> fillConsume(_needMoney));
			return;
		}

		// Clears the check style on every cell so that at most one voucher looks selected.
		for (MemberVoucherCell eache : memberVoucherCells) {
			eache.getStyleClass().remove("member_table_row_background_checked");
		}
		memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
		selectedMemberVoucherCell = memberVoucherCell;

		String daId = selectedMemberVoucherCell.getMemberVoucherVO().getDaId();
		String deductionNum = selectedMemberVoucherCell.getMemberVoucherVO().getRemaindNums().toString();

		// The server recalculates the amount due from the original _needMoney and the remaining
		// dish count. Only the amount fields are updated, capped at the total balance. _needMoney
		// itself is unchanged, so each voucher is priced from the original amount.
		DinnerBillRemoteService.refreshDeductionNeedMoney(_billId, _needMoney, daId, deductionNum,
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

						String resultNeedMoney = (String) data;

						Platform.runLater(() -> fillConsume(resultNeedMoney));

					}
				});

	}

	/**
	 * 选择或取消【现金券】、【满减】、【折扣】时，调用的方法
	 */
	public void cellCashClick(MemberVoucherCashCell memberVoucherCell) {

		// Same toggle as cellDeductionClick, but the already-selected cell is matched by mdvId.
		if (selectedMemberVoucherCell != null && StringUtils.equals(selectedMemberVoucherCell.getMemberVoucherVO().getMdvId(), memberVoucherCell.getMemberVoucherVO().getMdvId())) {
			memberVoucherCell.getStyleClass().remove("member_table_row_background_checked");
			selectedMemberVoucherCell = null;
			
			Platform.runLater(() -> fillConsume(_needMoney));
			return;
		}

		for (MemberVoucherCell eache : memberVoucherCells) {
			eache.getStyleClass().remove("member_table_row_background_checked");
		}
		memberVoucherCell.getStyleClass().add("member_table_row_background_checked");
		selectedMemberVoucherCell = memberVoucherCell;

		String mdvId = selectedMemberVoucherCell.getMemberVoucherVO().getMdvId();
		String achievePrice = selectedMemberVoucherCell.getMemberVoucherVO().getAchievePrice().toString();
		String exchangePrice = BigDecimalUtil.formatStr(selectedMemberVoucherCell.getMemberVoucherVO().getExchangePrice());
		String voucherType = selectedMemberVoucherCell.getMemberVoucherVO().getVoucherType();

		// Sends the voucher's threshold price, exchange price and type for recalculation. The
		// returned amount is shown, capped at the total balance, as with dish vouchers.
		DinnerBillRemoteService.refreshCashNeedMoney(_billId, _needMoney, mdvId, voucherType, achievePrice,
				exchangePrice, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

						String resultNeedMoney = (String) data;

						Platform.runLater(() -> fillConsume(resultNeedMoney));

					}
				});

	}

	/**
	 * Collects the selected voucher's fields, left as empty strings when there is no voucher, and
	 * asks the server to verify the card password. The bill is applied and the dialog closed only
	 * if verification succeeds.
	 */
	private void submit() {
		String mcId = _restMemberCardPO.getMcId();
		String cardPassword = textPassword.getText();
		String marketingMethods = "";
		String mdvId = "";
		String dvName = "";
		String voucherType = "";
		
		String cashDiscountId = "";
		String daId = "";
		String deductionNum = "";
		String achievePrice = "";
		String exchangePrice = "";
		String discount = "";

		// Throws if the payment-type combo box has no selection. initialize always selects index
		// 0.
		String childCptId = belong_branch_rest_combobox.getSelectionModel().getSelectedItem().getValue();

		if (selectedMemberVoucherCell != null) {
			marketingMethods = selectedMemberVoucherCell.getMemberVoucherVO().getMarketingMethods();
			mdvId = selectedMemberVoucherCell.getMemberVoucherVO().getMdvId();
			dvName = selectedMemberVoucherCell.getMemberVoucherVO().getDvName();
			voucherType = selectedMemberVoucherCell.getMemberVoucherVO().getVoucherType();
			
			if (StringUtils.equals(voucherType, VoucherTypeEnum.EXCHANGE_DISHES.getCode())) {
				daId = selectedMemberVoucherCell.getMemberVoucherVO().getDaId();
				deductionNum = selectedMemberVoucherCell.getMemberVoucherVO().getRemaindNums().toString();
			} else if (StringUtils.equals(voucherType, VoucherTypeEnum.CASH_COUPON.getCode())
					|| StringUtils.equals(voucherType, VoucherTypeEnum.MANJIAN.getCode())
					|| StringUtils.equals(voucherType, VoucherTypeEnum.DISCOUNT.getCode())) {
				achievePrice = selectedMemberVoucherCell.getMemberVoucherVO().getAchievePrice().toString();
				exchangePrice = BigDecimalUtil.formatStr(selectedMemberVoucherCell.getMemberVoucherVO().getExchangePrice());
				cashDiscountId = selectedMemberVoucherCell.getMemberVoucherVO().getCashDiscountId();
				// A discount voucher without a discount value is sent as "100".
				if (selectedMemberVoucherCell.getMemberVoucherVO().getDiscount() != null) {
					discount = selectedMemberVoucherCell.getMemberVoucherVO().getDiscount().toString();
				} else {
					discount = "100";
				}
			}

			// The voucher choice is recorded on the PayBox's current card before verification, so
			// it stays recorded even when verification fails.
			_payBox.getCurrentRestMemberCardPO().setVoucherType(voucherType);
			_payBox.getCurrentRestMemberCardPO().setMdvId(mdvId);
			
			
		}

		MemberRemoteService.verifyPassword(marketingMethods, mcId, cardPassword, _billId, mdvId, dvName, voucherType,
				achievePrice, exchangePrice, daId, deductionNum, cashDiscountId, discount, childCptId, new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						// The response data is converted to a ResultVo. Only the SUCCESS status
						// code applies the payment; any other code shows the server's message as a
						// toast.
						ResultVo resultVo = MapUtil.mapToBean((LinkedHashMap) data, ResultVo.class);
						if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
							Platform.runLater(() -> {

							String consume = textConsume.getText();
							String giveConsume = textGiveConsume.getText();

							// Empty amount fields are reported as "0" rather than as an empty
							// string.
							if (StringUtils.isEmpty(consume)) {
								consume = BigDecimal.ZERO.toString();
							}
							if (StringUtils.isEmpty(giveConsume)) {
								giveConsume = BigDecimal.ZERO.toString();
							}

							// The bill and its payments returned by the server replace those held
							// by the PayBox.
							DinerBill dinerBill = MapUtil.mapToBean((Map<String, ?>) resultVo.getData(), DinerBill.class);
							List<DinerBillPayment> dinerBillPayments = MapUtil.toClassList(resultVo.getList(),
									DinerBillPayment.class);

							// 保存
							_payBox.setDinerBill(dinerBill);
							_payBox.setDinerBillPayments(dinerBillPayments);

							// Carries the amounts paid and the details of the current card back to
							// the caller. crmDiscount is included only when it is not null.
							Map<String, String> backObj = new HashMap<String, String>();
							backObj.put("consume", consume);
							backObj.put("giveConsume", giveConsume);
							backObj.put("childCptId", childCptId);
							backObj.put("mbId", _restMemberCardPO.getMbId());
							backObj.put("mcId", _restMemberCardPO.getMcId());
							backObj.put("mcclassId", _restMemberCardPO.getMcclassId());
							backObj.put("mcCardIsCanIntegral", _restMemberCardPO.getCanIntegral());
							backObj.put("mcCardIsCanMemberPrice", _restMemberCardPO.getCanMemberPrice());
							backObj.put("cardNo", _restMemberCardPO.getCardNo());
							backObj.put("mobile", _restMemberCardPO.getMobile());
							backObj.put("memberIntegral", _restMemberCardPO.getMemberIntegral() + "");
							backObj.put("mcDiscountId", _restMemberCardPO.getMcDiscountId());
							if (_restMemberCardPO.getCrmDiscount() != null) {
								backObj.put("crmDiscount", _restMemberCardPO.getCrmDiscount() + "");
							}
							_callBackOk.callBack(backObj);
							hideModalMessage();
							});
						} else {
							// Toasts are UI work, so they are posted to the FX thread from the
							// callback.
							Platform.runLater(() -> {
								ToastController.start(resultVo.getMessage());
							});
						}

					}

					@Override
					public void onError(Object ctx, Object result) {
						// The error envelope's content is parsed as JSON into ServiceResultDone.
						// If parsing fails, the error is only logged and no toast is shown.
						Envelope envelope = (Envelope) result;
						ObjectMapper objectMapper = new ObjectMapper();
						try {
							ServiceResultDone datas = objectMapper.readValue(envelope.getContent(),
									ServiceResultDone.class);
							logger.error(new StringBuilder("onError statusCode:").append(datas.getStatusCode())
									.append(" message:").append(datas.getMessage()).toString());
							Platform.runLater(new Runnable() {
								@Override
								public void run() {
									ToastController.error(datas.getMessage());
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							logger.error("JsonParseException", e.getCause());
						}
					}
				});

	}

	/**
	 * The OK button follows the same submit path as pressing Enter in the amount or password
	 * field.
	 */
	@FXML
	protected void handleOk(ActionEvent event) {
		submit();
	}

	/**
	 * Closes the dialog without calling the OK listener, so the caller receives no result.
	 */
	@FXML
	protected void handleCancel(ActionEvent event) {
		hideModalMessage();
	}

}
