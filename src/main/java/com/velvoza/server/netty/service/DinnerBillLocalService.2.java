/*
 * Handles client requests that arrive as an Envelope. Each static handler parses the envelope's
 * JSON content into a map and reads its keys, calls service beans held in shared static fields,
 * and copies the outcome into a ServiceResultDone as a status code, message and data. Most
 * handlers act on one online bill identified by obId: fetching it, opening a table, receiving it,
 * saving it or rejecting it. The others read or set per-branch values keyed by the envelope's
 * branchRestId. After a rejected receive, a save, a successful receive of a WX_TANG_SHI bill and a
 * successful reject, the relation rows for the obId are rewritten so their status follows the
 * bill.
 */
package com.velvoza.server.netty.service;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableOnlineBillRelation;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.AreaTypeEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.DishesStatusEnum;
import com.zalroren.libUtil.common.OnlineBillStatusEnum;
import com.zalroren.libUtil.common.OnlineBillTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BranchTableOnlineBillRelationService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.DishesEstimateService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.pojo.OnlineBillDishePO;
import com.zalroren.service.pojo.OnlineBillPO;
import com.zalroren.service.pojo.PagePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * All members are static, so there is no per-instance state. Each service field is looked up by
 * bean name once, when the class initializes, and every handler shares those instances.
 */
public class DinnerBillLocalService extends BaseLocalService {
    static DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");

    static DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");

    static BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");

    static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");

    static DishesEstimateService dishesEstimateService = (DishesEstimateService) BeanUtil.getBean("dishesEstimateService");

    static PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");

    static BranchTableOnlineBillRelationService branchTableOnlineBillRelationService = (BranchTableOnlineBillRelationService) BeanUtil.getBean("branchTableOnlineBillRelationService");

