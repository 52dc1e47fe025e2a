/*
 * Checkout panel that shows the current bill's amounts, member card, coupon and payments, and lets
 * the cashier add or remove payments and settle the bill. The bill itself is not stored here:
 * getDinerBill and setDinerBill read and write the one held by the parent controller's
 * BillDishBox, while this class keeps the bill's payment list, the selected member card and a map
 * of payment-type tiles. Almost every action sends a request through DinnerBillRemoteService or
 * MemberRemoteService, stores the returned bill and payments in the callback, then posts
 * setBillInfo followed by setBillPayments to the JavaFX thread. setBillInfo must run first,
 * because setBillPayments copies label texts that it fills to the second screen.
 */
package com.zalroren.client.custom;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.client.FXMLLoader;
import com.zalroren.client.common.Constant;
import com.zalroren.client.common.DataCacheManage;
import com.zalroren.client.controller.BaseController;
import com.zalroren.client.controller.BillNotesDialogController;
import com.zalroren.client.controller.ChedanDialogController;
import com.zalroren.client.controller.ConfirmController;
import com.zalroren.client.controller.DiscountDialogController;
import com.zalroren.client.controller.FastFoodController;
import com.zalroren.client.controller.KaifaPiaoDialogController;
import com.zalroren.client.controller.KeyboardDialogController;
import com.zalroren.client.controller.Main;
import com.zalroren.client.controller.MemberPaymentController;
import com.zalroren.client.controller.MiandanDialogController;
import com.zalroren.client.controller.MolingDialogController;
import com.zalroren.client.controller.PaymentScanRefundController;
import com.zalroren.client.controller.PermissionAuthenticationController;
import com.zalroren.client.controller.TableController;
import com.zalroren.client.controller.TakeoutController;
import com.zalroren.client.controller.ToastController;
import com.zalroren.client.listener.CallBackListener;
import com.zalroren.client.listener.EventClickListener;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.PaymentType;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DrawBillTypeEnum;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.SeviceChargeTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.pojo.MemberCouponVO;
import com.zalroren.service.pojo.RestMemberCardPO;
import com.velvoza.canyin.sharelogic.client.display.ClientDisplay;
import com.velvoza.netty.service.DinnerBillRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.MemberRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;

import org.apache.commons.lang3.StringUtils;

/**
 * 结账弹框
 */
public class PayBox extends VBox {
    /**
     * Used by the constructor to build the FXML resource name "custom/PayBox", so changing this
     * value changes which layout file is loaded; it is a public, non-final static.
     */
    public static String TAG = "PayBox";

    @FXML
    private HBox pay_select_member;//选择会员按钮

    @FXML
    private HBox pay_weijiezhang;//未接账
    @FXML
    private HBox pay_yijiezhang;
    @FXML
    private Label pay_yijiezhang_label;
    @FXML
    private HBox pay_member_edit;//会员详情修改按钮
    @FXML
    private HBox pay_member_change;//会员取消
    @FXML
    private HBox pay_member_use_coupons;//使用优惠券
    @FXML
    private VBox pay_member_info;//会员详细信息
    @FXML
    private TextField pay_member_search_input;//会员查询文本框
    @FXML
    private Label member_card_no;//当前账单会员卡号
    @FXML
    private Label member_name;//当前账单会员名字
    @FXML
    private Label member_card_type;//当前账单会员卡类型
    @FXML
    private Label member_card_money;//当前账单会员余额
    @FXML
    private Label member_card_jifen;//当前账单会员积分
    @FXML
    private Label member_mobile;//当前账单会员手机号
    @FXML
    private Label member_card_add_jifen;//当前账单会员新增积分
    @FXML
    private Label bill_dish_give_money;//当前账单菜品赠送金额
    @FXML
    private Label bill_dish_total_money;//当前账单菜品总金额
    @FXML
    private Label bill_member_price;//当前账单会员优惠
    @FXML
    private Label bill_service_money;//当前账单服务费金额
    @FXML
    private Label lunch_box_fee;//当前账单餐盒费金额
    @FXML
    private Label delivery_charge;//外卖的话才有 当前账单配送费金额
    @FXML
    private Label bill_total_money;//当前账单总金额
    @FXML
    private Label bill_discount_type_desc;//当前账单优惠描述 例如 菜品类型折扣 xx%
    @FXML
    private Label bill_real_total_money;//当前账单真实总金额 菜品金额-优惠金额
    @FXML
    private Label bill_youhui_money;//当前账单优惠金额
    @FXML
    private Label bill_yufu_money;//当前账单预付金额
    @FXML
    private Label bill_moling_money;//当前账单抹零金额
    @FXML
    private Label bill_payable_money;//当前账单应付金额 + 预付-抹零
    @FXML
    private FlowPane p_payment_type_desc;//当前账单支付方式描述 现金：50元, 微信支付：10元，其他支付：100元
    /**
     * Plain-text payment summary, rebuilt by setDinerBillPaymentsDesc on every setBillPayments
     * call; copyToSecondScreen sends it as it stands, so it is null until the first
     * setBillPayments.
     */
    private String bill_payment_desc;//当前账单支付方式描述 现金,微信支付,挂账
    @FXML
    private Label bill_zhaoling_money;//当前账单找零金额
    @FXML
    private Label bill_daishou_money;//当前账单待收金额
    @FXML
    private Label bill_notes;//当前账单备注 开发票 xxx
    @FXML
    private Label zhekou_desc;//当前账单折扣描述

    @FXML
    private FlowPane payment_type_area;
    @FXML
    private BorderPane paybox_border;//支付弹框构件

    //优惠券使用
    @FXML
    private FlowPane p_coupon_info;
    @FXML
    private Label l_coupon_name;
    @FXML
    private Label l_coupon;
    @FXML
    private ImageView imageDelCoupon;

    /**
     * Owner of the BillDishBox that holds the shared DinerBill; every bill read and write in this
     * panel, and every dish-list reload after a member change, goes through it, so it must already
     * return a BillDishBox whenever a method here runs.
     */
    private BaseController parentController;

    /**
     * Payments of the current bill as last returned by the server; each callback replaces the
     * whole list instead of editing it. Both payment description builders and the void and
     * free-bill refund checks read it. It starts as an empty list in initialize.
     */
    private List<DinerBillPayment> dinerBillPayments;

