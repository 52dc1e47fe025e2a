/*
 * Serves the mobile front-desk HTTP endpoints under /canyin-frontdesk/mobile/table: listing tables
 * with their live order state, opening, updating, transferring, merging and clearing tables,
 * calling a waiter, and returning payment types, employees, permissions and restaurant info.
 * Service beans are looked up by name when the controller is constructed and shared by every
 * handler. A table's live state is read from its first ORDER-type TableBillRelation. Transfers and
 * merges go to dinerBillService first, then print a slip from the returned print data. Waiter
 * calls push an Envelope to front-desk terminals through TransportServer, and most handlers wrap
 * status code, message and payload in a MobileRspResult.
 */
package com.velvoza.server.netty.restful;

import com.zalroren.entity.BranchPaymentType;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillPayment;
import com.zalroren.entity.Employee;
import com.zalroren.entity.Message;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.libUtil.common.BillStatusEnum;
import com.zalroren.libUtil.common.BillTypeEnum;
import com.zalroren.libUtil.common.DinnerStatusEnum;
import com.zalroren.libUtil.common.EatPlaceTypeEnum;
import com.zalroren.libUtil.common.EnableStatusEnum;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.PaymentTypeEnum;
import com.zalroren.libUtil.common.SelfServiceMarkEnum;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TerminalTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MobileRspResult;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.PermissionVo;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BaseService;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchTableAreaService;
import com.zalroren.service.BranchTableService;
import com.zalroren.service.BranchePaymentTypeService;
import com.zalroren.service.DinerBillPaymentService;
import com.zalroren.service.DinerBillSeqService;
import com.zalroren.service.DinerBillService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.MessageService;
import com.zalroren.service.PaymentTypeService;
import com.zalroren.service.PrinterService;
import com.zalroren.service.TableBillRelationService;
import com.zalroren.service.pojo.BingtaiResponsePO;
import com.zalroren.service.pojo.ZhuantaiResponsePO;
import com.pos.print.api.exception.PrinterConnectException;
import com.pos.print.api.exception.PrinterException;
import com.velvoza.server.netty.service.common.BroadcastConstants;
import com.velvoza.server.netty.transport.TransportServer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.Header;
import org.nesty.commons.annotations.RequestBody;
import org.nesty.commons.annotations.RequestMapping;
import org.nesty.commons.annotations.RequestParam;
import org.nesty.commons.constant.http.RequestMethod;

@Controller
@RequestMapping("/canyin-frontdesk/mobile/table")
public class TableController extends BaseManageController {

	/**
	 * Each service is fetched by bean name once per controller instance at construction; a bean of
	 * another type fails the cast there, before any request is served.
	 */
	PaymentTypeService paymentTypeService = (PaymentTypeService) BeanUtil.getBean("paymentTypeService");
	BranchePaymentTypeService branchePaymentTypeService = (BranchePaymentTypeService) BeanUtil.getBean("branchePaymentTypeService");
	
	BranchTableAreaService branchTableAreaService = (BranchTableAreaService) BeanUtil.getBean("branchTableAreaService");
	
	EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	
	BranchTableService branchTableService = (BranchTableService) BeanUtil.getBean("branchTableService");
	
	BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	
	TableBillRelationService tableBillRelationService = (TableBillRelationService) BeanUtil.getBean("tableBillRelationService");
	
	DinerBillService dinerBillService = (DinerBillService) BeanUtil.getBean("dinerBillService");
	
	DinerBillSeqService dinerBillSeqService = (DinerBillSeqService) BeanUtil.getBean("dinerBillSeqService");
	
	DinerBillPaymentService dinerBillPaymentService = (DinerBillPaymentService) BeanUtil.getBean("dinerBillPaymentService");
	
	
	BindService bindService = (BindService) BeanUtil.getBean("bindService");
	
	PrinterService printerService = (PrinterService) BeanUtil.getBean("printerService");
	
	MessageService messageService = (MessageService) BeanUtil.getBean("messageService");
	
