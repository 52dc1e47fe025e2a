/*
 * Sends employee, shift handover, cashier-desk setting, permission and message requests by
 * delegating each call to the TransportClient singleton. Each call passes the employee_sign code,
 * an operation name, a new random UUID string, a payload and the caller's callback. Calls without
 * input pass null, a few pass a lone id or permission string, and the rest copy their arguments
 * into a fresh HashMap keyed by the parameter names. saveCashierDeskSettingOp is the only method
 * that reads an entity, pulling its fields into the map one by one. No state is kept between
 * calls, so they can be issued in any order.
 */
package com.velvoza.netty.service;

import com.zalroren.entity.CashierDeskSetting;
import com.velvoza.netty.client.TransportClient;
import com.velvoza.netty.service.common.SendMessageCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EmployeeRemoteService extends BaseRemoteService{
	/**
	 * All requests in this class carry this code, whatever the operation name.
	 */
	private static final int sign =  employee_sign;
	
	/**
	 * 查询在职员工数据
	 * @param sendMessageCallBack
	 */
	public static void findByOnJob(SendMessageCallBack sendMessageCallBack) {
		// No filter is sent; the payload is null and the operation name alone selects the query.
		TransportClient.getInstance().responseRecord(sign, "findByOnJob", UUID.randomUUID().toString(),null,sendMessageCallBack);
    }
	
	/**
	 * 查询配送员数据
	 * @param sendMessageCallBack
	 */
	public static void getSendmans(SendMessageCallBack sendMessageCallBack) {
		// Same shape as findByOnJob; only the operation name changes.
		TransportClient.getInstance().responseRecord(sign, "getSendmans", UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * 查询员工详细信息
	 * @param empId
	 * @param sendMessageCallBack
	 */
	public static void findOne(String empId,SendMessageCallBack sendMessageCallBack) {
		// The employee id is wrapped under the key empId rather than sent bare, unlike
		// findEmployeShiftById, which sends its id directly.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("empId",empId);
		TransportClient.getInstance().responseRecord(sign, "findOne", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 查询员工信息
	 * @param restId 餐厅id
	 * @param roleType 角色类型
	 * @param pageNumber 页码
	 * @param pagzSize 分页大小
	 * @param sendMessageCallBack
	 */
	public static void findEmployees(String restId, String roleType, int pageNumber, int pagzSize,SendMessageCallBack sendMessageCallBack) {
		// pageNumber and pagzSize are primitive ints, so they are boxed into Integer values in the
		// map and can never be null, while restId and roleType may be null entries.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("restId",restId);
		map.put("roleType",roleType);
		map.put("pageNumber",pageNumber);
		map.put("pagzSize",pagzSize);
		TransportClient.getInstance().responseRecord(sign, "findEmployees", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 获取收银台设置
	 * @param sendMessageCallBack
	 */
	public static void findCashierDeskSettingByEmpId(SendMessageCallBack sendMessageCallBack) {
		// The payload is null, so no employee id is supplied from this side.
		TransportClient.getInstance().responseRecord(sign, "findCashierDeskSettingByEmpId", UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * 交接班记录数据
	 * @param startDay 开始时间
	 * @param endDay 结束时间
	 * @param keywords 关键字
	 * @param pageNumber 页码
	 * @param pagzSize 分页大小
	 * @param sendMessageCallBack
	 */
	public static void findEmployeShifts(String startDay, String endDay, String keywords, int pageNumber, int pagzSize,SendMessageCallBack sendMessageCallBack) {
		// The dates and keywords are passed through as unparsed strings. Only the two paging
		// values are boxed integers, so page 1 of size 20 becomes Integer 1 and Integer 20.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("startDay",startDay);
		params.put("endDay", endDay);
		params.put("keywords", keywords);
		params.put("pageNumber", pageNumber);
		params.put("pagzSize", pagzSize);
		TransportClient.getInstance().responseRecord(sign, "findEmployeShifts", UUID.randomUUID().toString(),params,sendMessageCallBack);
	}
	
	/**
	 * 查询交接班详情
	 * @param id
	 * @param sendMessageCallBack
	 */
	public static void findEmployeShiftById(String id,SendMessageCallBack sendMessageCallBack) {
		// The shift id is the entire payload, sent as a bare string.
		TransportClient.getInstance().responseRecord(sign, "findEmployeShiftById", UUID.randomUUID().toString(),id,sendMessageCallBack);
	}
	
	/**
	 * 功能模块显示配置
	 * @param isShowModuleDesk 桌台是否显示
	 * @param isShowModuleFastfood 快餐是否显示
	 * @param isShowModuleBill 账单是否显示
	 * @param isShowModuleMember 会员是否显示
	 * @param isShowModuleGuqing 估清是否显示
	 * @param isShowModuleWaimai 外卖是否显示
	 * @param isShowModuleCloudbill 云账单是否显示
	 * @param isShowModuleXiaoxi 消息是否显示
	 * @param isShowModuleYuding 预定是否显示
     * @param isShowCallnoScreen 排号屏
	 * @param sendMessageCallBack
	 */
	public static void saveCashierDeskSettingFunction(String isShowModuleDesk, String isShowModuleFastfood,String isShowModuleBill,String isShowModuleMember,String isShowModuleGuqing,String isShowModuleWaimai,String isShowModuleCloudbill,String isShowModuleXiaoxi, String isShowModuleYuding, String isShowCallnoScreen,SendMessageCallBack sendMessageCallBack) {
		// Each of the ten display flags is a string stored under a key equal to its parameter
		// name, so adding a module means adding both a parameter and a put.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("isShowModuleDesk",isShowModuleDesk);
		map.put("isShowModuleFastfood",isShowModuleFastfood);
		map.put("isShowModuleBill",isShowModuleBill);
		map.put("isShowModuleMember",isShowModuleMember);
		map.put("isShowModuleGuqing",isShowModuleGuqing);
		map.put("isShowModuleWaimai",isShowModuleWaimai);
		map.put("isShowModuleCloudbill",isShowModuleCloudbill);
		map.put("isShowModuleXiaoxi",isShowModuleXiaoxi);
		map.put("isShowModuleYuding",isShowModuleYuding);
		map.put("isShowCallnoScreen",isShowCallnoScreen);
		TransportClient.getInstance().responseRecord(sign, "saveCashierDeskSettingFunction", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 收银台操作配置
	 * @param cashierDeskSetting 收银台配置
	 * @param sendMessageCallBack
	 */
	public static void saveCashierDeskSettingOp(CashierDeskSetting cashierDeskSetting,SendMessageCallBack sendMessageCallBack) {
		// cashierDeskSetting must be non-null; otherwise the first getter call throws
		// NullPointerException before any request is sent.
		Map<String,Object> map = new HashMap<String,Object>();
		String isStartEnterOrder = cashierDeskSetting.getIsStartEnterOrder();
		String billPlaceEnterDeskOrPay = cashierDeskSetting.getBillPlaceEnterDeskOrPay();
		String isShowPlaceBillConfirmWindow = cashierDeskSetting.getIsShowPlaceBillConfirmWindow();//下单或签单后是否弹出确认业务对话框
		String isPayEnterDesk = cashierDeskSetting.getIsPayEnterDesk();
		String isAutoQingtai = cashierDeskSetting.getIsAutoQingtai();//自动清台
		String isFastfoodBillPrint = cashierDeskSetting.getIsFastfoodBillPrint();//快餐是否打印单据
		String printerId = cashierDeskSetting.getPrinterId();
		// Ten keys are sent: seven come from the locals above, and isDishboxAllFirst, audioSpeaker
		// and dishMakeTime are read from the entity inline. Either way, each key holds the
		// getter's value at the time of the call.
		map.put("isStartEnterOrder",isStartEnterOrder);
		map.put("billPlaceEnterDeskOrPay",billPlaceEnterDeskOrPay);
		map.put("isShowPlaceBillConfirmWindow",isShowPlaceBillConfirmWindow);
		map.put("isPayEnterDesk",isPayEnterDesk);
		map.put("isAutoQingtai",isAutoQingtai);
		map.put("isFastfoodBillPrint",isFastfoodBillPrint);
		map.put("isDishboxAllFirst",cashierDeskSetting.getIsDishboxAllFirst());
		map.put("printerId",printerId);
		map.put("audioSpeaker",cashierDeskSetting.getAudioSpeaker());
		map.put("dishMakeTime",cashierDeskSetting.getDishMakeTime());
		TransportClient.getInstance().responseRecord(sign, "saveCashierDeskSettingOp", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 获取交接班单项数据
	 * @param sendMessageCallBack
	 */
	public static void findShiftDanXiangByEmpId(SendMessageCallBack sendMessageCallBack) {
		// Takes no employee id; the payload is null, as with findCashierDeskSettingByEmpId.
		TransportClient.getInstance().responseRecord(sign, "findShiftDanXiangByEmpId", UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * 创建交接班记录
	 * @param currentCash 本班收款现金额
	 * @param currentHandonCash 本班接管现金
	 * @param currentHandoffCash 本班交接现金
	 * @param lastCurrentHandonCash 上班结存
	 * @param currentCashBalance 当前现金结存
	 * @param isPrint 是否打印
	 * @param printerId 打印机Id
	 * @param dayTargetCash 当日销售目标
	 * @param monthTargetCash 月目标金额
	 * @param monthCompleteCash 月完成金额
	 * @param wushiCash
	 * @param wanshiCash
	 * @param sendMessageCallBack
	 */
	public static void shiftCreate(String currentCash, String currentHandonCash, String currentHandoffCash, String lastCurrentHandonCash, String currentCashBalance,String isPrint,String printerId,String dayTargetCash, String monthTargetCash, String monthCompleteCash, String wushiCash, String wanshiCash,SendMessageCallBack sendMessageCallBack) {
		// All twelve amounts and flags stay strings, with no arithmetic here. currentCashBalance
		// is not derived from the other amounts but taken from the caller as given. The order of
		// the puts does not matter, since HashMap keeps no insertion order.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("currentCash",currentCash);
		map.put("currentHandonCash",currentHandonCash);
		map.put("currentHandoffCash",currentHandoffCash);
		map.put("lastCurrentHandonCash",lastCurrentHandonCash);
		map.put("currentCashBalance",currentCashBalance);
		map.put("dayTargetCash",dayTargetCash);
		map.put("monthTargetCash",monthTargetCash);
		map.put("monthCompleteCash",monthCompleteCash);
		map.put("wushiCash",wushiCash);
		map.put("wanshiCash",wanshiCash);
		map.put("isPrint",isPrint);
		map.put("printerId",printerId);
		TransportClient.getInstance().responseRecord(sign, "shiftCreate", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 打印交接班记录
	 * @param cesId 记录id
	 * @param sendMessageCallBack
	 */
	public static void printShiftAgain(String cesId,SendMessageCallBack sendMessageCallBack) {
		// cesId is wrapped in a one-entry map, whereas findEmployeShiftById sends its id bare.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("cesId",cesId);
		TransportClient.getInstance().responseRecord(sign, "printShiftAgain", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 获取角色权限信息
	 * @param sendMessageCallBack
	 */
	public static void findEmpRoleModules(SendMessageCallBack sendMessageCallBack) {
		// Parameterless like findMessageCount; the payload is null.
		TransportClient.getInstance().responseRecord(sign, "findEmpRoleModules", UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * 判断是否拥有某权限
	 * @param permission 权限
	 * @param sendMessageCallBack
	 */
	public static void isHasPermission(String permission,SendMessageCallBack sendMessageCallBack) {
		// A single permission is sent as a bare string, whereas isHasPermissions wraps its list in
		// a map under permissions.
		TransportClient.getInstance().responseRecord(sign, "isHasPermission", UUID.randomUUID().toString(),permission,sendMessageCallBack);
	}
	
	/**
	 * 判断是否拥有一些权限
	 * @param permissions 权限集合
	 * @param sendMessageCallBack
	 */
	public static void isHasPermissions(List<String> permissions,SendMessageCallBack sendMessageCallBack) {
		// The whole list is put into the map as a single value under permissions; an empty list is
		// still sent as an entry.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("permissions",permissions);
		TransportClient.getInstance().responseRecord(sign, "isHasPermissions", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 授权验证
	 * @param username 用户名
	 * @param password 密码
	 * @param permissions 权限集合
	 * @param sendMessageCallBack
	 */
	public static void permissionAuthentication(String username, String password, List<String> permissions,SendMessageCallBack sendMessageCallBack) {
		// username, password and the permission list go into one map, so all three are sent in the
		// same request under their parameter names.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("username",username);
		map.put("password",password);
		map.put("permissions",permissions);
		TransportClient.getInstance().responseRecord(sign, "permissionAuthentication", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	
	/**
	 * 查询消息个数
	 * @param sendMessageCallBack
	 */
	public static void findMessageCount(SendMessageCallBack sendMessageCallBack) {
		TransportClient.getInstance().responseRecord(sign, "findMessageCount", UUID.randomUUID().toString(),null,sendMessageCallBack);
	}
	
	/**
	 * 查询消息
	 * @param day 日期
	 * @param messageType 消息类型
	 * @param sendMessageCallBack
	 */
	public static void findMessages(String day, String messageType,SendMessageCallBack sendMessageCallBack) {
		// day and messageType are passed as strings; either may be null, which HashMap stores as a
		// null entry.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("day",day);
		map.put("messageType",messageType);
		TransportClient.getInstance().responseRecord(sign, "findMessages", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
	
	/**
	 * 已读
	 * @param mId 消息id
	 * @param sendMessageCallBack
	 */
	public static void readMessage(String mId,SendMessageCallBack sendMessageCallBack) {
		// Marks one message by id, wrapped under mId in a fresh map.
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("mId",mId);
		TransportClient.getInstance().responseRecord(sign, "readMessage", UUID.randomUUID().toString(),map,sendMessageCallBack);
	}
}