    public PayBox(BaseController parentController) {
        this.parentController = parentController;

        FXMLLoader fxmlLoader = new FXMLLoader(ResourceUtil.getResourceFxmlByName("custom/" + TAG));
        fxmlLoader.setRoot(this);
        fxmlLoader.setController(this);
        try {
            fxmlLoader.load();
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
    }

    @FXML
    private VBox btn_moling;//抹零
    @FXML
    private VBox btn_miandan;//免单
    @FXML
    private VBox btn_yujie;//预结


    /**
     * Runs during FXML loading. The payment list is created before screenFit, and screenFit builds
     * the tile map through refreshPaymentBox, so setBillPayments has tiles to work on before any
     * bill is shown. pageShowPaymentSize already holds 12 here, because field initializers run
     * before the constructor body.
     */
    @FXML
    private void initialize() {
        dinerBillPayments = new ArrayList<>();
        pay_member_search_input.requestFocus();

        screenFit();
        //cloudType 为 2 时隐藏抹零、免单、预结
        if (BaseService.cloudType == 2) {
            btn_moling.setVisible(false);
            btn_miandan.setVisible(false);
            btn_yujie.setVisible(false);
        }
    }


    /**
     * 刷新应付支付方式box
     */
    public void refreshPaymentBox() {
        // The map is rebuilt from scratch on every call, so earlier tiles, with any amount or
        // status set on them, are dropped; setBillPayments must run afterwards to fill amounts in
        // again. The LinkedHashMap keeps the cache order, which fixes the tile order on the page.
        paymentTypeBoxMap = new LinkedHashMap<>();
        for (PaymentType paymentType : DataCacheManage.paymentTypeListCache) {
            if (paymentType == null) continue;
            // Disabled types, the three member-card types and the two public-account types never
            // get a tile; they can still appear in the payment descriptions when the bill carries
            // them.
            if (!EnableStatusEnum.NORMAL.getCode().equals(paymentType.getEnableStatus())) continue;
            if (PaymentTypeEnum.MEMBER_CARD.getCode().equals(paymentType.getPaymentType())) continue;
            if (PaymentTypeEnum.MEMBER_GIVE_CARD.getCode().equals(paymentType.getPaymentType())) continue;
            if (PaymentTypeEnum.MEMBER_CARD_REST.getCode().equals(paymentType.getPaymentType())) continue;
            if (PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode().equals(paymentType.getPaymentType())) continue;
            if (PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode().equals(paymentType.getPaymentType())) continue;

            //手工添加的界面优惠 直接显示在账单面板中
            if (PaymentTypeEnum.MANJIAN.getCode().equals(paymentType.getPaymentType())){
                continue;
            }
            //手工添加的界面优惠 直接显示在账单面板中
            if (PaymentTypeEnum.DIKOU.getCode().equals(paymentType.getPaymentType())){
                continue;
            }

            // Only top-level types get a tile; a type with a parent cptId is a sub-type and
            // appears only inside a payment description, as "parent(child)" built from
            // getChildCptName.
            if (!StringUtils.isEmpty(paymentType.getParentCptId())) continue;//过滤子支付方式

            PaymentTypeBox paymentTypeBox = new PaymentTypeBox(this, paymentType);
            // Keyed by cptId: if the cache held two entries with the same cptId, the later tile
            // would replace the earlier one while keeping the first one's position.
            paymentTypeBoxMap.put(paymentType.getCptId(), paymentTypeBox);
        }
        paymentOneShow();
    }


    /**
     * Null until the first refreshPaymentBox; paymentOneShow, paymentMoreShow, setBillPayments and
     * setDinerBillPaymentsDesc all iterate or query it.
     */
    private Map<String, PaymentTypeBox> paymentTypeBoxMap;//当前支付方式 key->cptId  value->PaymentTypeBox

    /**
     * Adds the screen height beyond the base 704 to the border pane, and grows the page of tiles
     * by one row of six for each full 61 of extra height. Example: a height difference of 130
     * gives 130/61 = 2.13, truncated to 2, so a page holds 12 + 6*2 = 24 tiles; a difference of 60
     * gives 0 rows and stays at 12; -70 truncates to -1 and gives 6. Without an injected
     * paybox_border the size keeps its value, but the tiles are still rebuilt.
     */
    public void screenFit() {
        System.out.println("---------pay box screenFit：" + BaseController.getHeightDiffer());
        if (paybox_border != null) {
            paybox_border.setMinHeight(704.0 + BaseController.getHeightDiffer());
            paybox_border.setPrefHeight(704.0 + BaseController.getHeightDiffer());
            //61的倍数
            int line = Double.valueOf((BaseController.getHeightDiffer() / 61.0)).intValue();//一行高度61
            //6个为一行
            pageShowPaymentSize = 12 + 6 * line;
            System.out.println("-------------pay box pageShowPaymentSize: "+pageShowPaymentSize);
        }
        refreshPaymentBox();
    }

    /**
     * 更多支付方式
     */
    public void paymentMoreShow() {
        // Shows the second page: the tiles whose 1-based position is at least pageShowPaymentSize,
        // which paymentOneShow left out because its last slot went to the "more" tile. Example
        // with a page size of 12 and 15 types: page one shows types 1 to 11 plus "more", and this
        // page shows types 12 to 15 plus "back". There is no third page, so every remaining type
        // lands here however many there are.
        payment_type_area.getChildren().clear();
        int paymentNum = 1;
        for (String e : paymentTypeBoxMap.keySet()) {
            if (paymentNum >= pageShowPaymentSize) {//首页未展示的支付方式
                PaymentTypeBox paymentTypeBox = paymentTypeBoxMap.get(e);
                payment_type_area.getChildren().add(paymentTypeBox);
            }
            paymentNum++;
        }
        // The "back" tile is built from a bare PaymentType with cptId "back" and no payment type
        // code; it is not put in paymentTypeBoxMap, so setBillPayments never touches it.
        PaymentType paymentType = new PaymentType();
        paymentType.setCptId("back");
        paymentType.setPaymentName("返回");
        PaymentTypeBox paymentTypeBox = new PaymentTypeBox(this, paymentType);
        payment_type_area.getChildren().add(paymentTypeBox);
    }

    /**
     * Tiles per page, set by screenFit from the screen height; paymentOneShow and paymentMoreShow
     * both count against it, so change it only through screenFit, which rebuilds the tiles right
     * after.
     */
    private int pageShowPaymentSize = 12;//每页展示的支付方式数
    /**
     * 展示部分的支付方式
     */
    public void paymentOneShow() {
        // When all types fit, every tile is shown and no "more" tile is added; when they do not,
        // one slot is given up for the "more" tile. Example: a page size of 12 with exactly 12
        // types shows all 12; with 13 types it shows 11 plus "more", and the other two go to
        // paymentMoreShow.
        boolean isOverOnePage = false;
        int pageShowPaymentSize_inner = pageShowPaymentSize;
        if (paymentTypeBoxMap.size() > pageShowPaymentSize) {//超过一页则少显示一个 最后一个为 更多支付方式
            isOverOnePage = true;
            pageShowPaymentSize_inner = pageShowPaymentSize - 1;
        }
        payment_type_area.getChildren().clear();
        int paymentNum = 1;
        for (String e : paymentTypeBoxMap.keySet()) {
            if (paymentNum <= pageShowPaymentSize_inner) {
                PaymentTypeBox paymentTypeBox = paymentTypeBoxMap.get(e);
                payment_type_area.getChildren().add(paymentTypeBox);
            }
            paymentNum++;
        }
        if (isOverOnePage) {
            PaymentType paymentType = new PaymentType();
            paymentType.setCptId("more");
            paymentType.setPaymentName("更多支付方式");
            PaymentTypeBox paymentTypeBox = new PaymentTypeBox(this, paymentType);
            payment_type_area.getChildren().add(paymentTypeBox);
        }
    }

    /**
     * 刷新客显
     */
    public void refreshClientDisplay() {
        // Sends the bill's outstanding amount (needMoney) to the customer display on the cached
        // port, and is skipped when no port name is cached. Any exception, including one from a
        // null needMoney, is printed and swallowed, so a display failure never stops checkout.
        if (StringUtils.isNotEmpty(DataCacheManage.clientDisplaPortyName)) {
            try {
                ClientDisplay.output(DataCacheManage.clientDisplaPortyName, getDinerBill().getNeedMoney().toString(), "0");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 重新获取账单并刷新界面
     *
     * @param dinerBill
     */

    public void refresh(DinerBill dinerBill) {
        // Re-reads the bill and its payments from the server by billId and redraws everything:
        // tiles, member panel, amounts, payments and the dish list. A null or empty payment list
        // becomes an empty list. The two runLater tasks run in the order queued, so the dish
        // list's member-price reset follows reLoad. reLoad receives the bill object passed in
        // here, while setDinerBill has already stored the fetched one.
        DinnerBillRemoteService.findDinerBillAndPaymentsByBillId(dinerBill.getBillId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                if (list != null && !list.isEmpty()) {
                    dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);
                } else {
                    dinerBillPayments = new ArrayList<>();//重构账单数据
                }

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        refreshPaymentBox();
                        initBillMemberInfo();
                        setBillInfo();
                        setBillPayments();

                        parentController.getBillDishBox().reLoad(dinerBill);
                    }
                });

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        parentController.getBillDishBox().refreshDishOrderedList(null);//清楚会员价
                    }
                });
            }
        });
    }

    /**
     * Same server fetch as refresh, but redraws only this panel and leaves the dish list alone;
     * the returned payment list is converted as it comes, without refresh's fallback to an empty
     * list.
     */
    public void reLoadPayBox(DinerBill dinerBill) {
        DinnerBillRemoteService.findDinerBillAndPaymentsByBillId(dinerBill.getBillId(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        refreshPaymentBox();
                        initBillMemberInfo();
                        setBillInfo();
                        setBillPayments();
                    }
                });
            }
        });
    }





    /**
     * Local redraw for a bill the caller already holds: no server call, the member panel and tiles
     * are not rebuilt, and the current payment list is reused, so it only suits changes to the
     * bill's amounts.
     */
    public void reloadData(DinerBill dinerBill) {
        setDinerBill(dinerBill);
        setBillInfo();
        setBillPayments();
    }

    //重置会员信息
    private void clearBillMemberInfo() {
        // Dropping the cached card matters beyond the labels: pay() sends currentRestMemberCardPO
        // with the bill, so after this a settlement carries a null card.
        restMemberCardPOs = null;
        currentRestMemberCardPO = null;

        member_card_no.setText("");
        member_name.setText("");
        member_card_type.setText("");
        member_card_money.setText("");
        member_card_jifen.setText("");
        member_mobile.setText("");
        member_card_add_jifen.setText("");
        pay_member_use_coupons.setVisible(false);

        pay_member_info.setVisible(false);
        pay_member_search_input.setText("");
        pay_select_member.setVisible(true);
    }

    private RestMemberCardPO currentRestMemberCardPO = null;

    private List<RestMemberCardPO> restMemberCardPOs;

    //展示会员数据
    public void reloadBillMemberInfo() {
        // The balance shown is cash balance plus gifted balance, for example 100.00 plus 20.00
        // displays "120.00"; points go through BigDecimalUtil.formatStr, and the added points come
        // from the bill, not the card. With no card selected it falls back to clearBillMemberInfo,
        // so it can be called after any bill change.
        if (currentRestMemberCardPO != null) {
            member_card_no.setText(currentRestMemberCardPO.getCardNo());
            member_name.setText(currentRestMemberCardPO.getName());
            member_card_type.setText(currentRestMemberCardPO.getCardClassName());
            member_card_money.setText(currentRestMemberCardPO.getBalance().add(currentRestMemberCardPO.getGiveBalance()).toString());
            member_card_jifen.setText(BigDecimalUtil.formatStr(currentRestMemberCardPO.getMemberIntegral()));
            member_mobile.setText(currentRestMemberCardPO.getMobile());
            member_card_add_jifen.setText(getDinerBill().getAddIntegral().toString());
            //是否启用优惠券
            if (StringUtils.equals(currentRestMemberCardPO.getUseCoupon(), TrueFalseEnum.TRUE.getCode())) {
                pay_member_use_coupons.setVisible(true);
            } else {
                pay_member_use_coupons.setVisible(false);
            }
            pay_member_edit.setVisible(true);
            pay_member_change.setVisible(true);
            pay_select_member.setVisible(false);
            pay_member_info.setVisible(true);
        } else {
            clearBillMemberInfo();
        }
    }

    //结账并打印
    public void autoPayPrint() {
        // Starts the print-and-settle path directly, skipping both the quick-cash check and the
        // confirmation dialog that handlePayPrintAction shows; forced payment is off.
        beforePay(TrueFalseEnum.TRUE.getCode(), TrueFalseEnum.FALSE.getCode());
    }
    /**
     * 初始化会员信息
     * 从会员信息-> 详情信息
     */
    private void initBillMemberInfo() {
        // For an open bill (the five statuses listed) that has a card, the card is fetched live by
        // mcId; if it no longer exists, the member-card payment is deleted on the server and the
        // panel and dish list are redrawn. For any other status the labels use the member snapshot
        // stored on the bill, and editing or changing the member is hidden.
        if (getDinerBill() != null && getDinerBill().getMcId() != null) {
            if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.RESETTLE.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.SENDING.getCode().equals(getDinerBill().getBillStatus())) {//未接账
                MemberRemoteService.getByMcId(getDinerBill().getMcId(), new ServiceSendMessageCallBack() {
                    @Override
                    public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                        if (data != null) {
                            // The fetched card becomes currentRestMemberCardPO before the redraw
                            // is queued, so a payment started meanwhile already sends this card.
                            currentRestMemberCardPO = MapUtil.mapToBean((LinkedHashMap) data, RestMemberCardPO.class);
                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    reloadBillMemberInfo();
                                }
                            });
                        } else {//该会员不存在

                            // The bill still points at a card that was not found, so the
                            // member-card payment is removed on the server and the returned bill
                            // and payments replace the local ones before the panel is cleared;
                            // refreshDishOrderedList then drops member prices from the dish list.
                            DinnerBillRemoteService.deleteMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), new ServiceSendMessageCallBack() {
                                @Override
                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                    Map dataMap = (Map) data;
                                    setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                                    dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                                    Platform.runLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshPaymentBox();
                                            clearBillMemberInfo();
                                            setBillInfo();
                                            setBillPayments();

                                            parentController.getBillDishBox().reLoad(getDinerBill());
                                            parentController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
                                                @Override
                                                public void callBack(Object object) {

                                                }
                                            });//清楚会员价
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            } else {//已完结/已销单
                // Settled or voided bills show the values recorded on the bill itself, which are
                // strings, so balance and points appear exactly as stored, with no balance sum or
                // point formatting.
                member_card_no.setText(getDinerBill().getMemberCardNo());
                member_name.setText(getDinerBill().getMemberName());
                member_card_type.setText(getDinerBill().getMcardClassname());
                member_card_money.setText(getDinerBill().getMemberBalance());
                member_card_jifen.setText(getDinerBill().getMemberIntegral());
                member_mobile.setText(getDinerBill().getMemberMobile());
                member_card_add_jifen.setText(getDinerBill().getAddIntegral().toString());
                pay_member_edit.setVisible(false);
                pay_member_change.setVisible(false);
            }
            // These two lines run for both branches; in the open case they run before the
            // asynchronous lookup returns, so the info panel is visible with its previous label
            // values until reloadBillMemberInfo fills it.
            pay_select_member.setVisible(false);
            pay_member_info.setVisible(true);
        } else {
            // Without a card, open bills show the search box, while closed bills show an empty
            // info panel with edit and change hidden, so no member can be attached after
            // settlement.
            if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.RESETTLE.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                    || BillStatusEnum.SENDING.getCode().equals(getDinerBill().getBillStatus())) {//未接账
                clearBillMemberInfo();
            } else {//已完结/已销单
                member_card_no.setText("");
                member_name.setText("");
                member_card_type.setText("");
                member_card_money.setText("");
                member_card_jifen.setText("");
                member_mobile.setText("");
                member_card_add_jifen.setText("");
                pay_select_member.setVisible(false);
                pay_member_info.setVisible(true);
                pay_member_edit.setVisible(false);
                pay_member_change.setVisible(false);
            }
        }
    }


    /**
     * Looks up cards by mobile and, if any come back, makes the first card current. It then saves
     * a member-card payment of zero for that card only to read the bill's needMoney with the card
     * applied, deletes that payment again, and opens MemberPaymentController with that amount and
     * all cards. The payment the cashier chooses in the dialog is saved by a second
     * saveMemberPaymentInfo call, whose response redraws this panel and the dish list.
     */
    private void getMemberInfoFromCloud(String mobile) {
        MemberRemoteService.getByMobile(mobile, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                if (list != null) {
                    restMemberCardPOs = MapUtil.toClassList(list, RestMemberCardPO.class);
                    // The first card is only a default; the dialog can choose another card through
                    // the mcId in its callback map.
                    currentRestMemberCardPO = restMemberCardPOs.get(0);//默认选择第一张卡

                    DinnerBillRemoteService.saveMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), currentRestMemberCardPO.getMbId(), currentRestMemberCardPO.getMcId(), currentRestMemberCardPO.getMcclassId(), currentRestMemberCardPO.getCanIntegral(), currentRestMemberCardPO.getCanMemberPrice(), currentRestMemberCardPO.getCardNo(), BigDecimalUtil.formatStr(currentRestMemberCardPO.getMemberIntegral()), currentRestMemberCardPO.getMcDiscountId(), currentRestMemberCardPO.getCrmDiscount(), BigDecimal.ZERO.toString(), BigDecimal.ZERO.toString(), "", currentRestMemberCardPO.getMobile(),//默认会员卡余额支付 0
                            currentRestMemberCardPO.getMemberCardType(), new ServiceSendMessageCallBack() {
                                @Override
                                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

                                    Map dataMap = (Map) data;
                                    DinerBill dinerBill = MapUtil.mapToBean(dataMap, DinerBill.class);
                                    //记录初始账单待付数额
                                    String needMoney = dinerBill.getNeedMoney().toString();

                                    // The zero payment was needed only to obtain needMoney, so it
                                    // is deleted before the dialog opens. Neither response is
                                    // stored locally, so the panel keeps showing the figures from
                                    // before the member until the dialog's choice is saved.
                                    DinnerBillRemoteService.deleteMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Platform.runLater(() -> {
                                                Main.showModalMessage(
                                                        MemberPaymentController.start(PayBox.this, needMoney, restMemberCardPOs, getDinerBill().getBillId(), null
                                                                , new CallBackListener() {
                                                                    @Override
                                                                    public void callBack(Object object) {

                                                                        // The dialog's callback returns either a map
                                                                        // describing the chosen card and amounts, or a bare
                                                                        // string holding only the consumed amount. In the
                                                                        // string case every card field is sent as an empty
                                                                        // string with a null crmDiscount, and the card
                                                                        // chosen before the dialog stays current.
                                                                        String consume = "";//消费金额
                                                                        String giveConsume = "";//赠送金额
                                                                        String childCptId = "";
                                                                        String mbId = "";
                                                                        String mcId = "";
                                                                        String mcclassId = "";
                                                                        String mcCardIsCanIntegral = "";
                                                                        String mcCardIsCanMemberPrice = "";
                                                                        String cardNo = "";
                                                                        String mobile = "";
                                                                        String memberIntegral = "";
                                                                        String mcDiscountId = "";
                                                                        Integer crmDiscount = null;

                                                                        if (object instanceof Map) {
                                                                            Map objectMap = (Map) object;
                                                                            consume = (String) objectMap.get("consume");
                                                                            giveConsume = (String) objectMap.get("giveConsume");
                                                                            childCptId = (String) objectMap.get("childCptId");

                                                                            mbId = (String) objectMap.get("mbId");
                                                                            mcId = (String) objectMap.get("mcId");
                                                                            mcclassId = (String) objectMap.get("mcclassId");
                                                                            mcCardIsCanIntegral = (String) objectMap.get("mcCardIsCanIntegral");
                                                                            mcCardIsCanMemberPrice = (String) objectMap.get("mcCardIsCanMemberPrice");
                                                                            cardNo = (String) objectMap.get("cardNo");
                                                                            mobile = (String) objectMap.get("mobile");
                                                                            memberIntegral = (String) objectMap.get("memberIntegral");
                                                                            mcDiscountId = (String) objectMap.get("mcDiscountId");
                                                                            // crmDiscount arrives as a string and is parsed to
                                                                            // Integer; a non-numeric value throws
                                                                            // NumberFormatException inside this callback, and
                                                                            // nothing is saved.
                                                                            crmDiscount = objectMap.get("crmDiscount") == null ? null : Integer.valueOf((String) objectMap.get("crmDiscount"));
                                                                            // Picks the card whose mcId matches the dialog's
                                                                            // choice, the last match winning; if none matches,
                                                                            // the previously current card stays, and its card
                                                                            // type is still the one sent below.
                                                                            for (int i = 0; i < restMemberCardPOs.size(); i++) {
                                                                                RestMemberCardPO e = restMemberCardPOs.get(i);
                                                                                if (mcId.equals(e.getMcId())) {
                                                                                    currentRestMemberCardPO = e;
                                                                                }
                                                                            }
                                                                        } else {
                                                                            consume = (String) object;
                                                                        }

                                                                        // Saves the real member payment. The card type comes
                                                                        // from currentRestMemberCardPO, not from the map, so
                                                                        // it depends on the match above.
                                                                        DinnerBillRemoteService.saveMemberPaymentInfo(getDinerBill().getBillId(),
                                                                                Constant.getCptIdByMemberCard(), mbId, mcId, mcclassId,
                                                                                mcCardIsCanIntegral, mcCardIsCanMemberPrice,
                                                                                cardNo, memberIntegral, mcDiscountId, crmDiscount,
                                                                                consume, giveConsume, childCptId, mobile, currentRestMemberCardPO.getMemberCardType(),
                                                                                new ServiceSendMessageCallBack() {
                                                                                    @Override
                                                                                    public void onSuccess(Object ctx, Object result,
                                                                                                          List<?> list, Object data) {
                                                                                        Map dataMap = (Map) data;
                                                                                        setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                                                                                        dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                                                                                        Platform.runLater(() -> {
                                                                                            reloadBillMemberInfo();
                                                                                            setBillInfo();
                                                                                            setBillPayments();

                                                                                            parentController.getBillDishBox().reLoad(getDinerBill());
                                                                                            parentController.getBillDishBox().refreshDishOrderedList(null);
                                                                                        });
                                                                                    }
                                                                                });
                                                                    }
                                                                }).getRootPane());
                                            });
                                        }
                                    });


                                }

                            });
                } else {//该会员不存在
                    // No result: the cached cards are cleared and a toast reports that the member
                    // was not found; the bill itself is not changed.
                    Platform.runLater(() -> {
                        currentRestMemberCardPO = null;
                        restMemberCardPOs = null;
                        ToastController.start("会员未找到");
                    });
                }
            }
        });
    }


    /**
     * 通过账单设置账单信息
     */
    public void setBillInfo() {
        //重置部分信息 为了不报错置为空
        if (getDinerBill() == null || StringUtils.isEmpty(getDinerBill().getBillId())) {

            // With no bill, or a bill without a billId, every amount label is blanked and member
            // price and coupon show "-0", so the panel can render before a bill is loaded.
            bill_member_price.setText("-0");
            bill_dish_give_money.setText("0");
            bill_dish_total_money.setText("");
            bill_service_money.setText("");
            lunch_box_fee.setText(""); //餐盒费金额
            delivery_charge.setText(""); //配送费金额
            bill_total_money.setText("");
            bill_discount_type_desc.setText("");
            bill_real_total_money.setText("");
            bill_youhui_money.setText("");
            bill_moling_money.setText("");
            bill_yufu_money.setText("");
            bill_payable_money.setText("");
            bill_daishou_money.setText("");
            bill_notes.setText("");
            zhekou_desc.setText("");
            l_coupon.setText("-0");
            p_coupon_info.setVisible(false);
        } else {
            // Each amount is taken from the bill as returned and formatted by
            // BigDecimalUtil.format; this panel never totals payments itself.
            bill_dish_total_money.setText(BigDecimalUtil.format(getDinerBill().getOriCost()).toString());
            bill_total_money.setText(BigDecimalUtil.format(getDinerBill().getConsumeCost()).toString());
            bill_discount_type_desc.setText(getDiscountDesc());
            zhekou_desc.setText(getTejiaDesc());
            // Real total is consumption minus savings: a consumeCost of 200.00 and a saveCost of
            // 30.00 show 170.00.
            bill_real_total_money.setText(BigDecimalUtil.format(getDinerBill().getConsumeCost().subtract(getDinerBill().getSaveCost())).toString());
            bill_youhui_money.setText(BigDecimalUtil.format(getDinerBill().getSaveCost()).toString());
            bill_moling_money.setText(BigDecimalUtil.format(getDinerBill().getMolingModeCost()).toString());
            bill_yufu_money.setText("");//预付
            bill_payable_money.setText(BigDecimalUtil.format(getDinerBill().getPayableCost()).toString());
            bill_daishou_money.setText(BigDecimalUtil.format(getDinerBill().getNeedMoney()).toString());
            bill_service_money.setText(BigDecimalUtil.format(getDinerBill().getServiceChargeMoney()).toString());
            lunch_box_fee.setText(BigDecimalUtil.format(getDinerBill().getLunchBoxFeeCost()).toString());  //餐盒费金额
            delivery_charge.setText(BigDecimalUtil.format(getDinerBill().getDeliverCost()).toString());  //配送费金额

            // When a charge type is set, the service charge label written above is replaced by the
            // amount plus how it was figured; for a SCALE charge with number 10 and a charge of
            // 15.00 it reads the formatted 15.00 followed by "（按比例10%）". An unmatched type code
            // leaves the suffix empty, so only the amount shows.
            BigDecimal serviceChargeMoney = BigDecimal.ZERO;
            if (!StringUtils.isEmpty(getDinerBill().getServiceChargeType())) {
                serviceChargeMoney = getDinerBill().getServiceChargeMoney();
                String serviceChargeTypeDesc = "";
                if (getDinerBill().getServiceChargeType().equals(SeviceChargeTypeEnum.SCALE.getCode())) {
                    serviceChargeTypeDesc = "（按比例" + getDinerBill().getSeviceChargeNum() + "%）";
                }
                if (getDinerBill().getServiceChargeType().equals(SeviceChargeTypeEnum.TIME.getCode())) {
                    serviceChargeTypeDesc = "（按时间" + getDinerBill().getSeviceChargeNum() + "元/5分钟，不足5分钟不计价）";
                }
                if (getDinerBill().getServiceChargeType().equals(SeviceChargeTypeEnum.FIXED.getCode())) {
                    serviceChargeTypeDesc = "（固定" + getDinerBill().getSeviceChargeNum() + "元）";
                }
                if (getDinerBill().getServiceChargeType().equals(SeviceChargeTypeEnum.PEOPLE.getCode())) {
                    serviceChargeTypeDesc = "（按人" + getDinerBill().getSeviceChargeNum() + "元/人）";
                }
                bill_service_money.setText(BigDecimalUtil.format(serviceChargeMoney) + serviceChargeTypeDesc);
            }


            bill_dish_give_money.setText(getDinerBill().getDisheGiveCost().toString());
            // Member savings are prefixed with a minus sign as text; with a null memberSaveCost
            // the label reads "-null".
            bill_member_price.setText("-" + getDinerBill().getMemberSaveCost());
            setDrawBillNotes();

            //优惠券
            if (getDinerBill().getMcoId() != null) {
                // The "#.#" pattern keeps at most one decimal and drops trailing zeros, so a
                // subMoney of 12.50 shows "-12.5" and 10.00 shows "-10". The delete icon shown
                // here can be hidden again by setDinerBillPaymentsDesc, which runs later for
                // MANJIAN or DIKOU payments.
                DecimalFormat df = new DecimalFormat("#.#");
                l_coupon.setText("-" + df.format(getDinerBill().getSubMoney()));
                p_coupon_info.setVisible(true);
                imageDelCoupon.setVisible(true);
            } else {
                l_coupon.setText("-0");
                p_coupon_info.setVisible(false);
            }

            // The customer display is updated only when a bill is loaded; the empty-bill branch
            // leaves it as it was.
            refreshClientDisplay();
        }
    }


    /**
     * 设置开发票信息
     */
    public void setDrawBillNotes() {
        // Bill notes come first; then, when the invoice flag is TRUE and the drawn amount is
        // positive, two tabs and the invoice text follow, with the company after a comma. Example:
        // notes "少辣", amount 100 and company "A" give "少辣\t\t已开发票：100 元 ,A". An amount of 0 or
        // null adds nothing even when the flag is set.
        String notes = "";
        if (StringUtils.isNotEmpty(getDinerBill().getBillNotes())) {
            notes = getDinerBill().getBillNotes();
        }

        if (TrueFalseEnum.TRUE.getCode().equals(getDinerBill().getIsDrawBill())
                && getDinerBill().getDrawBillAmount() != null && getDinerBill().getDrawBillAmount().doubleValue()>0) {
            String drawBillAmount = getDinerBill().getDrawBillAmount().toString();
            String company = "";
            if (StringUtils.isNotEmpty(getDinerBill().getCompany())) {
                company = "," + getDinerBill().getCompany();
            }

            if (StringUtils.equals(getDinerBill().getDrawBillType(), DrawBillTypeEnum.ELECTRONIC_INVOICE.getCode())) {
                notes = notes + "\t\t" + "已开电子发票：" + drawBillAmount + " 元 " + company;
            }else {
                notes = notes + "\t\t" + "已开发票：" + drawBillAmount + " 元 " + company;
            }

        }
        bill_notes.setText(notes);
    }

    /**
     * Three exclusive cases: the TRUE code shows a custom discount such as "自定义折扣85%" for a
     * discount of 85; the code "2" shows the discount's name and percent; any other value shows
     * the dish-type discount name and its description when ccdId is set. A null discount, or one
     * of 100 or more, gives no text in the first two cases, and an unmatched case returns an empty
     * string.
     */
    private String getDiscountDesc() {
        String desc = "";
        if (TrueFalseEnum.TRUE.getCode().equals(getDinerBill().getIsCustomDiscount())) {//自定义折扣
            if (getDinerBill().getDiscount() != null && getDinerBill().getDiscount().intValue() < 100) {
                desc += "自定义折扣" + getDinerBill().getDiscount() + "%";
            }
        } else {
            if ("2".equals(getDinerBill().getIsCustomDiscount())){
                if (getDinerBill().getDiscount() != null && getDinerBill().getDiscount().intValue() < 100) {
                    desc += getDinerBill().getDiscountName() + " "+getDinerBill().getDiscount() + "%";
                }
            }else {
                if (!StringUtils.isEmpty(getDinerBill().getCcdId())) {//使用的菜品折扣
                    desc += getDinerBill().getDiscountName() + " " + (getDinerBill().getDishesTypeDiscountDesc() == null ? "" : getDinerBill().getDishesTypeDiscountDesc());
                }
            }
        }
        return desc;
    }

    /**
     * 获取特价菜描述
     * @return
     */
    private String getTejiaDesc() {
        // The default text applies when the bill has no table id, or when the table's area allows
        // both discount and special price. With a table id, the table and then its area are looked
        // up in the caches by id; isOnSale and isSpecialPrice both FALSE give the combined text,
        // and either one alone gives its own text.
        String desc = "特价菜肴不参与折扣";
        String tabId = getDinerBill().getTabId();
        if (!StringUtils.isEmpty(tabId)) {
            BranchTable table = DataCacheManage.tabelMapCache.get(tabId);
            BranchTableArea tableArea = DataCacheManage.tabelAreaMapCache.get(table.getAreaId());
            if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsOnSale()) && TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsSpecialPrice())) {//不参与折扣不参与特价
                desc = "，该餐台不参与打折和特价，不能享受折扣和特价优惠";
            } else if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsOnSale())) {//不参与折扣
                desc = "，该餐台不参与打折，不能享受折扣优惠";
            } else if (TrueFalseEnum.FALSE.getCode().equals(tableArea.getIsSpecialPrice())) {//不参与特价
                desc = "，该餐台不参与特价，不能享受特价优惠";
            }
        }

        return desc;
    }

    /**
     * 设置支付方式描述
     */
    private String setDinerBillPaymentsDesc() {
        // Builds "name:amount" pairs joined by ", ", with "(child)" after sub-typed payments, and
        // as side effects writes each amount onto its tile and shows MANJIAN or DIKOU payments in
        // the coupon row. For example, a type A payment of 50 and a type B payment with sub-type C
        // of 10 give "A:50, B(C):10", with amounts as BigDecimalUtil.format prints them. Payments
        // whose type is not in the cache are skipped.
        StringBuilder sb = new StringBuilder();
        if (dinerBillPayments != null && dinerBillPayments.size() > 0) {
            for (int i = 0; i < dinerBillPayments.size(); i++) {
                DinerBillPayment dinerBillPayment = dinerBillPayments.get(i);
                PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(dinerBillPayment.getPaymentTypeId());
                if (paymentType != null) {

                    if (!StringUtils.isEmpty(dinerBillPayment.getChildCptId())) {//拼接子支付方式描述
                        sb.append(paymentType.getPaymentName() + "(" + dinerBillPayment.getChildCptName() + ")");
                    } else {
                        sb.append(paymentType.getPaymentName());
                    }

                    sb.append(":");
                    // An E_COUPON payment shows the bill's couponsAmountReal instead of the
                    // payment's own money, both in the text and on its tile.
                    BigDecimal money = (PaymentTypeEnum.E_COUPON.getCode().equals(paymentType.getPaymentType()))? getDinerBill().getCouponsAmountReal() : dinerBillPayment.getMoney();//会员券的实际价格
                    sb.append(BigDecimalUtil.format(money));
                    if (i != dinerBillPayments.size() - 1) {
                        sb.append(", ");
                    }



                    // Tiles exist only for the types refreshPaymentBox kept, so other types get no
                    // tile update; when two payments share a type, the tile shows the later
                    // amount.
                    if (paymentTypeBoxMap.get(paymentType.getCptId()) != null) {
                        //修改支付方式的支付数额
                        paymentTypeBoxMap.get(paymentType.getCptId()).setMoneyStr(BigDecimalUtil.format(money).toString());
                    }

                    //满减/抵扣 支付方式
                    if (PaymentTypeEnum.MANJIAN.getCode().equals(paymentType.getPaymentType())
                            ||PaymentTypeEnum.DIKOU.getCode().equals(paymentType.getPaymentType()) ){
                        // The coupon row is reused for MANJIAN or DIKOU only when the bill has a
                        // cashMdvId; its delete icon is hidden, and the click handler in
                        // setPanePaymentsDesc also ignores these types, so they cannot be removed
                        // from this panel.
                        if (StringUtils.isNotEmpty(getDinerBill().getCashMdvId()))  {
                            l_coupon_name.setText(PaymentTypeEnum.getDesc(paymentType.getPaymentType())+":");
                            l_coupon.setText("-" + BigDecimalUtil.format(money));
                            p_coupon_info.setVisible(true);
                            imageDelCoupon.setVisible(false);
                        }

                    }

                }
            }
        }
        return sb.toString();
    }

    /**
     * 设置支付方式描述
     */
    private void setPanePaymentsDesc() {
        // Clickable form of the text summary: one label per payment, a delete icon for every type
        // except WECHAT_SWIPE, ALIPAY and FUIOU, and a "、" label between entries. The hand cursor
        // and removal handler are attached only while the bill has one of the five open statuses;
        // on any other bill a click just shows an error toast asking for re-settlement first.
        p_payment_type_desc.getChildren().clear();
        if (dinerBillPayments != null && dinerBillPayments.size() > 0) {
            for (int i = 0; i < dinerBillPayments.size(); i++) {
                DinerBillPayment dinerBillPayment = dinerBillPayments.get(i);
                PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(dinerBillPayment.getPaymentTypeId());
                if (paymentType != null) {
                    StringBuilder sb = new StringBuilder();
                    if (!StringUtils.isEmpty(dinerBillPayment.getChildCptId())) {//拼接子支付方式描述
                        sb.append(paymentType.getPaymentName() + "(" + dinerBillPayment.getChildCptName() + ")");
                    } else {
                        sb.append(paymentType.getPaymentName());
                    }

                    sb.append(":");
                    BigDecimal money = (PaymentTypeEnum.E_COUPON.getCode().equals(paymentType.getPaymentType()))? getDinerBill().getCouponsAmountReal() : dinerBillPayment.getMoney();//会员券的实际价格
                    sb.append(BigDecimalUtil.format(money));
                    sb.append(" ");

                    Label label1 = new Label();
                    label1.setFont(Font.font(22));
                    label1.setText(sb.toString());

                    if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                            || BillStatusEnum.PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                            || BillStatusEnum.RESETTLE.getCode().equals(getDinerBill().getBillStatus())
                            || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                            || BillStatusEnum.SENDING.getCode().equals(getDinerBill().getBillStatus())) {//未接账
                        // Scan payments keep the default cursor because clicking them does
                        // nothing; the handler below returns early for them.
                        if (!StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.WECHAT_SWIPE.getCode())
                                && !StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.ALIPAY.getCode())
                                && !StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.FUIOU.getCode())) {
                            label1.setCursor(Cursor.HAND);
                        }
                        label1.setOnMouseClicked(new EventHandler<Event>() {
                            @Override
                            public void handle(Event event) {
                                //点击删除该支付方式
                                if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.WECHAT_SWIPE.getCode())
                                        || StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.ALIPAY.getCode())
                                        || StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.FUIOU.getCode())) {//微信 支付宝 付呗

                                    return;
                                }else if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.MANJIAN.getCode())
                                        ||StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.DIKOU.getCode())){
                                    //自定义支付方式 返回不能删除
                                    return;
                                } else if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.MEMBER_CARD.getCode())) {
                                    // A member-card payment is removed through
                                    // deleteMemberPaymentInfo, followed by the same redraw as
                                    // choosing another member: tiles, member panel, amounts,
                                    // payments, then the dish list without member prices.
                                    DinnerBillRemoteService.deleteMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), new ServiceSendMessageCallBack() {
                                        @Override
                                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                            Map dataMap = (Map) data;
                                            setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                                            dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    refreshPaymentBox();
                                                    clearBillMemberInfo();
                                                    setBillInfo();
                                                    setBillPayments();

                                                    parentController.getBillDishBox().reLoad(getDinerBill());
                                                    parentController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
                                                        @Override
                                                        public void callBack(Object object) {

                                                        }
                                                    });//清楚会员价
                                                }
                                            });
                                        }
                                    });
                                } else if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode())
                                        || StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.LIANTUOFU_SHUAKA.getCode())
                                ) {
                                    //在线支付需退款
                                    Main.showModalMessage(PaymentScanRefundController.start(paymentType.getPaymentType(), getDinerBill().getBillId(), dinerBillPayment.getMoney().toString(), dinerBillPayment, new CallBackListener() {
                                        @Override
                                        public void callBack(Object object) {
                                            // Once the refund dialog reports back, the whole bill
                                            // is fetched again with refresh, so the list reflects
                                            // the refund.
                                            refresh(getDinerBill());
                                        }
                                    }).getRootPane());
                                } else {
                                    // Every other type is sent to savePaymentInfo with an empty
                                    // amount and empty credit fields, which this handler treats as
                                    // removing that payment; addDinnerBillPaymentType then redraws
                                    // from the server's reply.
                                    addDinnerBillPaymentType(paymentType, "", "", "");
                                }
                            }
                        });
                    } else {
                        label1.setOnMouseClicked(new EventHandler<Event>() {
                            @Override
                            public void handle(Event event) {
                                ToastController.error("请反结账后再退款（账单->反结账）");
                            }
                        });
                    }
                    p_payment_type_desc.getChildren().add(label1);
                    //删除符号
                    if (StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.WECHAT_SWIPE.getCode())
                            || StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.ALIPAY.getCode())
                            || StringUtils.equals(paymentType.getPaymentType(), PaymentTypeEnum.FUIOU.getCode())) {//微信 支付宝 付呗
                        // Do Nothing
                    } else {

                        try (InputStream is = PayBox.class.getResourceAsStream("/images/min_delete_payment.jpg")) {
                            // The icon is read from the classpath images folder; when reading
                            // fails, the IOException is printed and the entry is shown without an
                            // icon.
                            Image image = new Image(is);
                            ImageView imageView = new ImageView(image);
                            imageView.setCursor(Cursor.HAND);
                            imageView.setOnMouseClicked(new EventHandler<Event>() {
                                @Override
                                public void handle(Event event) {
                                    // Clicking the icon re-fires the same event on the label, so
                                    // the icon follows exactly the label's rules, including the
                                    // toast on closed bills.
                                    label1.fireEvent(event);
                                }
                            });
                            p_payment_type_desc.getChildren().add(imageView);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    //分隔符
                    if (i != dinerBillPayments.size() - 1) {
                        Label label2 = new Label();
                        label2.setFont(Font.font(16));
                        label2.setText("、");
                        p_payment_type_desc.getChildren().add(label2);
                    }
                }
            }
        }
    }

    /**
     * 复制信息到第二屏
     */
    public void copyToSecondScreen() {
        // Reads the label texts, so it shows whatever setBillInfo and setBillPayments last wrote;
        // with only one screen attached nothing is sent.
        String payDesc = "应付金额：" + bill_payable_money.getText() + "     找零：" + bill_zhaoling_money.getText();

        if (Main.screens.size() > 1) {
            Main.secondScreen.setPayInfo(payDesc, bill_payment_desc);
        }
    }

    /** 账单付款情况
     *
     */

    public void setBillPayments() {
        // Order matters: every tile is first reset to the bill's status with an empty amount, then
        // setDinerBillPaymentsDesc writes amounts back onto tiles that have payments, so tiles of
        // removed payments end up blank. Change, payment labels and the second screen follow.
        // Requires paymentTypeBoxMap, built by refreshPaymentBox during initialize.
        for (String cptId : paymentTypeBoxMap.keySet()) {
            PaymentTypeBox paymentTypeBox = paymentTypeBoxMap.get(cptId);
            paymentTypeBox.setStatus(getDinerBill());
            paymentTypeBox.setMoneyStr("");
        }
        bill_payment_desc = setDinerBillPaymentsDesc();
        // The change amount comes from the bill's oddChange and is written before
        // copyToSecondScreen reads it.
        bill_zhaoling_money.setText(BigDecimalUtil.format(getDinerBill().getOddChange()).toString());
        setPanePaymentsDesc();
        copyToSecondScreen();

        // The five open statuses show the unsettled area; any other status shows its description
        // from BillStatusEnum.getDesc, and the tiles get the bill's status once more.
        if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.RESETTLE.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.SENDING.getCode().equals(getDinerBill().getBillStatus())) {

            pay_yijiezhang.setVisible(false);
            pay_weijiezhang.setVisible(true);
        } else {
            pay_yijiezhang_label.setText(BillStatusEnum.getDesc(getDinerBill().getBillStatus()));
            pay_yijiezhang.setVisible(true);
            pay_weijiezhang.setVisible(false);
            for (String cptId : paymentTypeBoxMap.keySet()) {
                PaymentTypeBox paymentTypeBox = paymentTypeBoxMap.get(cptId);
                paymentTypeBox.setStatus(getDinerBill());
            }
        }


        // The success button names the screen that handlePaySuccessAction goes to; a bill of any
        // other type keeps the previous text.
        if (BillTypeEnum.NORMAL_BILL.getCode().equals(getDinerBill().getBillType())) {//普通
            pay_success_btn.setText("去餐台");
        } else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {//快餐
            pay_success_btn.setText("新开单");
        } else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(getDinerBill().getBillType())) {//外卖
            pay_success_btn.setText("新开单");
        }
    }

    @FXML
    private Label pay_success_btn;



    @FXML
    protected void handleBackAction(MouseEvent event) {
        // Delegates to the parent controller; nothing on the bill is changed or saved.
        parentController.toBack();
    }

    /**
     * 增加收款方式 - 并刷新账单
     *
     * @param paymentType
     * @param money       输入的金额
     */
    public void addDinnerBillPaymentType(PaymentType paymentType, String money, String credit_member_name, String credit_member_mobile) {
        // Sends the type's cptId, the entered amount as a string and the two credit fields, and
        // lets the server recompute the bill; the local list is not edited, only replaced by the
        // returned one. Tiles are not rebuilt, so they keep their place while their amounts
        // update.
        if (dinerBillPayments == null) {
            dinerBillPayments = new ArrayList<>();
        }


        //发送网络请求
        DinnerBillRemoteService.savePaymentInfo(getDinerBill().getBillId(), paymentType.getCptId(), money, credit_member_name, credit_member_mobile, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                //重置账单信息
                Map dataMap = (Map) data;
                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        //展示会员数据
                        reloadBillMemberInfo();
                        //展示账单数据
                        setBillInfo();
                        //展示支付方式
                        setBillPayments();
                    }
                });
            }
        });
    }

    /**
     * 结账并打印
     *
     * @param event
     */
    @FXML
    protected void handlePayPrintAction(MouseEvent event) {
        // The quick cash path comes first; when fastPay returns true it has already shown its own
        // confirmation, so this one is skipped.
        boolean fastPay = fastPay(TrueFalseEnum.TRUE.getCode());//快速支付
        if (!fastPay) {
            BaseController.mainController.showModalMessage(new ConfirmController().startNew("结账打印", "确认结账吗？", false, new EventClickListener() {
                @Override
                public void handleOk(Object actionevent) {
                    beforePay(TrueFalseEnum.TRUE.getCode(), TrueFalseEnum.FALSE.getCode());
                }
            }).getRootPane());
        }
    }

    /**
     * 结账不打印
     *
     * @param event
     */
    @FXML
    protected void handlePayNoPrintAction(MouseEvent event) {
        // Same flow as the print button, but the confirmed settlement sends the FALSE print flag
        // and needs the no-print permission instead.
        boolean fastPay = fastPay(TrueFalseEnum.FALSE.getCode());//快速支付
        if (!fastPay) {
            BaseController.mainController.showModalMessage(new ConfirmController().startNew("结账打印", "确认结账不打印小票吗？", false, new EventClickListener() {
                @Override
                public void handleOk(Object actionevent) {
                    beforePay(TrueFalseEnum.FALSE.getCode(), TrueFalseEnum.FALSE.getCode());
                }
            }).getRootPane());
        }
    }

    /**
     * 快速支付
     * 只支持现金支付 & 金额相等
     *
     * @param isPrint
     * @return
     */
    private boolean fastPay(String isPrint) {
        // Offers one-click cash only when the outstanding and payable labels parse to the same
        // non-zero amount. Example: payable 88 and outstanding 88 give a quick cash prompt for 88;
        // after a 20 payment the outstanding 68 differs and the normal confirmation is used; a
        // zero bill never qualifies. BigDecimal.equals also compares scale, so both values must
        // come from labels formatted the same way.
        String daishouStr = bill_daishou_money.getText();
        String yingfuStr = bill_payable_money.getText();
        BigDecimal daishou = BigDecimalUtil.formatString(daishouStr);
        BigDecimal yingfu = BigDecimalUtil.formatString(yingfuStr);
        if (daishou.equals(yingfu) && daishou.compareTo(BigDecimal.ZERO) != 0) {

            BaseController.mainController.showModalMessage(new ConfirmController().startNew("快速结账确认", "现金支付：" + BigDecimalUtil.format(daishou).toString() + "元", false, new EventClickListener() {
                @Override
                public void handleOk(Object actionevent) {
                    // The cash type is looked up only when the prompt is confirmed; if the cache
                    // has none, a toast is shown and nothing is saved.
                    PaymentType cashPaymentType = DataCacheManage.getPaymentByType(PaymentTypeEnum.CASH.getCode());
                    if (cashPaymentType == null) {
                        Platform.runLater(() -> ToastController.start("付款方式获取错误"));
                        return;
                    }
                    String cashCptId = cashPaymentType.getCptId();
                    // The amount sent is the label text captured when the prompt opened; after the
                    // cash payment is saved, the usual beforePay checks still run, with forced
                    // payment off.
                    DinnerBillRemoteService.savePaymentInfo(getDinerBill().getBillId(), cashCptId, daishouStr, null, null, new ServiceSendMessageCallBack() {
                        @Override
                        public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                            Map dataMap = (Map) data;
                            setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                            dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                            Platform.runLater(new Runnable() {
                                @Override
                                public void run() {
                                    beforePay(isPrint, TrueFalseEnum.FALSE.getCode());
                                }
                            });
                        }
                    });
                }
            }).getRootPane());
            return true;
        }
        return false;
    }


    /**
     * First refuses to settle while a coupon is applied and the bill amount is below its
     * threshold, for example a bill of 80 with a coupon usable from 100; equal amounts pass. Then
     * it builds the permission list: always the pay page, plus print or no-print, plus force-pay
     * only when isForcePay is TRUE. If the employee lacks any of them, the authentication dialog
     * opens and pay runs only after it succeeds.
     */
    private void beforePay(String isPayPrint, String isForcePay) {
        if (getDinerBill().getMcoId() != null && getDinerBill().getBillMoney() != null && getDinerBill().getCouponApplyMoney() != null) {
            if (getDinerBill().getBillMoney().compareTo(getDinerBill().getCouponApplyMoney()) == -1) {//账单金额小于优惠券使用门槛
                Platform.runLater(() -> ToastController.start("优惠券不符合满减条件不可用"));
                return;
            }
        }

        List<String> permissions = new ArrayList<>();
        permissions.add("perms[frontdesk_bill_payPage:create]");

        if (StringUtils.equals(isPayPrint, TrueFalseEnum.TRUE.getCode())) {
            permissions.add("perms[frontdesk_bill_payPrint:create]");
        } else {
            permissions.add("perms[frontdesk_bill_payNoPrint:create]");
        }
        if (StringUtils.equals(isForcePay, TrueFalseEnum.TRUE.getCode())) {
            permissions.add("perms[frontdesk_bill_forcePay:create]");
        }

        // Here onError stands for a failed permission check, not a transport error, and leads to
        // the authentication dialog with the same list.
        EmployeeRemoteService.isHasPermissions(permissions, new ServiceSendMessageCallBack() {
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController(permissions, new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> pay(isPayPrint, isForcePay));
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> pay(isPayPrint, isForcePay));
            }
        });
    }

    /**
     * 结账调用
     *
     * @param isPayPrint
     * @param isForcePay
     */
    private void pay(String isPayPrint, String isForcePay) {
        // Sends the bill id, the selected card object, the shop name, the desk's printer and its
        // fast-food print setting to saveDinnerBill. On success the bill is stored, fetched again
        // with refresh and the loading modal is hidden; after a one-second wait, the panel leaves
        // for the bill's home tab if the desk setting asks for it.
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();

        DinnerBillRemoteService.saveDinnerBill(isPayPrint, isForcePay, getDinerBill().getBillId(), DataCacheManage.branchRestName, printerId, currentRestMemberCardPO, DataCacheManage.cashierDeskSetting.getIsFastfoodBillPrint(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

                Map dataMap = (Map) data;
                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));

                //支付完成，刷新界面
                refresh(getDinerBill());

                //关闭loging弹框
                Main.hideModalMessage();


                //结账自动返回
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The wait runs on its own thread, so the JavaFX thread stays free to
                            // draw the refreshed bill before the tab changes.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                if (TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.cashierDeskSetting.getIsPayEnterDesk())) {
                                    handlePaySuccessAction(null);
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onError(Object ctx, Object result) {
                // Errors carry a JSON ServiceResultDone in the envelope. LOGIC_ERROR asks for
                // confirmation and retries through beforePay with force on, which also requires
                // the force-pay permission; CHECK_ERROR only shows the message; other codes are
                // ignored, and unreadable content only prints a stack trace.
                Envelope envelope = (Envelope) result;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ServiceResultDone datas = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                    if (datas.getStatusCode().equals(StatusCodeEnum.LOGIC_ERROR.getCode())) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                BaseController.mainController.showModalMessage(new ConfirmController().startNew("结账打印", datas.getMessage() + ",确认结账吗？", false, new EventClickListener() {
                                    @Override
                                    public void handleOk(Object actionevent) {
                                        beforePay(isPayPrint, TrueFalseEnum.TRUE.getCode());
                                    }
                                }).getRootPane());
                            }
                        });


                    } else if (datas.getStatusCode().equals(StatusCodeEnum.CHECK_ERROR.getCode())) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                ToastController.start(datas.getMessage());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 折扣按钮
     *
     * @param event
     */
    @FXML
    protected void handleDiscountAction(MouseEvent event) {

        // Opens the discount dialog with the current bill and this panel, directly when the
        // employee has the discount permission, otherwise after the authentication dialog
        // succeeds. The OK listener does nothing here.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_discount:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> BaseController.mainController.showModalMessage(DiscountDialogController.start(getDinerBill(), PayBox.this, new EventClickListener() {
                    @Override
                    public void handleOk(Object actionevent) {
                    }
                }).getRootPane()));
            }

            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_discount:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> BaseController.mainController.showModalMessage(DiscountDialogController.start(getDinerBill(), PayBox.this, new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                }
                            }).getRootPane()));
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }
        });

    }

    /**
     * 抹零按钮
     *
     * @param event
     */
    @FXML
    protected void handleMolingAction(MouseEvent event) {
        // Same permission pattern as the discount button, opening the 抹零 dialog with this panel;
        // its OK listener does nothing here either.
        EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_moling:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_moling:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> BaseController.mainController.showModalMessage(MolingDialogController.start(PayBox.this, new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                }
                            }).getRootPane()));
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }

            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> BaseController.mainController.showModalMessage(MolingDialogController.start(PayBox.this, new EventClickListener() {
                    @Override
                    public void handleOk(Object actionevent) {

                    }
                }).getRootPane()));
            }
        });

    }

    /**
     * 开发票按钮
     *
     * @param event
     */
    @FXML
    protected void handleKaifapiaoAction(MouseEvent event) {
        // Opens the invoice dialog with no permission check, passing this panel.
        BaseController.mainController.showModalMessage(KaifaPiaoDialogController.start(this).getRootPane());
    }


    /**
     * 账单备注按钮
     *
     * @param event
     */
    @FXML
    protected void handleNotesAction(MouseEvent event) {
        // The dialog's result is written only onto the local bill object and redrawn through
        // setDrawBillNotes; this callback sends no request itself.
        final String billId = getDinerBill().getBillId();
        BaseController.mainController.showModalMessage(BillNotesDialogController.start(getDinerBill(), new CallBackListener() {
            @Override
            public void callBack(Object object) {
                if (getDinerBill() == null || !StringUtils.equals(billId, getDinerBill().getBillId())) {
                    return;
                }
                getDinerBill().setBillNotes((String) object);
                setDrawBillNotes();
            }
        }).getRootPane());
    }

    /**
     * 预结按钮
     *
     * @param event
     */
    @FXML
    protected void handlePrePayAction(MouseEvent event) {
        // Asks the server for a pre-settlement print on the desk's printer. Success and failure
        // both carry a message in the envelope, shown as a normal or an error toast; an unreadable
        // envelope is only printed.
        String printerId = DataCacheManage.cashierDeskSetting.getPrinterId();
        DinnerBillRemoteService.prePay(getDinerBill().getBillId(), DataCacheManage.branchRestName, printerId, new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Envelope envelope = (Envelope) result;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                    String message = serviceResultDone.getMessage();

                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            ToastController.start(message);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Object ctx, Object result) {
                Envelope envelope = (Envelope) result;
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ServiceResultDone serviceResultDone = objectMapper.readValue(envelope.getContent(), ServiceResultDone.class);
                    String message = serviceResultDone.getMessage();

                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            ToastController.error(message);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The search text is used unchanged as the mobile number, including an empty string.
     */
    private void searchMember() {
        String mobile = pay_member_search_input.getText();
        getMemberInfoFromCloud(mobile);
    }

    @FXML
    protected void handleMemberSearchAction(MouseEvent event) {
        searchMember();
    }

    @FXML
    protected void onKeyReleasedSearch(KeyEvent keyEvent) {
        // Only Enter triggers the search, so typing does not send a request for each key.
        if (keyEvent.getCode() == KeyCode.ENTER) {
            searchMember();
        }
    }

    /**
     * Cards from the last lookup; null after clearBillMemberInfo or a search with no result.
     */
    public List<RestMemberCardPO> getRestMemberCardPOs() {
        return restMemberCardPOs;
    }

    /**
     * The card that pay() sends with the bill.
     */
    public RestMemberCardPO getCurrentRestMemberCardPO() {
        return currentRestMemberCardPO;
    }

    /**
     * 会员信息 编辑按钮
     *
     * @param event
     */
    @FXML
    protected void handleEditMemberAction(MouseEvent event) {
        // Reloads the cards by the bill's mobile and reopens the payment dialog with the bill's
        // card preselected; the callback handles the result like a fresh search. If the lookup
        // returns nothing, the member-card payment is removed as in initBillMemberInfo. Without a
        // card on the bill the button does nothing.
        if (getDinerBill() != null && getDinerBill().getMcId() != null) {
            String mcId = getDinerBill().getMcId();
            MemberRemoteService.getByMobile(getDinerBill().getMobile(), new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    if (list != null) {
                        restMemberCardPOs = MapUtil.toClassList(list, RestMemberCardPO.class);
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike a fresh search, no temporary save is made: the amount
                                // offered is the bill's current membercardCost, not needMoney.
                                String needMoney = getDinerBill().getMembercardCost().toString();
                                Main.showModalMessage(
                                        MemberPaymentController.start(PayBox.this, needMoney, restMemberCardPOs, getDinerBill().getBillId(), mcId, new CallBackListener() {
                                            @Override
                                            public void callBack(Object object) {

                                                String consume = "";//消费金额
                                                String giveConsume = "";//赠送金额
                                                String childCptId = "";
                                                String mbId = "";
                                                // This mcId shadows the outer one: the outer one
                                                // only preselects the card in the dialog, while this
                                                // one, taken from the callback map, is what gets
                                                // saved.
                                                String mcId = "";
                                                String mcclassId = "";
                                                String mcCardIsCanIntegral = "";
                                                String mcCardIsCanMemberPrice = "";
                                                String cardNo = "";
                                                String mobile = "";
                                                String memberIntegral = "";
                                                String mcDiscountId = "";
                                                Integer crmDiscount = null;
                                                if (object instanceof Map) {
                                                    Map objectMap = (Map) object;
                                                    consume = (String) objectMap.get("consume");
                                                    giveConsume = (String) objectMap.get("giveConsume");
                                                    childCptId = (String) objectMap.get("childCptId");
                                                    mbId = (String) objectMap.get("mbId");
                                                    mcId = (String) objectMap.get("mcId");
                                                    mcclassId = (String) objectMap.get("mcclassId");
                                                    mcCardIsCanIntegral = (String) objectMap.get("mcCardIsCanIntegral");
                                                    mcCardIsCanMemberPrice = (String) objectMap.get("mcCardIsCanMemberPrice");
                                                    cardNo = (String) objectMap.get("cardNo");
                                                    mobile = (String) objectMap.get("mobile");
                                                    memberIntegral = (String) objectMap.get("memberIntegral");
                                                    mcDiscountId = (String) objectMap.get("mcDiscountId");
                                                    crmDiscount = objectMap.get("crmDiscount") == null ? null : Integer.valueOf((String) objectMap.get("crmDiscount"));
                                                    for (int i = 0; i < restMemberCardPOs.size(); i++) {
                                                        RestMemberCardPO e = restMemberCardPOs.get(i);
                                                        if (mcId.equals(e.getMcId())) {
                                                            currentRestMemberCardPO = e;
                                                        }
                                                    }
                                                } else {
                                                    consume = (String) object;
                                                }

                                                DinnerBillRemoteService.saveMemberPaymentInfo(getDinerBill().getBillId(),
                                                        Constant.getCptIdByMemberCard(), mbId, mcId, mcclassId,
                                                        mcCardIsCanIntegral, mcCardIsCanMemberPrice,
                                                        cardNo, memberIntegral, mcDiscountId, crmDiscount,//积分折扣
                                                        consume, giveConsume, childCptId, mobile,
                                                        currentRestMemberCardPO.getMemberCardType(),
                                                        new ServiceSendMessageCallBack() {
                                                            @Override
                                                            public void onSuccess(Object ctx, Object result,
                                                                                  List<?> list, Object data) {

                                                                Map dataMap = (Map) data;
                                                                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                                                                dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                                                                Platform.runLater(() -> {
                                                                    reloadBillMemberInfo();
                                                                    setBillInfo();
                                                                    setBillPayments();

                                                                    parentController.getBillDishBox().reLoad(getDinerBill());
                                                                    parentController.getBillDishBox().refreshDishOrderedList(null);
                                                                });

                                                            }
                                                        });
                                            }
                                        }).getRootPane());
                            }
                        });
                    } else {//该会员不存在
                        DinnerBillRemoteService.deleteMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                Map dataMap = (Map) data;
                                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                                dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshPaymentBox();
                                        clearBillMemberInfo();
                                        setBillInfo();
                                        setBillPayments();

                                        parentController.getBillDishBox().reLoad(getDinerBill());
                                        parentController.getBillDishBox().refreshDishOrderedList(null);//清楚会员价
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 重新选择会员
     *
     * @param event
     */
    @FXML
    protected void handleSelectMemberAction(MouseEvent event) {
        // Removes the member-card payment on the server, then clears the member panel and the dish
        // list's member prices, leaving the search box for a new member.
        DinnerBillRemoteService.deleteMemberPaymentInfo(getDinerBill().getBillId(), Constant.getCptIdByMemberCard(), new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Map dataMap = (Map) data;
                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));
                dinerBillPayments = MapUtil.toClassList(list, DinerBillPayment.class);

                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        refreshPaymentBox();
                        clearBillMemberInfo();
                        setBillInfo();
                        setBillPayments();

                        parentController.getBillDishBox().reLoad(getDinerBill());
                        parentController.getBillDishBox().refreshDishOrderedList(new CallBackListener() {
                            @Override
                            public void callBack(Object object) {

                            }
                        });//清楚会员价
                    }
                });
            }
        });
    }

    /**
     * 使用优惠券
     *
     * @param event
     */
    @FXML
    protected void handleUseCoupons(MouseEvent event) {


        // Opens the coupon picker for the bill's card; the chosen coupon's id, type, value and use
        // condition are saved, and the bill from the response is redrawn. The payment list is not
        // replaced here, so the payment descriptions keep the earlier list until the next full
        // reload.
        if (getDinerBill() != null && getDinerBill().getMcId() != null) {
            final SelectMemberCoupon selectMemberCoupon = (SelectMemberCoupon) SelectMemberCoupon.start(getDinerBill().getMcId(), new CallBackListener() {
                @Override
                public void callBack(Object object) {
                    MemberCouponVO memberCouponVO = (MemberCouponVO) object;

                    Platform.runLater(() -> {
                        DinnerBillRemoteService.saveMemberCoupon(getDinerBill().getBillId(), memberCouponVO.getMcoId(), memberCouponVO.getCouponTypeEnum(), memberCouponVO.getNumber().toString(), memberCouponVO.getUseCondition().toString(), new ServiceSendMessageCallBack() {
                            @Override
                            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                                Map dataMap = (Map) data;
                                setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));

                                Platform.runLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        reloadBillMemberInfo();
                                        setBillInfo();
                                        setBillPayments();
                                    }
                                });
                            }
                        });
                    });
                }
            });

            // The picker is shown through a later runLater, after its callback is wired.
            Platform.runLater(() -> Main.showModalMessage(selectMemberCoupon.getRootPane()));
        }

    }

    /**
     * 支付成功按钮
     */
    @FXML
    protected void handlePaySuccessAction(MouseEvent event) {
        // Switches to the tab matching the bill type and resets the fast-food or takeout screen;
        // the event is unused, so the auto-return code can pass null.
        if (BillTypeEnum.NORMAL_BILL.getCode().equals(getDinerBill().getBillType())) {//普通
            BaseController.mainController.tabChange(TableController.TAG_TAB);
        } else if (BillTypeEnum.KUAICAN_BILL.getCode().equals(getDinerBill().getBillType())) {//快餐
            BaseController.mainController.tabChange(FastFoodController.TAG_TAB);
            BaseController.fastFoodController.initLayout();
        } else if (BillTypeEnum.WAIMAI_BILL.getCode().equals(getDinerBill().getBillType())) {//外卖
            BaseController.mainController.tabChange(TakeoutController.TAG_TAB);
            BaseController.takeoutController.reset();
        }
    }

    /**
     * 撤单按钮
     *
     * @param event
     */
    @FXML
    protected void handleChedanAction(MouseEvent event) {
        //存在联拓富在线支付时需先退款
        if (dinerBillPayments != null && !dinerBillPayments.isEmpty()) {
            // Voiding is refused while any payment is of a LIANTUOFU type, which must be refunded
            // first; then the usual permission-or-authentication pattern opens the void dialog,
            // whose resulting bill is passed to refresh.
            for (DinerBillPayment dinerBillPayment : dinerBillPayments) {
                PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(dinerBillPayment.getPaymentTypeId());
                if (paymentType != null && (paymentType.getPaymentType().equals(PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode())
                || paymentType.getPaymentType().equals(PaymentTypeEnum.LIANTUOFU_SHUAKA.getCode()))){
                    ToastController.start("在线支付请先退款");
                    return;
                }
            }
        }

        EmployeeRemoteService.isHasPermission("perms[frontdesk_index_chendan:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> BaseController.mainController.showModalMessage(ChedanDialogController.start(getDinerBill().getBillId(), new EventClickListener() {
                    @Override
                    public void handleOk(Object actionevent) {
                        Platform.runLater(() -> refresh((DinerBill) actionevent));
                    }
                }).getRootPane()));
            }

            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_index_chendan:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> BaseController.mainController.showModalMessage(ChedanDialogController.start(getDinerBill().getBillId(), new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                    Platform.runLater(() -> refresh((DinerBill) actionevent));
                                }
                            }).getRootPane()));
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }
        });


    }


    /**
     * 免单按钮
     *
     * @param event
     */
    @FXML
    protected void handleMiandanAction(MouseEvent event) {

        //存在联拓富在线支付时需先退款
        if (dinerBillPayments != null && !dinerBillPayments.isEmpty()) {
            // Same refund guard as voiding; after the free-bill dialog confirms, the bill is
            // refreshed and, after a one-second wait, the panel leaves for the home tab when the
            // desk setting asks for it, as after payment.
            for (DinerBillPayment dinerBillPayment : dinerBillPayments) {
                PaymentType paymentType = DataCacheManage.paymentTypeMapCache.get(dinerBillPayment.getPaymentTypeId());
                if (paymentType != null && (paymentType.getPaymentType().equals(PaymentTypeEnum.LIANTUOFU_GONGZHONGHAO.getCode())
                        || paymentType.getPaymentType().equals(PaymentTypeEnum.LIANTUOFU_SHUAKA.getCode()))) {
                    ToastController.start("在线支付请先退款");
                    return;
                }
            }
        }

        EmployeeRemoteService.isHasPermission("perms[frontdesk_bill_free:create]", new ServiceSendMessageCallBack() {
            @Override
            public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                Platform.runLater(() -> BaseController.mainController.showModalMessage(MiandanDialogController.start(getDinerBill().getBillId(), new EventClickListener() {
                    @Override
                    public void handleOk(Object actionevent) {
                        Platform.runLater(() -> {
                            refresh((DinerBill) actionevent);
                            //结账自动返回
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    Platform.runLater(() -> {
                                        if (TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.cashierDeskSetting.getIsPayEnterDesk())) {
                                            handlePaySuccessAction(null);
                                        }
                                    });
                                }
                            }).start();
                        });
                    }
                }).getRootPane()));
            }

            @Override
            public void onError(Object ctx, Object result) {
                Platform.runLater(() -> {
                    PermissionAuthenticationController permissionAuthenticationController = new PermissionAuthenticationController("perms[frontdesk_bill_free:create]", new CallBackListener() {
                        @Override
                        public void callBack(Object object) {
                            Platform.runLater(() -> BaseController.mainController.showModalMessage(MiandanDialogController.start(getDinerBill().getBillId(), new EventClickListener() {
                                @Override
                                public void handleOk(Object actionevent) {
                                    Platform.runLater(() -> {
                                        refresh((DinerBill) actionevent);
                                        //结账自动返回
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Thread.sleep(1000);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                Platform.runLater(() -> {
                                                    if (TrueFalseEnum.TRUE.getCode().equals(DataCacheManage.cashierDeskSetting.getIsPayEnterDesk())) {
                                                        handlePaySuccessAction(null);
                                                    }
                                                });
                                            }
                                        }).start();
                                    });
                                }
                            }).getRootPane()));
                        }
                    });
                    permissionAuthenticationController.open();
                });
            }
        });
    }

    @FXML
    protected void clickDeleteCoupon(MouseEvent event) {

        // A coupon can be removed only on an open bill; on any other bill the click does nothing.
        // As with handleUseCoupons, only the bill is replaced from the response, not the payment
        // list.
        if (BillStatusEnum.NOT_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.RESETTLE.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.SOME_PLACE_ORDER.getCode().equals(getDinerBill().getBillStatus())
                || BillStatusEnum.SENDING.getCode().equals(getDinerBill().getBillStatus())) {
            DinnerBillRemoteService.deleteMemberCoupon(getDinerBill().getBillId(), new ServiceSendMessageCallBack() {
                @Override
                public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
                    Map dataMap = (Map) data;
                    setDinerBill(MapUtil.mapToBean(dataMap, DinerBill.class));

                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            reloadBillMemberInfo();
                            setBillInfo();
                            setBillPayments();

                        }
                    });
                }
            });
        }

    }

    @FXML
    protected void handSelectNumberClickAction(MouseEvent event) {
        try {
            // Opens the on-screen number pad bound to the member search field; the empty callback
            // starts no search.
            new KeyboardDialogController().start(event, pay_member_search_input, new CallBackListener() {
                @Override
                public void callBack(Object object) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public BillDishBox getBillDishBox() {
        return parentController.getBillDishBox();
    }
    /**
     * The bill is owned by the parent's BillDishBox and this panel keeps no copy, so setDinerBill
     * here also changes what the dish list sees.
     */
    public DinerBill getDinerBill() {
        return parentController.getBillDishBox().getDinerBill();
    }

    public void setDinerBill(DinerBill dinerBill) {
        parentController.getBillDishBox().setDinerBill(dinerBill);
    }


    public List<DinerBillPayment> getDinerBillPayments() {
        return dinerBillPayments;
    }

    /**
     * Replaces the list without redrawing; call setBillPayments afterwards to show it.
     */
    public void setDinerBillPayments(List<DinerBillPayment> dinerBillPayments) {
        this.dinerBillPayments = dinerBillPayments;
    }

    /**
     * Returns label text, the outstanding amount as formatted by the last setBillInfo, not a fresh
     * server value.
     */
    public String getBillDaishouMoney() {
        return bill_daishou_money.getText();
    }
}
