/*
 * Routes printer-related requests, each arriving as an Envelope, to back-end services and wraps
 * each outcome in a ServiceResultDone. The excute dispatcher picks a static handler by the
 * envelope's method string. Most handlers parse the JSON content into a map, read their fields
 * from it, and call PrinterService or a related lookup service. Configuration handlers list, look
 * up, save and delete printers. Print handlers send member-card, test, bill, credit-repayment and
 * dish-sales jobs, and report success or failure in a ResultVo placed in the result's data rather
 * than on the outer result.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.Employee;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.Printer;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.PrinterTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchTableAreaService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DisheCategoryService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.PrintServicePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.canyin.sharelogic.pojo.DisheSalesDetailVo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

/**
 * Every member is static, so callers use the class directly and no instance state exists between
 * requests.
 */
public class PrinterLocalService extends BaseLocalService {

    /**
     * Each service is fetched by bean name once, during class initialization, so the lookup must
     * be able to supply these names when the class is first touched. All handlers share the
     * fetched references.
     */
    static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
    static DisheCategoryService disheCategoryService = (DisheCategoryService) BeanUtil.getBean("disheCategoryService");
    static BranchTableAreaService branchTableAreaService = (BranchTableAreaService) BeanUtil.getBean("branchTableAreaService");
    static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
    static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
    static DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");
    static PaymentTypeService paymentTypeService = (PaymentTypeService) BeanUtil.getBean("paymentTypeService");

    /**
     * Compares the method name against fixed strings and delegates to the matching handler.
     * Handlers that throw outside their own try blocks pass the exception up through the declared
     * throws clause.
     */
    public static ServiceResultDone excute(Envelope envelope) throws Exception{
        ServiceResultDone result = new ServiceResultDone();
        // Matching is case-sensitive. A null method name matches nothing, because each literal is
        // the receiver of equals.
        if("list".equals(envelope.getMethod())){
            result = list(envelope);
        }else if("findPrinters".equals(envelope.getMethod())){
            result = findPrinters(envelope);
        }else if("lookupPrintServices".equals(envelope.getMethod())){
            result = lookupPrintServices(envelope);
        }else if("findDisheCategorys".equals(envelope.getMethod())){
            result = findDisheCategorys(envelope);
        }else if("findBranchTableAreas".equals(envelope.getMethod())){
            result = findBranchTableAreas(envelope);
        }else if("saveCashPrinter".equals(envelope.getMethod())){
            result = saveCashPrinter(envelope);
        }else if("saveKitchenPrinter".equals(envelope.getMethod())){
            result = saveKitchenPrinter(envelope);
        }else if("saveLabelPrinter".equals(envelope.getMethod())){
            result = saveLabelPrinter(envelope);
        }else if("delete".equals(envelope.getMethod())){
            result = delete(envelope);
        }else if("printMemberCardInfo".equals(envelope.getMethod())){
            result = printMemberCardInfo(envelope);
        }else if("printTest".equals(envelope.getMethod())){
            result = printTest(envelope);
        }else if("printBill".equals(envelope.getMethod())){
            result = printBill(envelope);
        } else if ("printDisheSales".equals(envelope.getMethod())) {
            result = printDisheSales(envelope);
        } else if ("findByFrontDesc".equals(envelope.getMethod())) {
            result = findByFrontDesc(envelope);
        } else if ("printCreditPay".equals(envelope.getMethod())) {
            result = printCreditPay(envelope);
        }
        // An unknown method falls through every branch, and the newly built result is returned
        // without any handler having set anything on it.
        return result;
    }