    /**
     * Every search key is dereferenced with toString before the try block. A missing key therefore
     * throws NullPointerException to the caller instead of being caught below. pageNumber and
     * pageSize arrive as text or numbers and are parsed to int, so "2" becomes 2.
     */
    public static ServiceResultDone findBranchRestYudianOnlineBills(Envelope envelope) {
        int branchRestId = envelope.getBranchRestId();
        // 解析接受数据
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String searchStartDay = reveiveData.get("searchStartDay").toString();
        String searchEndDay= reveiveData.get("searchEndDay").toString();
        String searchTime= reveiveData.get("searchTime").toString();
        String searchTableNo= reveiveData.get("searchTableNo").toString();
        String orderType= reveiveData.get("orderType").toString();
        int pageNumber = Integer.parseInt(reveiveData.get("pageNumber").toString());
        int pageSize = Integer.parseInt(reveiveData.get("pageSize").toString());
        ServiceResultDone result = new ServiceResultDone();
        try {
            PagePO page = dinerBillService.findBranchRestYudianOnlineBills(branchRestId,searchStartDay, searchEndDay,searchTime,searchTableNo,orderType,pageNumber,pageSize);
            // A null page is taken as a failed connection, and the handler reports CONNECT_ERROR
            // with a network message.
            if (page == null) {
                result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
                result.setMessage("网络异常！请检查网络！");
            }
            result.setData(page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parsing happens inside the try block, so malformed content and lookup failures both come
     * back as CONNECT_ERROR.
     */
    public static ServiceResultDone findOnlineBillByObId(Envelope envelope) {
        ServiceResultDone result = new ServiceResultDone();
        try {
            Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
            String obId = (String)reveiveData.get("obId");
            OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
            result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
            result.setData(onlineBillPO);
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
        }
        return result;
    }

    /**
     * The envelope content is never read. The branch id alone selects the value, and the status is
     * always SUCCESS.
     */
    public static ServiceResultDone getSaomaStatus(Envelope envelope) {
        String status = dinerBillService.getSaomaStatus(envelope.getBranchRestId());
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(status);
        return result;
    }

    /**
     * The "status" value is cast to String, so a non-string JSON value throws ClassCastException.
     * The service's return string is passed back as data, with SUCCESS always set.
     */
    public static ServiceResultDone setSaomaStatus(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String status = (String)reveiveData.get("status");
        String resultR = dinerBillService.setSaomaStatus(envelope.getBranchRestId(),status);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The content is parsed, but the map is not used; only branchRestId drives the lookup.
     */
    public static ServiceResultDone getSelfOrderDesc(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String resultR = dinerBillService.getSelfOrderDesc(envelope.getBranchRestId());
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The "newCode" value is cast to String and passed with the branch id. Whatever string the
     * service returns becomes the data, and the status is always SUCCESS.
     */
    public static ServiceResultDone setSelfOrderPlaceCode(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String newCode = (String)reveiveData.get("newCode");
        String resultR = dinerBillService.setSelfOrderPlaceCode(envelope.getBranchRestId(),newCode);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
        result.setData(resultR);
        return result;
    }

    /**
     * The bill is loaded by obId and then handed whole to openTableFromCloud. Status and message
     * are always forwarded, but data is copied only when the status is SUCCESS.
     */
    public static ServiceResultDone openTable(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");
        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        ResultVo resultVo = dinerBillService.openTableFromCloud(onlineBillPO);
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        if (StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
            result.setData(resultVo.getData());
        }
        return result;
    }

    /**
     * Steps run in a fixed order: check the bill status, check dish stock, call the receive
     * service, then stamp the bill and print. The employee is loaded up front because their name
     * is written onto the bill after a successful receive.
     */
    public static ServiceResultDone receive(Envelope envelope) {
        String empId = envelope.getLoginEmpId();
        Employee employee = employeeService.loadOne(empId);
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");

        // peopleNum replaces the bill's count only when the key is present. The cast expects an
        // Integer value in the parsed map.
        Integer peopleNum = (Integer)reveiveData.get("peopleNum");

        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        if(peopleNum != null) {
            onlineBillPO.setPeopleNum(peopleNum);
        }


        ServiceResultDone result = new ServiceResultDone();
        ResultVo resultVo = new ResultVo();
        // Receiving is allowed only for WAITING, CLIENT_ACCEPT, OPENTABLE and PAID. Any other
        // status is refused with LOGIC_ERROR. Before refusing, every relation row for this obId is
        // given the bill's current status and the envelope's branch id, so the rows match the
        // bill.
        if(!OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.PAID.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
            if(ls!=null && ls.size()>0) {
                for (BranchTableOnlineBillRelation e : ls) {
                    e.setOnlineBillStatus(onlineBillPO.getOnlineBillStatus());
                    e.setBranchRestId(envelope.getBranchRestId());
                    branchTableOnlineBillRelationService.save(e);
                }
            }
            resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
            resultVo.setMessage("此自助单状态为 " + OnlineBillStatusEnum.getTDesc(onlineBillPO.getOnlineBillStatus()) + ",因此无法接单！");
            result.setStatusCode(resultVo.getStatusCode());
            result.setMessage(resultVo.getMessage());
            result.setData(resultVo.getData());
            return result;
        }
        // details is kept as a raw JSON string, because the receive service takes it in that form.
        // The stock check runs only when the string is non-empty.
        String dishDetails = reveiveData.get("details")!=null?reveiveData.get("details").toString():null;
        if (StringUtils.isNotEmpty(dishDetails)) {
            List<OnlineBillDishePO> onlineBillDishePOs = new ArrayList<>();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                // Reading into List.class makes each JSON object a LinkedHashMap element. Such
                // elements go through the second branch, and elements that are already
                // OnlineBillDishePO go through the first. Both branches run the same check.
                onlineBillDishePOs = objectMapper.readValue(dishDetails, List.class);
                for (int i = 0; i < onlineBillDishePOs.size(); i++) {
                    Object o = onlineBillDishePOs.get(i);
                    if (o instanceof OnlineBillDishePO) {
                        OnlineBillDishePO e = (OnlineBillDishePO) o;
                        DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(e.getDishId());
                        // A dish with no estimate row is not checked. If the row exists with a
                        // null num, the dish is refused as sold out. The first refused dish
                        // returns immediately, before any receive call.
                        if (dishesEstimate != null) {
                            Integer hasNum = dishesEstimate.getNum();
                            if (hasNum == null) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "已经沽清");
                                return result;
                            }
                            // A dish is refused when stock is below the requested unitNum. With
                            // num 3 and unitNum 5 it is refused and the message reports 3
                            // remaining; with num 5 and unitNum 5 it passes.
                            if (hasNum != null && hasNum < e.getUnitNum()) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "数量不足，仅剩余:" + hasNum);
                                return result;
                            }
                        }
                    } else if (o instanceof LinkedHashMap) {
                        // The map is converted to an OnlineBillDishePO so it can be checked with
                        // the same rules as the first branch.
                        OnlineBillDishePO e = MapUtil.mapToBean((LinkedHashMap) o, OnlineBillDishePO.class);
                        DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(e.getDishId());
                        if (dishesEstimate != null) {
                            Integer hasNum = dishesEstimate.getNum();
                            if (hasNum == null) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "已经沽清");
                                return result;
                            }
                            if (hasNum != null && hasNum < e.getUnitNum()) {
                                result.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
                                result.setMessage("菜品！" + e.getDisheName() + "数量不足，仅剩余:" + hasNum);
                                return result;
                            }
                        }
                    }
                }
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The FALSE flag and the three null arguments are fixed here. The returned ResultVo
        // decides the final status whether or not printing later succeeds.
        resultVo = dinerBillService.receive(onlineBillPO, dishDetails, TrueFalseEnum.FALSE.getCode(), empId, null,null,null);
        if(StringUtils.equals(resultVo.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
            // On success the data is a DinerBill. Order time and the receiving employee's name are
            // saved before printing, so the printed bill carries them.
            DinerBill dinerBill = (DinerBill) resultVo.getData();
            dinerBill.setOrderTime(new Date());
            dinerBill.setOrderEmployeeName(employee.getName());
            dinerBillService.save(dinerBill);
            // A dine-in bill has a table number. The table is looked up to get the area id and
            // table name the printers route by.
            if(OnlineBillTypeEnum.WX_TANG_SHI.getCode().equals(onlineBillPO.getOnlineBillType())) {
                BranchTable branchTable = branchTableService.findOneByTabNo(onlineBillPO.getTableNo());
                String areaId = branchTable.getAreaId();
                String tabName = branchTable.getTabName();
                try {
                    // When the receive added dishes to an existing bill, only dishes still in
                    // UNXIADAN are moved to UNSERVE, time-stamped and collected for printing.
                    // Dishes already sent are left alone, so the kitchen ticket lists just the
                    // additions.
                    if (dinerBill.getIsAddDishes()) {
                        List<DinerBillDishe> unXiadanList = new ArrayList<>();
                        List<DinerBillDishe> dinerBillDishes = dinerBillDisheService.findByBillIdAndDishSetDivIn(dinerBill.getBillId(), new String[]{DishAndSetDivEnum.DISH.getCode(), DishAndSetDivEnum.SET.getCode()});
                        if (dinerBillDishes == null || dinerBillDishes.isEmpty()) {
                            dinerBillDishes = new ArrayList<>();
                        }
                        for (DinerBillDishe e : dinerBillDishes) {
                            if (e.getDishesStatus().equals(DishesStatusEnum.UNXIADAN.getCode())) {
                                e.setDishesStatus(DishesStatusEnum.UNSERVE.getCode());
                                e.setFixedTime(DateProvider.DEFAULT.getDate());
                                dinerBillDisheService.save(e);
                                unXiadanList.add(e);
                            }
                            // Set dishes get their child rows attached, so a printed set can list
                            // its components. This happens whether or not the set was newly moved.
                            if (StringUtils.equals(e.getDishSetDiv(), DishAndSetDivEnum.SET.getCode())) {
                                List<DinerBillDishe> dishesSetDishesList = dinerBillDisheService.findByParentBdId(e.getBdId());
                                e.setDishesSetDishesList(dishesSetDishesList);
                            }
                        }
                        // The bill's dish list is replaced with only the newly moved dishes before
                        // printing, and the true flag passed to printXiadan marks the print as an
                        // add-dishes ticket.
                        dinerBill.setDinerBillDishes(unXiadanList);
                        printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, true, dinerBill.getBillEmployeeName());
                    } else {
                        // A first receive prints the bill as the service returned it, with the
                        // flag false.
                        printerService.printXiadan(dinerBill.getBranchRestId(), areaId, tabName, dinerBill, false, dinerBill.getBillEmployeeName());
                    }
                    printerService.printLable(dinerBill.getBranchRestId(), areaId, dinerBill);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Relation rows for the obId are marked RECEIVING and linked to the new bill
                    // id and branch. A failure here is caught separately from printing failures.
                    List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
                    if (ls != null && ls.size() > 0) {
                        for (BranchTableOnlineBillRelation e : ls) {
                            e.setOnlineBillStatus(OnlineBillStatusEnum.RECEIVING.getCode());
                            e.setBillId(dinerBill.getBillId());
                            e.setBranchRestId(dinerBill.getBranchRestId());
                            branchTableOnlineBillRelationService.save(e);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(OnlineBillTypeEnum.WX_ZI_TI.getCode().equals(onlineBillPO.getOnlineBillType())) {
                try {
                    printerService.printXiadan(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), "", dinerBill, false, dinerBill.getBillEmployeeName());
                    printerService.printLable(dinerBill.getBranchRestId(), AreaTypeEnum.KUAICAN.getCode(), dinerBill);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (PrinterException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (PrinterConnectException e) {
                    e.printStackTrace();
                }
            }
        }

        // The response mirrors the receive service's ResultVo, including its failure status and
        // message when the receive was not successful.
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        result.setData(resultVo.getData());
        return result;
    }

    /**
     * The accepted statuses here are WAITING, CLIENT_ACCEPT and OPENTABLE; unlike receive, PAID is
     * refused. On refusal the relation rows get only the bill's status, not the branch id. The
     * loaded employee is not used afterward.
     */
    public static ServiceResultDone saveOnlineBill(Envelope envelope) {
        String empId = envelope.getLoginEmpId();
        employeeService.loadOne(empId);
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = (String)reveiveData.get("obId");
        OnlineBillPO onlineBillPO = dinerBillService.findOnlineBillByObId(obId);
        ResultVo resultVo = new ResultVo();
        if(!OnlineBillStatusEnum.WAITING.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.CLIENT_ACCEPT.getCode().equals(onlineBillPO.getOnlineBillStatus())
                && !OnlineBillStatusEnum.OPENTABLE.getCode().equals(onlineBillPO.getOnlineBillStatus())) {
            List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
            if(ls!=null && ls.size()>0) {
                for (BranchTableOnlineBillRelation e : ls) {
                    e.setOnlineBillStatus(onlineBillPO.getOnlineBillStatus());
                    branchTableOnlineBillRelationService.save(e);
                }
            }
            resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
            resultVo.setMessage("此自助单状态为 " + OnlineBillStatusEnum.getTDesc(onlineBillPO.getOnlineBillStatus()) + ",因此无法接单！");
        } else {
            String dishDetails = reveiveData.get("details")!=null?reveiveData.get("details").toString():null;
            // Only on an accepted status is details read and passed with the bill to the save
            // service.
            resultVo = dinerBillService.saveOnlineBill(onlineBillPO, dishDetails);
        }

        // Only status and message are returned; the service's data is not copied into the
        // response.
        ServiceResultDone result = new ServiceResultDone();
        result.setStatusCode(resultVo.getStatusCode());
        result.setMessage(resultVo.getMessage());
        return result;
    }

    /**
     * obId and reaId are both required, because toString is called on each outside the try block.
     * When the reject succeeds, every relation row for the obId is set to RECEIVING, and this
     * method sets no status code of its own on that path.
     */
    public static ServiceResultDone reject(Envelope envelope) {
        Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
        String obId = reveiveData.get("obId").toString();
        String reaId = reveiveData.get("reaId").toString();
        ServiceResultDone result = new ServiceResultDone();
        try {
            ResultVo resultVo = dinerBillService.reject(obId, reaId);
            if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
                List<BranchTableOnlineBillRelation> ls = branchTableOnlineBillRelationService.findByObId(obId);
                if (ls != null && ls.size() > 0) {
                    for (BranchTableOnlineBillRelation e : ls) {
                        e.setOnlineBillStatus(OnlineBillStatusEnum.RECEIVING.getCode());
                        branchTableOnlineBillRelationService.save(e);
                    }
                }
            } else {
                // When the service does not report SUCCESS, its message is kept but the status
                // becomes CHECK_ERROR.
                result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
                result.setMessage(resultVo.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a relation save failure after a successful reject, is
            // reported as ERROR with a fixed cloud-connection message.
            result.setStatusCode(StatusCodeEnum.ERROR.getCode());
            result.setMessage("云端连接失败 拒单失败！");
        }
        return result;
    }

}
