package com.velvoza.server.netty.service;

import com.alibaba.fastjson.JSON;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.BillFromEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.DinerBillOnlineBillInfoService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.BingtaiResponsePO;
import com.zalroren.service.pojo.InvoiceReqPO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.ZhuancaiResponsePO;
import com.zalroren.service.pojo.ZhuantaiResponsePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.CreditReceiptVo;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Page;

/**
 * 大账单服务
 */
public class DinnerBillLocalService extends BaseLocalService {

    static DinerBillService dinerBillService = (DinerBillService) BeanUtil
            .getBean("dinerBillService");
    static EmployeeService employeeService = (EmployeeService) BeanUtil
            .getBean("employeeService");
    static PrinterService printerService = (PrinterService) BeanUtil
            .getBean("printerService");
    static DinerBillOnlineBillInfoService dinerBillOnlineBillInfoService = (DinerBillOnlineBillInfoService) BeanUtil
            .getBean("dinerBillOnlineBillInfoService");

    private static Logger logger = LoggerFactory.getLogger(DinnerBillLocalService.class);

    /**
     * 抬头
     */
    public static ServiceResultDone saveDrawBill(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(
                    envelope.getContent(), Map.class);

            String billId = (String) params.get("billId");
            String money = (String) params.get("money");
            String company = (String) params.get("company");
            String newCompany = (String) params.get("newCompany");

            DinerBill dinerBill = dinerBillService.findOne(billId);
            if (StringUtils.isNotEmpty(newCompany)) {
                dinerBill.setCompany(newCompany.trim());
            } else if (StringUtils.isNotEmpty(company)) {
                dinerBill.setCompany(company.trim());
            } else {
                dinerBill.setCompany(null);
            }

            if (StringUtils.isNotEmpty(money)) {
                dinerBill.setIsDrawBill(TrueFalseEnum.TRUE.getCode());
                dinerBill.setDrawBillAmount(new BigDecimal(money));
            } else {
                dinerBill.setIsDrawBill(TrueFalseEnum.FALSE.getCode());
                dinerBill.setDrawBillAmount(null);
            }

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);

        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 开发票
     *
     * @param envelope
     */
    public static ServiceResultDone openInvoice(Envelope envelope) {
        String restId = envelope.getRestId();
        int branchRestId = envelope.getBranchRestId();
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(
                    envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String money = (String) params.get("money");
            String email = (String) params.get("email");
            String mobile = (String) params.get("mobile");

            InvoiceReqPO data = dinerBillService.openInvoice(restId,
                    branchRestId, billId, money, email, mobile);

            result.setData(data);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 转台
    public static ServiceResultDone zhuantai(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(),
                Map.class);
        String billId = (String) params.get("billId");
        String bdId = (String) params.get("bdId");
        String restId = envelope.getRestId();
        String newTableId = (String) params.get("newTableId");
        int branchRestId = envelope.getBranchRestId();
        String empId = envelope.getLoginEmpId();

        Employee employee = employeeService.loadOne(empId);
        String operatorName = employee.getName();

        try {
            if (StringUtils.isEmpty(bdId)) {
                result = dinerBillService.saveZhuantai(restId, billId,
                        newTableId, envelope.getLoginEmpId());
            } else {
                result = dinerBillService.saveZhuantaiByBdId(restId, billId,
                        bdId, newTableId, envelope.getLoginEmpId());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        if (StringUtils.equals(result.getStatusCode(),
                StatusCodeEnum.SUCCESS.getCode())) {
            // 打印转台单
            if (StringUtils.isEmpty(bdId)) {
                ZhuantaiResponsePO zhuantaiResponsePO = (ZhuantaiResponsePO) result
                        .getPrintData();
                String billNo = zhuantaiResponsePO.getBillNo();
                String oriTabelName = zhuantaiResponsePO.getOriTabelName();
                String nowTableName = zhuantaiResponsePO.getNowTableName();
                String waiterName = zhuantaiResponsePO.getWaiterName();

                try {
                    printerService.printZhuantaiDinerBill(branchRestId,
                            billNo, oriTabelName, nowTableName, waiterName);
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            } else {
                ZhuancaiResponsePO zhuancaiResponsePO = (ZhuancaiResponsePO) result
                        .getPrintData();
                String areaId = zhuancaiResponsePO.getAreaId();
                String categoryId = zhuancaiResponsePO.getCategoryId();
                String newBillNo = zhuancaiResponsePO.getNewBillNo();
                String operatorTime = zhuancaiResponsePO.getOperatorTime();
                String unitNum = zhuancaiResponsePO.getUnitNum();
                String unitName = zhuancaiResponsePO.getUnitName();
                String disheName = zhuancaiResponsePO.getDisheName();
                String oriTabelName = zhuancaiResponsePO.getOriTabelName();
                String nowTableName = zhuancaiResponsePO.getNowTableName();
                String waiterName = zhuancaiResponsePO.getWaiterName();

                try {
                    printerService.printZhuanTai(branchRestId, areaId,
                            categoryId, newBillNo, waiterName, operatorName,
                            operatorTime, unitNum, unitName, disheName,
                            oriTabelName, nowTableName);
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    // 并台
    public static ServiceResultDone bingtai(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        @SuppressWarnings({"rawtypes"})
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String restId = envelope.getRestId();
        String newTableId = (String) params.get("newTableId");
        int branchRestId = envelope.getBranchRestId();
        try {
            result = dinerBillService.saveBingtai(restId, billId, newTableId,
                    envelope.getLoginEmpId());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        if (StringUtils.equals(result.getStatusCode(),
                StatusCodeEnum.SUCCESS.getCode())) {
            BingtaiResponsePO bingtaiResponsePO = (BingtaiResponsePO) result
                    .getPrintData();
            String oldBillNo = bingtaiResponsePO.getOldBillNo();
            String oldTabName = bingtaiResponsePO.getOldTabName();
            String newBillNo = bingtaiResponsePO.getNewBillNo();
            String newTabName = bingtaiResponsePO.getNewTabName();
            String waiterName = bingtaiResponsePO.getWaiterName();

            try {
                printerService.printBingtai(branchRestId, oldBillNo,
                        oldTabName, newBillNo, newTabName, waiterName);
            } catch (PrinterException e) {
                e.printStackTrace();
            } catch (PrinterConnectException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 保存用餐类型
     *
     * @param envelope
     */
    public static ServiceResultDone saveEatPlaceType(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            String eatPlaceType = (String) params.get("eatPlaceType");
            result = dinerBillService.saveEatPlaceType(restId, billId, eatPlaceType);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 挂单
    public static ServiceResultDone guadan(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            result = dinerBillService.guadan(restId, billId);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 解挂
     *
     * @param envelope
     */
    public static ServiceResultDone jiegua(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String restId = envelope.getRestId();
            result = dinerBillService.jiegua(restId, billId);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 排号
     *
     * @param envelope
     */
    public static ServiceResultDone paihao(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String cardNo = (String) params.get("cardNo");
            String restId = envelope.getRestId();
            result = dinerBillService.paihao(restId, billId, cardNo);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 配送
     *
     * @param envelope
     */
    public static ServiceResultDone saveTakeoutInfo(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String billId = (String) params.get("billId");
            String sendAddress = (String) params.get("sendAddress");
            String contactName = (String) params.get("contactName");
            String mobile = (String) params.get("mobile");
            String sendTime = (String) params.get("sendTime");
            String isSelfPick = (String) params.get("isSelfPick");
            String drewbill = (String) params.get("drewbill");

            String restId = envelope.getRestId();

            result = dinerBillService.saveTakeoutInfo(billId, sendAddress, contactName, mobile, sendTime,
                    isSelfPick, drewbill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 配送
     *
     * @param envelope
     */
    public static ServiceResultDone takeoutSend(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();

        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String senderId = (String) params.get("senderId");
        String branchRestName = params.get("branchRestName").toString();
        String printerId = (String) params.get("printerId");

        DinerBill dinerBill = dinerBillService.takeoutSend(billId, senderId);
        try {
            if (dinerBill != null) {

                printerService.printSend(branchRestId, branchRestName, printerId,
                        dinerBill);
            }

        } catch (Exception e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
        }
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 打印外卖配送单
     *
     * @param envelope
     */
    public static ServiceResultDone printTakeoutSend(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();

        @SuppressWarnings("rawtypes")
        Map params = JSON.parseObject(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String branchRestName = params.get("branchRestName").toString();
        String printerId = (String) params.get("printerId");
        DinerBill dinerBill = dinerBillService.findOne(billId);
        List<DinerBillOnlineBillInfo> dinerBillOnlineBillInfos = dinerBillOnlineBillInfoService
                .findByBillId(billId);
        if (dinerBillOnlineBillInfos != null && !dinerBillOnlineBillInfos.isEmpty()) {
            DinerBillOnlineBillInfo dinerBillOnlineBillInfo = dinerBillOnlineBillInfos.get(0);
            String obId = dinerBillOnlineBillInfo.getOnlineBillId();
            OnlineBillPO onlineBillPO;
            if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.MEITUAN_WM.getCode())) {
                onlineBillPO = dinerBillService.findMtOnlineBillByObId(obId);
            } else if (StringUtils.equals(dinerBill.getBillFrom(), BillFromEnum.ELEME_WM.getCode())) {
                onlineBillPO = dinerBillService.findElemeOnlineBillByObId(obId);
            } else {
                onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
            }
            dinerBill.setOnlineBillNos(onlineBillPO.getOnlineBillNo());
            dinerBill.setOriginalPrice(onlineBillPO.getOriginalPrice());
        }
        ResultVo resultVo = new ResultVo();
        try {
            printerService.printSend(branchRestId, branchRestName, printerId,
                    dinerBill);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (PrinterException e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
        } catch (PrinterConnectException e) {
            e.printStackTrace();
            logger.error("printSend:" + e.getMessage());
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
        }
        ServiceResultDone result = new ServiceResultDone();
        result.setData(resultVo);
        return result;
    }

    /**
     * 查询餐局挂账记录
     */
    public static ServiceResultDone findCreditBills(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String creditStatus = (String) params.get("creditStatus");
            String startDay = (String) params.get("startDay");
            String endDay = (String) params.get("endDay");
            String keywords = (String) params.get("keywords");
            String restId = envelope.getRestId();
            int pageNumber = (Integer) params.get("pageNumber");
            int pagzSize = (Integer) params.get("pagzSize");

            Page<DinerBill> page = dinerBillService.searchCreditDinerBill(restId,
                    creditStatus, startDay, pageNumber, pagzSize, keywords,
                    endDay);
            result.setData(page);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 抹零
     *
     * @param envelope
     */
    public static ServiceResultDone moling(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);

            String billId = (String) params.get("billId");
            String money = (String) params.get("money");

            DinerBill dinerBill = dinerBillService.findOne(billId);
            dinerBill.setIsMoling(TrueFalseEnum.TRUE.getCode());
            dinerBill.setMolingMode(null);
            dinerBill.setMolingModeCost(new BigDecimal(money));

            dinerBillService.calculatorDinerBill(dinerBill, false);

            dinerBillService.save(dinerBill);

            result.setData(dinerBill);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    // 挂账结算并打印收款单
    public static ServiceResultDone creditPay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        String employeeId = envelope.getLoginEmpId();
        ServiceResultDone result = new ServiceResultDone();
        try {
            @SuppressWarnings("rawtypes")
            Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String printerId = (String) params.get("printerId");
            String billId = (String) params.get("billId");
            String cptId = (String) params.get("cptId");
            result = dinerBillService.updateDinerBillForCredit(billId, employeeId,
                    cptId);
            CreditReceiptVo creditReceiptVo = (CreditReceiptVo) result.getPrintData();
            String billNo = creditReceiptVo.getBillNo();
            String creditMan = creditReceiptVo.getCreditMan();
            String creditMoney = creditReceiptVo.getCreditMoney();
            String payee = creditReceiptVo.getPayee();
            String payment = creditReceiptVo.getPayment();
            String receiptTime = creditReceiptVo.getReceiptTime();
            try {
                printerService.printCreditReceipt(printerId, branchRestId,
                        billNo, creditMan, creditMoney, payee, payment,
                        receiptTime);
            } catch (PrinterException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }
        return result;
    }

    /**
     * 标记异常
     *
     * @param envelope
     */
    public static ServiceResultDone markUnusual(Envelope envelope) {
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");

        dinerBillService.markUnusual(billId);
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 删除交易流水号
     *
     * @param envelope
     */
    public static ServiceResultDone deleteTradeNo(Envelope envelope) {
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");

        dinerBillService.deleteTradeNo(billId, paymentType);
        ServiceResultDone result = new ServiceResultDone();
        return result;
    }

    /**
     * 获取付款流水号
     *
     * @param envelope
     */
    public static ServiceResultDone getTradeNo(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        @SuppressWarnings("rawtypes")
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String billId = (String) params.get("billId");
        String paymentType = (String) params.get("paymentType");

        ServiceResultDone result = dinerBillService.getTradeNo(paymentType,
                billId, branchRestId);
        return result;
    }
}