	/**
	 * Returns tables filtered by area and dinner status, where the status compared is the live one
	 * taken from the table's current order relation.
	 */
	@RequestMapping(value = "/list")
	public MobileRspResult list(
			@RequestParam(value = "search_EQ_tableArea.areaId",required=false) String areaId,
			@RequestParam(value = "search_EQ_dinnerStatus",required=false) String dinnerStatus
			) {
		   List<BranchTable> tableList = new ArrayList<BranchTable>();
		   // Statuses must be recomputed before the filter loop, because the loop compares
		   // dinnerStatus against the value that calTableOrderStatus writes onto each table.
		   List<BranchTable> tmpList = branchTableService.findAll();
			BranchRest branchRest = branchRestService.getBranchRest();
		   calTableOrderStatus(tmpList,branchRest.getRestId(),dinnerStatus);
		   for(BranchTable e:tmpList){
			  // An empty or null filter parameter matches every table. With areaId empty and
			  // dinnerStatus set, only tables whose computed status equals that value are kept,
			  // from any area.
			  if((StringUtils.isEmpty(areaId)||areaId.equals(e.getAreaId()))&&
					  (StringUtils.isEmpty(areaId)||areaId.equals(e.getAreaId()))&&
					  (StringUtils.isEmpty(dinnerStatus)||dinnerStatus.equals(e.getDinnerStatus()))){
				  tableList.add(e);
			  }
		   }
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取餐台成功",tableList);
	}
	