    /**
     *打印机列表
     * */
    public static ServiceResultDone list(Envelope envelope){
        // A missing key makes toString throw NullPointerException before the try block. That
        // exception reaches the caller of excute instead of becoming an error status.
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // The values must render as plain integers. For example, 3 or "3" parse, but "3.0" makes
        // Integer.parseInt throw NumberFormatException.
        int branchRestId = Integer.parseInt(reveiveData.get("branchRestId").toString());
        int pageNumber =  Integer.parseInt(reveiveData.get("pageNumber").toString());
        // The key really is spelled pagzSize, and the sender must use that exact spelling.
        int pagzSize = Integer.parseInt(reveiveData.get("pagzSize").toString());

        ServiceResultDone result = new ServiceResultDone();
        try {
            // The service returns a Spring Data Page, which goes into data, whereas the lookup
            // handlers below fill list instead.
            Page<Printer> page = printerService.list(branchRestId,pageNumber,pagzSize);
            result.setData(page);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        return result;
    }

    /**
     * 获取餐厅分店打印机的集合，
     * 根据餐厅分店id
     * */
    public static ServiceResultDone findPrinters(Envelope envelope){
        // Takes the branch from the envelope itself, not from the JSON content. Because there is
        // no try block, any service failure propagates out of excute.
        int branchRestId = envelope.getBranchRestId();
        ServiceResultDone result = new ServiceResultDone();
        List<Printer> printers = printerService.findPrintersAll(branchRestId);
        result.setList(printers);
        return result;
    }

    /**
     * 获取系统安装的打印系统名称
     * */
    public static ServiceResultDone lookupPrintServices(Envelope envelope){
        ServiceResultDone result = new ServiceResultDone();
        try {
            List<PrintServicePO> list = printerService.lookupPrintServices();
            result.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static ServiceResultDone findDisheCategorys(Envelope envelope) {
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // The restaurant id stays a string, unlike the integer branch ids used elsewhere in this
        // class.
        String restId = reveiveData.get("restId").toString();

        ServiceResultDone result = new ServiceResultDone();
        try {
            // Returns only categories whose enable status is NORMAL and whose delete flag is
            // FALSE, so disabled or removed categories never appear.
            List<DishesCategory> list = disheCategoryService.findByRestIdAndEnableStatusAndDeleteFlag(restId, EnableStatusEnum.NORMAL.getCode(), TrueFalseEnum.FALSE.getCode());
            result.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        return result;
    }

    public static ServiceResultDone findBranchTableAreas(Envelope envelope) {
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // Same parsing rule as list: the key must be present and hold an integer value, or the
        // exception escapes before the try.
        int branchRestId = Integer.parseInt(reveiveData.get("branchRestId").toString());

        ServiceResultDone result = new ServiceResultDone();
        try {
            List<BranchTableArea> list = branchTableAreaService.findByBranchRestId(branchRestId);
            result.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("程序异常！");
        }

        return result;
    }

    /**
     * 保存POS单收银打印机
     * */
    public static ServiceResultDone saveCashPrinter(Envelope envelope) {
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // printerId is cast rather than converted with toString, so an absent key yields null
        // instead of throwing. Every scalar field read with toString must be present.
        String printerId = (String)reveiveData.get("printerId");
        String restId = reveiveData.get("restId").toString();
        int branchRestId = Integer.parseInt(reveiveData.get("branchRestId").toString());
        String status = reveiveData.get("status").toString();
        String mode = reveiveData.get("mode").toString();
        String sysName = reveiveData.get("sysName").toString();
        // Margins are parsed from their string form, so "2.5" becomes 2.5 exactly. A non-numeric
        // value throws NumberFormatException before the try.
        BigDecimal marginUp = new BigDecimal(reveiveData.get("marginUp").toString());
        BigDecimal marginDown = new BigDecimal(reveiveData.get("marginDown").toString());
        BigDecimal marginLeft = new BigDecimal(reveiveData.get("marginLeft").toString());
        BigDecimal marginRight = new BigDecimal(reveiveData.get("marginRight").toString());
        String netPrintIp = reveiveData.get("netPrintIp").toString();
        String name = reveiveData.get("name").toString();
        String isUseDrawer = reveiveData.get("isUseDrawer").toString();
        String ip = reveiveData.get("ip").toString();
        String isAllArea = reveiveData.get("isAllArea").toString();
        // An unchecked cast of whatever list the JSON held. An absent key gives null, and element
        // types are not checked here.
        List<String> tableAreaIdList = (List<String>)reveiveData.get("tableAreaIdList");
        String isPrintCallNo = reveiveData.get("isPrintCallNo").toString();
        String isPrintCardHis = reveiveData.get("isPrintCardHis").toString();
        int printTimes = Integer.parseInt(reveiveData.get("printTimes").toString());
        int printTimesRecharge = Integer.parseInt(reveiveData.get("printTimesRecharge").toString());
        String template = reveiveData.get("template").toString();
        String title = reveiveData.get("title").toString();
        String notes = reveiveData.get("notes").toString();
        String footNote = reveiveData.get("footNote").toString();
        String footImgUrl = reveiveData.get("footImgUrl").toString();

        ServiceResultDone result = new ServiceResultDone();
        try {
            // Arguments are passed positionally, so their order must match the service signature
            // exactly.
            printerService.saveCashPrinter(printerId, restId, branchRestId, status, mode, sysName, marginUp, marginDown, marginLeft, marginRight, netPrintIp, name, isUseDrawer, ip, isAllArea, tableAreaIdList, isPrintCallNo, isPrintCardHis, printTimes, printTimesRecharge, template, title, notes, footNote, footImgUrl);
            result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
        }

        return result;
    }

    /**
     * 保存厨房打印机
     * */
    public static ServiceResultDone saveKitchenPrinter(Envelope envelope) {
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // Reads the same connection and margin fields as the cash printer, plus dish-category
        // routing and per-bill print options.
        String printerId = (String)reveiveData.get("printerId");
        String restId = reveiveData.get("restId").toString();
        int branchRestId = Integer.parseInt(reveiveData.get("branchRestId").toString());
        String status = reveiveData.get("status").toString();
        String mode = reveiveData.get("mode").toString();
        String sysName = reveiveData.get("sysName").toString();
        BigDecimal marginUp = new BigDecimal(reveiveData.get("marginUp").toString());
        BigDecimal marginDown = new BigDecimal(reveiveData.get("marginDown").toString());
        BigDecimal marginLeft = new BigDecimal(reveiveData.get("marginLeft").toString());
        BigDecimal marginRight = new BigDecimal(reveiveData.get("marginRight").toString());
        String netPrintIp = reveiveData.get("netPrintIp").toString();
        String name = reveiveData.get("name").toString();
        String isAllArea = reveiveData.get("isAllArea").toString();
        // Both the area list and the dish-category list are unchecked casts that may be null when
        // their keys are absent.
        List<String> tableAreaIdList = (List<String>)reveiveData.get("tableAreaIdList");
        String isAllDishe = reveiveData.get("isAllDishe").toString();
        List<String> disheCategoryIdList = (List<String>)reveiveData.get("disheCategoryIdList");
        String isPrintCallNo = reveiveData.get("isPrintCallNo").toString();
        String isOneBillOneTimes = reveiveData.get("isOneBillOneTimes").toString();
        String isPrintHuacaiCode = reveiveData.get("isPrintHuacaiCode").toString();
        int printTimes = Integer.parseInt(reveiveData.get("printTimes").toString());
        String template = reveiveData.get("template").toString();
        String notes = reveiveData.get("notes").toString();

        ServiceResultDone result = new ServiceResultDone();
        try {
            // The call order differs from the read order. Dish selection (isAllDishe,
            // disheCategoryIdList) comes before area selection (isAllArea, tableAreaIdList), so
            // keep that order when changing the signature.
            printerService.saveKitchenPrinter(printerId, restId, branchRestId, status, mode, sysName, marginUp, marginDown, marginLeft, marginRight, netPrintIp, name, isAllDishe, disheCategoryIdList, isAllArea, tableAreaIdList, isPrintCallNo, isOneBillOneTimes, isPrintHuacaiCode, printTimes, template, notes);
            result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
        }

        return result;
    }

    /**
     * 保存标签打印机
     * */
    public static ServiceResultDone saveLabelPrinter(Envelope envelope) {
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String printerId = (String)reveiveData.get("printerId");
        String restId = reveiveData.get("restId").toString();
        int branchRestId = Integer.parseInt(reveiveData.get("branchRestId").toString());
        String status = reveiveData.get("status").toString();
        // Label printers take no mode and no drawer, call-number or template settings.
        String sysName = reveiveData.get("sysName").toString();
        String netPrintIp = reveiveData.get("netPrintIp").toString();
        String name = reveiveData.get("name").toString();
        String isAllArea = reveiveData.get("isAllArea").toString();
        List<String> tableAreaIdList = (List<String>)reveiveData.get("tableAreaIdList");
        String isAllDishe = reveiveData.get("isAllDishe").toString();
        List<String> disheCategoryIdList = (List<String>)reveiveData.get("disheCategoryIdList");
        // Only the top and left margins are read. They are passed after the two selection lists,
        // at the end of the argument list.
        BigDecimal marginUp = new BigDecimal(reveiveData.get("marginUp").toString());
        BigDecimal marginLeft = new BigDecimal(reveiveData.get("marginLeft").toString());
        String notes = reveiveData.get("notes").toString();

        ServiceResultDone result = new ServiceResultDone();
        try {
            printerService.saveLabelPrinter(printerId, restId, branchRestId, status, sysName, netPrintIp, name, isAllDishe, disheCategoryIdList, isAllArea, tableAreaIdList,marginUp,marginLeft,notes);
            result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
        }

        return result;
    }

    /**
     * 删除打印机
     * */
    public static ServiceResultDone delete(Envelope envelope){
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // A missing printerId reaches the service as null.
        String printerId = (String)reveiveData.get("printerId");

        ServiceResultDone result = new ServiceResultDone();
        // No try block and no status are set here. A failed delete propagates out of excute, and a
        // successful one returns the result as constructed.
        printerService.delete(printerId);

        return result;
    }

    /**
     * 调用打印机 打印会员卡基本信息
     */
    public static ServiceResultDone printMemberCardInfo(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
//        收银员
        String empId = envelope.getLoginEmpId();
        // The operator name printed on the slip comes from the logged-in employee named in the
        // envelope, not from the JSON content.
        Employee employee = employeeService.loadOne(empId);
        String operatorName = employee.getName();

        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // The card fields arrive already formatted as strings and are passed through unchanged.
        String branchRestName = reveiveData.get("branchRestName").toString();
        String printerId = (String)reveiveData.get("printerId");
        String cardNo = reveiveData.get("cardNo").toString();
        String cardClassName = reveiveData.get("cardClassName").toString();
        String balance = reveiveData.get("balance").toString();
        String memberIntegral = reveiveData.get("memberIntegral").toString();
        String cardStatusName = reveiveData.get("cardStatusName").toString();
        String cardIssueTime = reveiveData.get("cardIssueTime").toString();

        ServiceResultDone result = new ServiceResultDone();
        ResultVo resultVo = new ResultVo();
        try {
            // On success, the status and message go on the ResultVo, which is then stored as the
            // outer result's data.
            printerService.printMemberCardInfo(branchRestId, branchRestName, printerId, operatorName, cardNo, cardClassName, balance, memberIntegral, cardStatusName, cardIssueTime);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (PrinterException e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception："+e.getMessage());
        } catch (PrinterConnectException e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception："+e.getMessage());
        }
        // The ResultVo is attached in both the success and the failure case.
        result.setData(resultVo);
        return result;
    }

    /**
     * 测试打印
     */
    public static ServiceResultDone printTest(Envelope envelope){
        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        // A test print needs only the printer id and the branch name.
        String branchRestName = reveiveData.get("branchRestName").toString();
        String printerId = (String)reveiveData.get("printerId");

        ServiceResultDone result = new ServiceResultDone();
        ResultVo resultVo = new ResultVo();
        try {
            // Same handling as the member-card print: only the two printer exception types become
            // an error ResultVo.
            printerService.printTest(branchRestName, printerId);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (PrinterException e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception："+e.getMessage());
        } catch (PrinterConnectException e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception："+e.getMessage());
        }
        result.setData(resultVo);
        return result;
    }

    /** 打印挂账还款支付方式
     * */
    public static ServiceResultDone printCreditPay(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();

        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String printerId = (String)reveiveData.get("printerId");
        String billId = (String)reveiveData.get("billId");

        // The bill is loaded outside the try, so a failed lookup propagates rather than producing
        // an error message.
        DinerBill dinerBill = dinerBillService.findOne(billId);
        // The payee is the employee name recorded on the bill for the credit repayment, not the
        // logged-in user.
        String payee = dinerBill.getCreditPayEmployeeName();

        // Loads the bill's payments for this bill id through the credit-pay lookup.
        List<DinerBillPayment> dinerBillPayments = dinerBillPaymentService.findByBillIdAndIsCreditPay(billId);

        ResultVo resultVo = new ResultVo();
        if(dinerBillPayments != null && !dinerBillPayments.isEmpty()){
            // Only the first payment is printed. If the bill has two such payments, the second is
            // not printed.
            DinerBillPayment dinerBillPayment = dinerBillPayments.get(0);
            try {
                String money = dinerBillPayment.getMoney().toString();
                // The pay time is formatted by DateUtil before printing, and the payment type id
                // is resolved to its display name.
                String receiptTime = DateUtil.toString(dinerBillPayment.getPayTime());
                String cpId = dinerBillPayment.getPaymentTypeId();
                PaymentType paymentType = paymentTypeService.findOne(cpId);
                String payment = paymentType.getPaymentName();

                printerService.printCreditReceipt(printerId, branchRestId, dinerBill.getBillNo(), dinerBill.getMemberName(), money, payee, payment, receiptTime);
                resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
                resultVo.setMessage("调用打印成功");
            } catch (Exception e) {
                e.printStackTrace();
                resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
                resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
            }
        } else {
            // No matching payment means nothing is sent to the printer and an error ResultVo
            // explains why.
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，未找到挂账还款支付方式");
        }

        ServiceResultDone result = new ServiceResultDone();
        result.setData(resultVo);
        return result;
    }

    /**
     * 调用打印机打印账单
     */
    public static ServiceResultDone printBill(Envelope envelope){
        int branchRestId = envelope.getBranchRestId();
//        收银员
        String empId = envelope.getLoginEmpId();
        // The operator name is resolved before the JSON is parsed. A failure in this lookup
        // propagates out of excute.
        Employee employee = employeeService.loadOne(empId);
        String operatorName = employee.getName();

        Map<String,Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String branchRestName = reveiveData.get("branchRestName").toString();
        String printerId = (String)reveiveData.get("printerId");
        // billId uses toString, so it must be present, unlike printerId, which may be null.
        String billId = reveiveData.get("billId").toString();

        ResultVo resultVo = new ResultVo();
        // Unlike the member-card and test prints, this catches every Exception, so any print
        // failure becomes an error ResultVo.
        try {
            printerService.printBill(branchRestId, branchRestName, printerId, billId, operatorName);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (Exception e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception："+e.getMessage());
        }
        ServiceResultDone result = new ServiceResultDone();
        result.setData(resultVo);
        return result;
    }

    /**
     * 打印菜品统计
     */
    public static ServiceResultDone printDisheSales(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();

        int branchRestId = envelope.getBranchRestId();
//        收银员
        String empId = envelope.getLoginEmpId();
        // The employee is loaded on every call, even when the request supplies its own
        // operatorName.
        Employee employee = employeeService.loadOne(empId);

        // A raw Map is used here, so each field is cast to String. A non-string value such as a
        // number throws ClassCastException before the try.
        Map params = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String printerId = (String)params.get("printerId");
        String salesType = (String)params.get("salesType");
        String startTime = (String)params.get("startTime");
        String endTime = (String)params.get("endTime");
        // categoryName stays null unless the request supplies one, and null is passed on as is.
        String categoryName = null;
        if(params.get("categoryName") != null)
            categoryName = (String)params.get("categoryName");
        List<?> list = (List<?>)params.get("disheSalesDetailVos");
        // Converts the list of JSON maps into DisheSalesDetailVo objects before printing.
        List<DisheSalesDetailVo> disheSalesDetailVos = MapUtil.toClassList(list, DisheSalesDetailVo.class);
        String operatorName = employee.getName();
        // A supplied operatorName overrides the logged-in employee's name. For example, sending
        // "Night shift" prints that text instead.
        if(params.get("operatorName") != null)
            operatorName = (String)params.get("operatorName");
        // Defaults to the current time, formatted by DateUtil, and is replaced when the request
        // carries operationTime.
        String operationTime = DateUtil.toString(new Date());
        if(params.get("operationTime") != null)
            operationTime = (String)params.get("operationTime");

        ResultVo resultVo = new ResultVo();
        try {
            // Any exception from the print service becomes an error ResultVo. Failures in the
            // parsing above escape instead.
            printerService.printDisheSales(branchRestId, printerId, salesType, startTime, endTime, operatorName, operationTime, categoryName, disheSalesDetailVos);
            resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            resultVo.setMessage("调用打印成功");
        } catch (Exception e) {
            e.printStackTrace();
            resultVo.setStatusCode(StatusCodeEnum.ERROR.getCode());
            resultVo.setMessage("调用打印失败，Exception：" + e.getMessage());
        }

        result.setData(resultVo);
        return result;
    }

    public static ServiceResultDone findByFrontDesc(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        // Returns only printers of the FRONT_DESC type for the envelope's branch. There is no try
        // block, so lookup failures propagate.
        List<Printer> list = printerService.findByBranchRestIdAndType(branchRestId, PrinterTypeEnum.FRONT_DESC.getCode());
        ServiceResultDone result = new ServiceResultDone();
        result.setList(list);
        return result;
    }
}