	/**
	 * Alerts the front desk that a table wants service, and reports success once the envelope is
	 * handed to the transport.
	 */
	@RequestMapping(value = "/callwaiter")
	public MobileRspResult callwaiter(
			@RequestParam(value = "tabNO",required=false) String tabNO,
			@RequestParam(value = "type",required=false) String type,
			@RequestParam(value = "content",required=false) String contentFromPost
			) {
		
		  String content = "";

			// A request without a type is treated as the OTHER self-service mark, so the envelope
			// always carries some method code.
			if(StringUtils.isEmpty(type))
			{
				type = SelfServiceMarkEnum.OTHER.getCode();
			}
			if (StringUtils.isEmpty(contentFromPost)) {
				content = new StringBuilder(String.valueOf(tabNO)).append("号餐台客人呼叫服务 ").toString();
			} else {
				content = contentFromPost;
			}
			
			// The envelope's method carries the service type and its content carries the table
			// number, so the receiving terminal gets the table and the kind of call, not the
			// composed text.
			Envelope envelopeResult = new Envelope();
			envelopeResult.setSign(BroadcastConstants.terminal_message_broad_sign);
			envelopeResult.setMethod(type);
			envelopeResult.setContent(tabNO);
			/**
			 * 这里发送的是收银端
			 */
			TransportServer.getInstance().sendMessageToType(TerminalTypeEnum.FRONTDESK.getCode(),envelopeResult);
	       
			
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
					" 呼叫服务员成功", "");
		
	}
	
	/**
	 * Builds the pay-order QR link from the service base address, this branch's id, the table
	 * number and the current millisecond time. The time makes each generated link differ from the
	 * last.
	 */
	@RequestMapping(value = "/getPayQRCodeByTabNo")
	public MobileRspResult getPayQRCodeByTabNo(@RequestParam(value = "tabNO",required=false) String tabNO){
		long time = DateProvider.DEFAULT.getDate().getTime();
		String qrCode = BaseService.wxServiceIp+"/posToPayOrder?branchRestId="+getBranchRest().getBranchRestId()+"&tableNo="+tabNO+"&time="+time;
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
				"获取餐台结账二维码成功", qrCode);
	}
	
	/**
	 * Same shape as the pay-order QR link, but it points at the eat-order path so the guest can
	 * order dishes from the table.
	 */
	@RequestMapping(value = "/getOrderDishQRCodeByTabNo")
	public MobileRspResult getOrderDishQRCodeByTabNo(@RequestParam(value = "tabNO",required=false) String tabNO){
		long time = DateProvider.DEFAULT.getDate().getTime();
		String qrCode = BaseService.wxServiceIp+"/posToEatOrder?branchRestId="+getBranchRest().getBranchRestId()+"&tableNo="+tabNO+"&time="+time;
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
				"获取餐台点餐二维码成功", qrCode);
	}
	

	/**
	 * Unlike callwaiter, this variant stores the call as a Message before notifying the front
	 * desk, and records the cookie user as creator and updater.
	 */
	@RequestMapping(value = "/open/callwaiterByMenu",  method = RequestMethod.POST)
	public MobileRspResult callwaiterByMenu(
			@RequestParam(value = "tabNO",required=false) String tabNO,
			@RequestParam(value = "type",required=false) String type,
			@RequestParam(value = "content",required=false) String contentFromPost,
			@Header(value = "Cookie", required = false) String Cookie
			) {
		 System.out.println(tabNO+"_type:"+type+"_content:"+contentFromPost);
	
		// The message day is the date from the same DateProvider clock that stamps the create and
		// update times, so all three agree.
		String messageDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		
		  String content = "";

			if(StringUtils.isEmpty(type))
			{
				type = SelfServiceMarkEnum.OTHER.getCode();
			}
			if (StringUtils.isEmpty(contentFromPost)) {
				// The default text appends the description of the type code. A missing type has
				// already been set to OTHER above, so a description lookup is always made with
				// some code.
				content = new StringBuilder(String.valueOf(tabNO)).append(" 号餐台客人 呼叫 ").append(SelfServiceMarkEnum.getDesc(type)).toString();
			} else {
				content = contentFromPost;
			}
			// The message is saved unread and not deleted under the current user's restaurant.
			// Saving happens before the broadcast, so the record exists by the time the front desk
			// is notified.
			Message message = new Message();
			message.setContent(content);
			message.setIsRead(TrueFalseEnum.FALSE.getCode());// 是否已读
			message.setMessageDay(messageDay);
			message.setMessageType(MessageTypeEnum.MIXI.getCode());// 消息类型
			message.setRestId(getCurrentUserRestId());
			message.setUpdateBy(getCurrentUserIdByCookie(Cookie));
			message.setCreateBy(getCurrentUserIdByCookie(Cookie));
			message.setCreateTime(DateProvider.DEFAULT.getDate());
			message.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
			message.setUpdateTime(DateProvider.DEFAULT.getDate());
			messageService.save(message);
			
			Envelope envelopeResult = new Envelope();
			envelopeResult.setSign(BroadcastConstants.terminal_message_broad_sign);
			envelopeResult.setMethod(type);
			envelopeResult.setContent(tabNO);
			/**
			 * 这里发送的是收银端
			 */
			TransportServer.getInstance().sendMessageToType(TerminalTypeEnum.FRONTDESK.getCode(),envelopeResult);
			
			
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
					" 呼叫服务员成功", "");
		
	}
	
	
	
	@RequestMapping( value = "/getAllTableAreas")
	public MobileRspResult getAllTableAreas() {
       // A null or empty area list yields LOGIC_ERROR with a null payload rather than a success
       // with an empty list.
       List<BranchTableArea> tableAreas = branchTableAreaService.findAll();
		if(tableAreas != null && tableAreas.size() > 0){
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
					"获取餐台区域成功", tableAreas);
		}
		return new MobileRspResult(StatusCodeEnum.LOGIC_ERROR.getCode(),
				"没有餐台区域", null);
	
    }

	 /**
	  * Returns the payment types enabled for this restaurant in the branch's display order, plus
	  * the member-card type when the branch list lacks it.
	  */
	 @RequestMapping( value = "/getAllPaymentTypes")
	 public MobileRspResult getAllPaymentTypes() {
		List<PaymentType> list = paymentTypeService.findAll();
	    List<PaymentType> types  =  new ArrayList<PaymentType>();
		List<BranchPaymentType> btypes = branchePaymentTypeService.findByRestIdOrderByShowSeqAsc(this.getCurrentUserRestId());
		// The map keys every global payment type by cptId, so branch entries, which hold only
		// cptId, can be resolved. memberCard keeps the last member-card type seen in the global
		// list.
		Map<String,PaymentType> paymentTypeMap = new LinkedHashMap<String, PaymentType>();
		PaymentType memberCard = null;
		for(PaymentType e:list)
		{
			paymentTypeMap.put(e.getCptId(), e);
			if(e.getPaymentType().equals(PaymentTypeEnum.MEMBER_CARD.getCode()))
			{
				memberCard = e;
			}
			if(e.getPaymentType().equals(PaymentTypeEnum.MEITUAN_WM.getCode())
					||e.getPaymentType().equals(PaymentTypeEnum.MEITUAN_WM_FENCHENG.getCode())
					||e.getPaymentType().equals(PaymentTypeEnum.ELEME_WM.getCode())
					||e.getPaymentType().equals(PaymentTypeEnum.ELEME_WM_FENCHENG.getCode())
					||e.getPaymentType().equals(PaymentTypeEnum.BAIDU_WM.getCode())
					||e.getPaymentType().equals(PaymentTypeEnum.BAIDU_WM_FENCHENG.getCode())){
				//外卖的先不要
			}
		}
		boolean isHasMemberCard = false;
		// Branch entries come sorted by showSeq ascending, and only types whose global enable
		// status is NORMAL are added, so the response order is the branch's display order.
		for(BranchPaymentType e: btypes)
		{
			PaymentType paymentType = paymentTypeMap.get(e.getCptId());
			if(paymentType.getEnableStatus().equals(EnableStatusEnum.NORMAL.getCode())){
			types.add(paymentType);
			if(paymentType.getPaymentType().equals(PaymentTypeEnum.MEMBER_CARD.getCode()))
			   {
				 isHasMemberCard = true;
			   }
			}
		}
		// When no enabled branch entry is a member card, the global member-card type is appended
		// at the end. For example, branch types cash and WeChat give cash, WeChat, member card.
		if(!isHasMemberCard)
		{
			types.add(memberCard);
		}
		if(types != null && types.size() > 0){
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
					"获取支付方式成功", types);
		}
		return new MobileRspResult(StatusCodeEnum.LOGIC_ERROR.getCode(),
				"没有支付方式", null);
    }
	 
	 @RequestMapping( value = "/getCurrentUser")
   	 public MobileRspResult getCurrentUser(
   			 @RequestParam(value = "loginUsername", required = true) String loginUsername
	 ) {
		// Looks up the employee by login name and returns success even when no employee matches,
		// with a null payload in that case.
		Employee page = employeeService.findByLoginUsername(loginUsername);
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取当前用户成功",page);
   	 }
	 
	 
	 /**
	  * 开台
	  * 
	  * @param softType
	  * @param dinerBill_
	  */
	 @RequestMapping(value = "/openTable",  method = RequestMethod.POST)
	 public MobileRspResult openTable(
			 @RequestParam(value = "softType", required = false) String softType,
			 @RequestBody DinerBill dinerBill_,
			 @Header(value = "Cookie", required = false) String Cookie){
		 
		 // An absent softType falls back to a fixed code before the license check, so
		 // SoftTypeEnum.getByCode is never given an empty value.
		 if(StringUtils.isEmpty(softType))
		 {
			 softType = "5";
		 }
		 
		 System.out.println(softType);
		 
		 // Only statuses other than SUCCESS and LOGIC_ERROR reject the request, so a LOGIC_ERROR
		 // from the license check still lets the table open.
		 ResultVo resultVo =  bindService.isSoftCanUse(SoftTypeEnum.getByCode(softType));
		 if(!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())&&!StatusCodeEnum.LOGIC_ERROR.getCode().equals(resultVo.getStatusCode()))
		 {
			 return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), resultVo.getMessage(),dinerBill_.getBillId());
		 }
		 
		 // Any existing ORDER relation for the table means it is occupied. The request is refused
		 // before any bill is created, with the client's billId echoed back.
		 List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(dinerBill_.getTabId(), TabBillTypeEnum.ORDER.getCode());
		    if(relations != null && relations.size() > 0){
		    	return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), "已经被使用了。不能开台",dinerBill_.getBillId());
		    }
		 Envelope envelope = new Envelope();
			// The opening request is packed as the same JSON envelope shape kaitaiSave consumes: a
			// normal dine-in bill, with the cookie user as both waiter and login employee.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("billType", BillTypeEnum.NORMAL_BILL.getCode());
			params.put("tabNo", dinerBill_.getTabNo());
			params.put("peopleNum", dinerBill_.getPeopleNum());
			params.put("waiterId", this.getCurrentUserIdByCookie(Cookie));
			params.put("loginEmpId", this.getCurrentUserIdByCookie(Cookie));
			envelope.setLoginEmpId(this.getCurrentUserIdByCookie(Cookie));
			params.put("salesManId", dinerBill_.getSalesmanId());
			params.put("notes", dinerBill_.getNotes());
			params.put("eatPlaceType", EatPlaceTypeEnum.TANGSHI.getCode());
			
			String content = JsonMapper.nonEmptyMapper().toJson(params);
			envelope.setContent(content);
			BranchRest  branchRest = branchRestService.getBranchRest();
			envelope.setBranchRestId(branchRest.getBranchRestId());
			envelope.setRestId(branchRest.getRestId());
		    // kaitaiSave returns the new TableBillRelation as its data. On success, that
		    // relation's billId is what the client receives as the opened bill.
		    ServiceResultDone result = 	dinerBillService.kaitaiSave(envelope);
		    TableBillRelation tableBillRelation = (TableBillRelation) result.getData();
		    
		    if(!result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode()))
		    {
		    	return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), result.getMessage(),dinerBill_.getBillId());
		    }
		    else
		    {
		    	return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "成功",tableBillRelation.getBillId());
		    }
		  
	 }
	 

	 /**
	  * 顾客开台后    修改用餐人数    或者   更换餐台
	  * @param dinerBill_
	  */
	 @RequestMapping(value = "/openTableUpdate",  method = RequestMethod.POST)
	 public MobileRspResult openTableUpdate(@RequestBody DinerBill dinerBill_,
			 @Header(value = "Cookie", required = false) String Cookie
			 ){
	 // Changes the guest count and salesman on an open bill and, when the posted table number
	 // names another table, moves the bill there. Any exception becomes an ERROR response.
	 try{
		DinerBill dinerBill = null;
		if(dinerBill_!= null)
		{
			dinerBill = dinerBillService.findOne(dinerBill_.getBillId());
		}
		String newTabNo = dinerBill_.getTabNo();
		// Changes apply only when the old table still has an ORDER relation. Otherwise nothing is
		// saved, yet the handler still reports success.
		List<TableBillRelation> tableBillRelations = tableBillRelationService.findByTabIdAndTabBillType(dinerBill_.getOldTabId(), TabBillTypeEnum.ORDER.getCode());
        if(tableBillRelations != null && tableBillRelations.size() > 0){
        	TableBillRelation tableBillRelation = tableBillRelations.get(0);
        	// The guest count is written to both the relation and the bill so the table list and
        	// the bill agree. These saves are kept even if the later transfer fails.
        	tableBillRelation.setPeopleNum(dinerBill_.getPeopleNum());
        	tableBillRelationService.save(tableBillRelation);
        	dinerBill.setSalesmanId(dinerBill_.getSalesmanId());
        	dinerBill.setSalesmanName(dinerBill_.getSalesmanName());
    		dinerBill.setPeopleNum(dinerBill_.getPeopleNum());
    		dinerBillService.save(dinerBill);
    		BranchTable newBranchTable=  branchTableService.findOneByTabNo(newTabNo);
    		// Matching table ids mean the request only updated counts or salesman, so no transfer
    		// is attempted.
    		if(!newBranchTable.getTabId().equals(dinerBill.getTabId()))
    		{
    			ServiceResultDone result = dinerBillService.saveZhuantai(dinerBill.getRestId(),dinerBill_.getBillId(),newBranchTable.getTabId(),this.getCurrentUserIdByCookie(Cookie));
    			if(!result.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode()))
    			{
    				 return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), result.getMessage(), dinerBill_.getBillId());
    			}
    		}
        }
	 }
	 catch(Exception e) {
		 e.printStackTrace();
		 return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "开台修改异常", dinerBill_.getBillId());
	 }
	 return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "开台修改成功", dinerBill_.getBillId());
	 }
	 

	 
	 /**
	    * 根据  餐台中的餐台状态  来计算  当前所属于的餐台是否有有效订单
	    * @param tables
	    */
	   private void calTableOrderStatus(List<BranchTable> tables,String restId,String dinnerStatus) {
		   // Issues one relation query per table. Tables without an ORDER relation keep the status
		   // and counts already stored on the entity.
		   for(BranchTable table:tables)
		   {
			  List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(table.getTabId(), TabBillTypeEnum.ORDER.getCode()); 
			  if(relations != null && relations.size() > 0){
				  TableBillRelation tableBillRelation = relations.get(0);
				 
				  table.setDinnerStatus(tableBillRelation.getDinnerStatus());
				  table.setCurrentTableBillRelation(tableBillRelation);
				  table.setLastedTableNormalBillRelation(tableBillRelation);
				  table.setBillId(tableBillRelation.getBillId());
				  // The order status is stored as the human-readable description of the bill
				  // status code, and a null people count is shown as 0.
				  table.setOrderStatus(BillStatusEnum.getDesc(tableBillRelation.getBillStatus()));
				  table.setPeopleCount((tableBillRelation.getPeopleNum() == null )?0:tableBillRelation.getPeopleNum());
			  }
		   }
		
	   }
	   
	   
	   /**
	    * 清台
	    * @param id
	    */
	   @RequestMapping(value = "/cleanTable",  method = RequestMethod.POST)
		 public MobileRspResult cleanTable(@RequestParam(value = "id", required = false) String id){
		  
		   try{
			 
			   // A non-success result from the service becomes CHECK_ERROR carrying the service's
			   // message. Thrown exceptions become a generic ERROR.
			   ServiceResultDone result = dinerBillService.saveQingtaiDinerBill(id);
			   if (!StatusCodeEnum.SUCCESS.getCode().equals(result.getStatusCode())) {
				   return new MobileRspResult(StatusCodeEnum.CHECK_ERROR.getCode(), result.getMessage(), "");
			   }
		   }
		   catch(Exception e)
		   {
			   e.printStackTrace();
			   return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "清台异常", "");
		   }
		   return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "清台成功", "");
		   
		  				 
	   }
	   
	   
	   @RequestMapping( value = "/getSalesMan" )
	   public MobileRspResult getSalesMan() {
		   // An empty or null employee list still returns SUCCESS, with the same message and a
		   // null payload.
		   List<Employee> employees = employeeService.findAll();
		   if(employees != null &&  employees.size() > 0)
		   {
			   return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取营销员成功",employees);
		   }
		   return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取营销员成功",null);
	   }
		
	   
		/**
		 * 转台
		 * @param dinerBill_
		 * @param cookie
		 */
		@RequestMapping(value = "/transmitTable",  method = RequestMethod.POST)
		 public MobileRspResult transmitTable(
				 @RequestBody DinerBill dinerBill_,
			 @Header(value = "Cookie", required = false) String cookie){

			 DinerBill dinerBill = null;
				if(dinerBill_!= null)
				{
					dinerBill = dinerBillService.findOne(dinerBill_.getBillId());
				}
			 BranchTable branchTable = branchTableService.findOneByTabNo(dinerBill_.getTabNo());
			 // A missing bill or an unknown target table number stops the transfer before the
			 // service is called.
			 if (dinerBill == null || branchTable == null) {
				 return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "转台异常", dinerBill_.getBillId());
			 }
			 // The transfer is saved by the service first. Printing happens only after success,
			 // and printer failures are logged and swallowed, so a saved transfer always reports
			 // success.
			 ServiceResultDone result = dinerBillService.saveZhuantai(dinerBill.getRestId(),dinerBill_.getBillId(),branchTable.getTabId(),this.getCurrentUserIdByCookie(cookie));
	    if(StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
	    	ZhuantaiResponsePO zhuantaiResponsePO = (ZhuantaiResponsePO)result.getPrintData();
			   //重新驱动打印
				Integer branchRestId = dinerBill.getBranchRestId();
				String billNo = zhuantaiResponsePO.getBillNo();
				String oriTabelName = zhuantaiResponsePO.getOriTabelName();
				String nowTableName = zhuantaiResponsePO.getNowTableName();
				String waiterName = zhuantaiResponsePO.getWaiterName();
			 try {
				 printerService.printZhuantaiDinerBill(branchRestId, billNo, oriTabelName, nowTableName, waiterName);
			} catch (PrinterException e) {
				e.printStackTrace();
			} catch (PrinterConnectException e) {
				e.printStackTrace();
			}
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "转台成功", dinerBill_.getBillId());
	    }
			// A failed transfer returns a generic message; the service's own message is not passed
			// to the client.
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "转台异常", dinerBill_.getBillId());

		}
		
		/**
		 * 并台
		 * @param dinerBill_
		 * @param cookie
		 */
		@RequestMapping(value = "/combineTable",  method = RequestMethod.POST)
		 public MobileRspResult combineTable(
				 @RequestBody DinerBill dinerBill_,
			 @Header(value = "Cookie", required = false) String cookie){
		 try{
			 DinerBill dinerBill = null;
				if(dinerBill_!= null)
				{
					dinerBill = dinerBillService.findOne(dinerBill_.getBillId());
				}
			 BranchTable branchTable = branchTableService.findOneByTabNo(dinerBill_.getTabNo());
			 // The merge is saved before printing. Only PrinterException is caught around the
			 // print call, so any other exception there reaches the outer catch and returns ERROR
			 // although the merge is already stored.
			 ServiceResultDone result = dinerBillService.saveBingtai(dinerBill.getRestId(),dinerBill_.getBillId(),branchTable.getTabId(),this.getCurrentUserIdByCookie(cookie));
			 if(StringUtils.equals(result.getStatusCode(), StatusCodeEnum.SUCCESS.getCode())) {
				 BingtaiResponsePO bingtaiResponsePO = (BingtaiResponsePO)result.getPrintData();
				   //重新驱动打印
				    Integer branchRestId = dinerBill.getBranchRestId();
				    String oldBillNo = bingtaiResponsePO.getOldBillNo();
					String oldTabName = bingtaiResponsePO.getOldTabName();
					String newBillNo = bingtaiResponsePO.getNewBillNo();
					String newTabName = bingtaiResponsePO.getNewTabName();
					String waiterName = bingtaiResponsePO.getWaiterName();
					try {
						printerService.printBingtai(branchRestId, oldBillNo, oldTabName, newBillNo, newTabName, waiterName);
					} catch (PrinterException e) {
						e.printStackTrace();
					}
				   return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "并台成功", dinerBill_.getBillId());
			 }
		 }
		 catch(Exception e)
		 {
			 e.printStackTrace();
			 return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "并台异常", dinerBill_.getBillId()); 
		 }
		 return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "并台异常", dinerBill_.getBillId()); 
		
		}
		
		/**
		 * 当前用户是否有该权限
		 * @param expression
		 * @param cookie
		 */
		
		@RequestMapping(value = "/hasPermission")
		public MobileRspResult hasPermission(
				@RequestParam(value = "expression",required=false) String expression,
				@Header(value = "Cookie", required = false) String cookie)
		{
			// The expression is wrapped as perms[expression] before the check. The call always
			// returns SUCCESS, with the TRUE or FALSE code as the payload carrying the answer.
			PermissionVo permissionVo = employeeService.isHasPermission(this.getCurrentUserIdByCookie(cookie), new StringBuilder("perms[").append(expression).append("]").toString());
			if(!permissionVo.isHas())
			{
				return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取当前用户权限成功",TrueFalseEnum.FALSE.getCode());
			}
			else
			{
				return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取当前用户权限成功",TrueFalseEnum.TRUE.getCode());
			}
		}
		
		/**
		 * 获取餐厅信息
		 */
		@RequestMapping(value = "/getRstInfo")
		public MobileRspResult getRstInfo(){
			// Apart from names and ids taken from the branch, the fields are fixed values: notes
			// and consPerPerson are constants, restPicUrls is null, and adPicUrl is derived from
			// branchRestId.
			Map<String,Object> resultObj = new HashMap<String,Object>();
			BranchRest rest = branchRestService.getBranchRest();
			resultObj.put("restName", rest.getRestName());
			resultObj.put("restId", rest.getRestId());
			resultObj.put("branchRestId", rest.getBranchRestId());
			resultObj.put("restPicUrls", null);
			resultObj.put("notes", "餐厅简介");
			resultObj.put("consPerPerson", "1");
			resultObj.put("adPicUrl", "https://cdn.vendor.example/pay/"+rest.getBranchRestId()+"_pay.png");
			resultObj.put("adPicActionUrl", rest.getAdPicActionUrl());
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),
					"获取餐厅信息成功", resultObj);
		}

		@RequestMapping(value = "/getBranchRestInfo")
		public Map<String,Object> getBranchRestInfo(){
			// Returns a bare map rather than a MobileRspResult, with the ad picture URL read from
			// the branch entity instead of built.
			Map<String,Object> resultObj = new HashMap<String,Object>();
			BranchRest rest = branchRestService.getBranchRest();
			resultObj.put("restName", rest.getRestName());
			resultObj.put("restId", rest.getRestId());
			resultObj.put("branchRestId", rest.getBranchRestId());
			resultObj.put("adPicUrl", rest.getAdPicUrl());
			resultObj.put("adPicActionUrl", rest.getAdPicActionUrl());
			return resultObj;
		}
		
		
		/**
		 * 获取餐厅新闻
		 */
		@RequestMapping(value = "/getRestNews")
		public List<Object> getRestNews(@RequestParam(value = "page",required=false) int pageNumber){
			
			// Always returns exactly one item with empty title, content and author, stamped with
			// the current system time formatted to the second.
			List<Object> resultArray = new ArrayList<Object>();
			Map<String,Object> obj = new HashMap<String,Object>();
			obj.put("title", "");
			obj.put("content", "");
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String creatTimeStr = format.format(new Date());
			obj.put("creatTimeStr", creatTimeStr);
			obj.put("creatMan", "");
			resultArray.add(obj);
			
			
			return resultArray;  
		}
		
		/**
		 * 获取餐台状态
		 */
		@RequestMapping(value = "/getDinnerStatus")
		public MobileRspResult getDinnerStatus(
				@RequestParam(value = "tableId",required=true) String tableId) {
			// A table with no ORDER relation reports IDLE. Otherwise the first relation's dinner
			// status is returned, matching how the table list derives it.
			List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(tableId, TabBillTypeEnum.ORDER.getCode());
			String dinnerStatus = DinnerStatusEnum.IDLE.getCode();
			if(relations != null && relations.size() > 0)
			{
				dinnerStatus = relations.get(0).getDinnerStatus();
			}
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取餐台状态成功", dinnerStatus);
		}
		
		/**
		 * 获取账单是否有线上支付
		 */
		@RequestMapping(value = "/getDinerBillPayment")
		public MobileRspResult getDinerBillPayment(
				@RequestParam(value = "billId",required=true) String billId){
			// These four codes are the payment types treated as online payments when checking the
			// bill.
			ArrayList<String> paymentTypes = new ArrayList<String>();
			paymentTypes.add(PaymentTypeEnum.WEB_PAY.getCode());
			paymentTypes.add(PaymentTypeEnum.WECHAT_SWIPE.getCode());
			paymentTypes.add(PaymentTypeEnum.WX_PUBLIC_NUMBER.getCode());
			paymentTypes.add(PaymentTypeEnum.WX_QR_CODE.getCode());	
			List<DinerBillPayment> dinerBillPaymentList_Credit = dinerBillPaymentService.findByDinerBillAndRestIdAndPaymentTypeIdsIn(getCurrentUserRestId(),
					billId, paymentTypes);
			// The payload is the TRUE code when at least one online payment is recorded for the
			// bill, and the FALSE code when the query returns null or an empty list.
			boolean result = (dinerBillPaymentList_Credit == null)?false:(dinerBillPaymentList_Credit.size() > 0);
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(),"获取餐台状态成功",result?TrueFalseEnum.TRUE.getCode():TrueFalseEnum.FALSE.getCode());
		}
		
		
		
}
