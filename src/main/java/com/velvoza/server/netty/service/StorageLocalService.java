/*
 * Serves storage and inventory requests that arrive as Envelope objects. excute picks a handler by
 * method name. Each handler reads the restId, branchRestId or login employee from the envelope and
 * its parameters from the JSON content, calls one or more Spring service beans, and wraps the
 * outcome in a ServiceResultDone. The stock-changing operations (storage, delivery,
 * deliveryByRest) run two steps under one shared monitor: StorageService saves the document, then,
 * on success, BranchMaterialService applies the stock change. A business-day calculation based on
 * the branch's settlement time decides which date counts as today for the daily document check.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAssist;
import com.zalroren.entity.DishesRaw;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.KeyValueVo;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.DisheAssistService;
import com.zalroren.service.DisheService;
import com.zalroren.service.DisheUnitAssistService;
import com.zalroren.service.DishesRawService;
import com.zalroren.service.RawMaterialService;
import com.zalroren.service.StorageService;
import com.zalroren.service.pojo.CustomerPO;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.PurchaseDetailsVO;
import com.zalroren.service.pojo.StorageDetailPO;
import com.zalroren.service.pojo.SupplierPO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.domain.Page;

public class StorageLocalService extends BaseLocalService {

	/**
	 * Service beans are looked up by name once, when the class is first initialized, and every
	 * static handler shares them. The bean context must therefore already be available when this
	 * class is first used.
	 */
	private static StorageService storageService = (StorageService) BeanUtil.getBean("storageService"); 
	static BranchMaterialService branchMaterialService=(BranchMaterialService)BeanUtil.getBean("branchMaterialService");
	static DishesRawService dishesRawService=(DishesRawService)BeanUtil.getBean("dishesRawService");
	static RawMaterialService rawMaterialService=(RawMaterialService)BeanUtil.getBean("rawMaterialService");
	static BindService bindService=(BindService)BeanUtil.getBean("bindService");
	static DisheAssistService disheAssistService=(DisheAssistService)BeanUtil.getBean("disheAssistService");
	static DisheService disheService=(DisheService)BeanUtil.getBean("disheService");
	static DisheUnitAssistService disheUnitAssistService=(DisheUnitAssistService)BeanUtil.getBean("disheUnitAssistService");
	static BranchRestService  branchRestService=(BranchRestService) BeanUtil.getBean("branchRestService");
	/**
	 * Monitor shared by storage, delivery and deliveryByRest, so that saving a document and
	 * applying its stock change happen as one step relative to the other such calls in this class.
	 * A string literal is interned, so any other code that synchronizes on the same literal shares
	 * this monitor.
	 */
	private static final String synchronized_lock="1";
	/**
	 * Dispatches on envelope.getMethod() using exact, case-sensitive matches. A name that matches
	 * no branch yields a fresh ServiceResultDone with only that class's defaults, and no error
	 * status is set here. Exceptions from handlers propagate to the caller, except in the two
	 * search handlers, which catch them.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception{
		ServiceResultDone result=new ServiceResultDone();
		if("findSuppliers".equals(envelope.getMethod())){
			result=findSuppliers(envelope);
		}else if("findPurchases".equals(envelope.getMethod())){  
			result=findPurchases(envelope);
		}else if("findPurchaseDetails".equals(envelope.getMethod())){
			result=findPurchaseDetails(envelope);
		}else if("findStorageVOs".equals(envelope.getMethod())){
			result=findStorageVOs(envelope);
		}else if("findDeliveryVOs".equals(envelope.getMethod())){
			result=findDeliveryVOs(envelope);
		}else if("findTodayDeliveryAndStorageVOs".equals(envelope.getMethod())){
			result=findTodayDeliveryAndStorageVOs(envelope);//检测判断
		}else if("findDetailsByStorage".equals(envelope.getMethod())){
			result=findDetailsByStorage(envelope);
		}else if("findDetailsByDelivery".equals(envelope.getMethod())){
			result=findDetailsByDelivery(envelope);
		}else if("storage".equals(envelope.getMethod())){
			result=storage(envelope);
		}else if("delivery".equals(envelope.getMethod())){
			result=delivery(envelope);
		}else if("deliveryByRest".equals(envelope.getMethod())){
			result=deliveryByRest(envelope);
		}else if("purchase".equals(envelope.getMethod())){
			result=purchase(envelope);
		}else if("pandian".equals(envelope.getMethod())){
			result=pandian(envelope);
		}else if("findPhysicalInventorys".equals(envelope.getMethod())){
			result=findPhysicalInventorys(envelope);
		}else if("findPhysicalInventoryDetails".equals(envelope.getMethod())){
			result=findPhysicalInventoryDetails(envelope);
		}else if("findBranchMaterialByRestId".equals(envelope.getMethod())){
			result=findBranchMaterialByRestId(envelope);
		}else if("findBranchMaterialByBranchRestId".equals(envelope.getMethod())){
			result=findBranchMaterialByBranchRestId(envelope);
		}else if("searchBranchMaterials".equals(envelope.getMethod())){
			result=searchBranchMaterials(envelope);
		}else if("searchBranchMaterialRecords".equals(envelope.getMethod())){
			result=searchBranchMaterialRecords(envelope);
		}else if("findRawMaterialByRmId".equals(envelope.getMethod())){
			result=findRawMaterialByRmId(envelope);
		}else if("findCustomers".equals(envelope.getMethod())){
			result=findCustomers(envelope);
		}else if("findDeliveryTypes".equals(envelope.getMethod())){
			result=findDeliveryTypes(envelope);
		}else if("setStoreRawMaterialWarnCountByRmId".equals(envelope.getMethod())){
			result=setStoreRawMaterialWarnCountByRmId(envelope);
		}else if("synCloudRmCount".equals(envelope.getMethod())){
			result=synCloudRmCount(envelope);
		}
		return result;
	}
	/**
	 * Manual check: sets a fixed cookie string on CommunicationUtil, issues one GET and prints the
	 * reply. Any exception is swallowed, so a failed request prints nothing.
	 */
	public static void main(String args[]){
		String jsonStr=null;
		try {
			CommunicationUtil.COOKIE_STR="userName=user@mail.example&password=PASSWORD_PLACEHOLDER";
			jsonStr= CommunicationUtil.get("http://192.168.1.104:8080/any/rest/goods/getGoodsListByStr");
			
			System.out.println("========================"+jsonStr);		 
			
		} catch (Exception e) {
		}

	}
	public static ServiceResultDone findSuppliers(Envelope envelope) {		
		// The supplier, customer and delivery-type lookups read only the envelope's restId and
		// ignore the content. The service's list is placed unchanged in the list field.
		String restId=envelope.getRestId();
		List<SupplierPO> list=storageService.findSuppliers(restId);
		ServiceResultDone result= new ServiceResultDone();		
		result.setList(list);
		return result;
	}
	public static ServiceResultDone findCustomers(Envelope envelope) {		
		String restId=envelope.getRestId();		 
		List<CustomerPO> list=storageService.findCustomers(restId);
		ServiceResultDone result= new ServiceResultDone();		
		result.setList(list);
		return result;
	}
	
	public static ServiceResultDone findDeliveryTypes(Envelope envelope) {		
		String restId=envelope.getRestId();		 
		List<KeyValueVo> list=storageService.findDeliveryTypes(restId);
		ServiceResultDone result= new ServiceResultDone();		
		result.setList(list);
		return result;
	}
	public static ServiceResultDone setStoreRawMaterialWarnCountByRmId(Envelope envelope) {		
		// The content must be a JSON object with rmId and warnCount keys; a missing key throws
		// NullPointerException on toString. The threshold is written to every BranchMaterial row
		// the service returns for that rmId, and each row is saved individually.
		String restId=envelope.getRestId();		
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String rmId=reveiveData.get("rmId").toString();
		String warnCount=reveiveData.get("warnCount").toString();	
		List<BranchMaterial> list=branchMaterialService.findAllByRmId(rmId);
		if(list!=null&&list.size()>0){
			for(BranchMaterial e : list ){
				// An empty warnCount clears the threshold to null. A non-numeric value throws
				// NumberFormatException partway through the loop, and rows handled before it stay
				// saved.
				if(!StringUtils.isEmpty(warnCount)){
					float wc= Float.valueOf(warnCount);
					e.setWarnCount(wc);
				}else{
					e.setWarnCount(null);
				}
				branchMaterialService.save(e);
			}
		}
		ServiceResultDone result= new ServiceResultDone();		
		// Echoes the raw warnCount string, not the parsed float, so "5" comes back as "5" rather
		// than 5.0.
		result.setData(warnCount);
		return result;
	}
	//采购单
	public static ServiceResultDone findPurchases(Envelope envelope) {	
		// Optional filters default to empty strings when absent, while pageNumber and pagzSize are
		// required. The size key is spelled pagzSize here but pageSize in findStorageVOs and
		// findDeliveryVOs, so clients must send the spelling each handler reads.
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String purchaseNo="";
		if(reveiveData.get("purchaseNo")!=null){
			purchaseNo=reveiveData.get("purchaseNo").toString();
		}
		String doneTime="";
		if(reveiveData.get("doneTime")!=null){
			doneTime=reveiveData.get("doneTime").toString();
		}
		String supplierId="";
		if(reveiveData.get("supplierId")!=null){
			supplierId=reveiveData.get("supplierId").toString();
		} 
		String managerId="";
		if(reveiveData.get("managerId")!=null){
			managerId=reveiveData.get("managerId").toString();
		}
		String purchaseStatus="";
		if(reveiveData.get("purchaseStatus")!=null){
			purchaseStatus=reveiveData.get("purchaseStatus").toString();
		} 
		int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
		int pagzSize=Integer.parseInt(reveiveData.get("pagzSize").toString()) ;	
		ServiceResultDone result= new ServiceResultDone();
		PagePO  page=storageService.findPurchases(branchRestId,purchaseNo,doneTime,supplierId,managerId,purchaseStatus,pageNumber,pagzSize);
		// A null page is reported as a connection error. The null page is still set as data, so
		// the caller sees both.
		if(page==null){
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");			 
		} 
		result.setData(page);
		return result;
	} 
	
	public static ServiceResultDone findPurchaseDetails(Envelope envelope) {
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String purchaseId=reveiveData.get("purchaseId").toString();
		ServiceResultDone result= new ServiceResultDone();
		List<PurchaseDetailsVO> list=storageService.findPurchaseDetails(purchaseId);
		result.setList(list);
		return result;
	}
	
	public static ServiceResultDone findStorageVOs(Envelope envelope) {
		// Same shape as findPurchases, filtering by storageNo, storageTime, managerId and state,
		// with the page size read from the pageSize key.
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String storageNo="";
		if(reveiveData.get("storageNo")!=null){
			storageNo=reveiveData.get("storageNo").toString();
		}
		String storageTime="";
		if(reveiveData.get("storageTime")!=null){
			storageTime=reveiveData.get("storageTime").toString();
		}
		String managerId="";
		if(reveiveData.get("managerId")!=null){
			managerId=reveiveData.get("managerId").toString();
		}
		String state="";
		if(reveiveData.get("state")!=null){
			state=reveiveData.get("state").toString();
		}
		int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
		int pageSize=Integer.parseInt(reveiveData.get("pageSize").toString()) ;	
		ServiceResultDone result= new ServiceResultDone();
		PagePO  page=storageService.findStorageVOs(branchRestId,storageNo,storageTime,managerId,state,pageNumber,pageSize);
		if(page==null){
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");			 
		} 
		result.setData(page); 
		return result;
	}
	
	public static ServiceResultDone findDeliveryVOs(Envelope envelope) {
		// Same shape again, filtering delivery documents by deliveryNo, deliveryTime, applicantId
		// and state.
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String deliveryNo="";
		if(reveiveData.get("deliveryNo")!=null){
			deliveryNo=reveiveData.get("deliveryNo").toString();
		}
		String deliveryTime="";
		if(reveiveData.get("deliveryTime")!=null){
			deliveryTime=reveiveData.get("deliveryTime").toString();
		}
		String applicantId="";
		if(reveiveData.get("applicantId")!=null){
			applicantId=reveiveData.get("applicantId").toString();
		}
		String state="";
		if(reveiveData.get("state")!=null){
			state=reveiveData.get("state").toString();
		}
		int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
		int pageSize=Integer.parseInt(reveiveData.get("pageSize").toString()) ;	
		ServiceResultDone result= new ServiceResultDone();
		PagePO  page=storageService.findDeliveryVOs(branchRestId,deliveryNo,deliveryTime,applicantId,state,pageNumber,pageSize);
		if(page==null){
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");			 
		} 
		result.setData(page);		
		return result;
	}
	
	public static ServiceResultDone findTodayDeliveryAndStorageVOs(Envelope envelope){
		// Succeeds only when the current business day already has at least one delivery document
		// and one storage document. On Sundays and month ends it also needs a physical inventory
		// for that day.
		int branchRestId = envelope.getBranchRestId();
		Map<String, Object> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// The business day comes from the branch's settlement time. With a close such as 02:30, a
		// request made after midnight but before the close counts toward the previous date.
		String businessBelongDay = getBusinessBelongDay(DateProvider.DEFAULT.getDate(),branchRestService.getBranchRest().getSettlementTime());
	    // A page size of 2 is enough because the queries only test whether any document exists.
	    int pageNumber = 1;
		int pageSize = 2;
		ServiceResultDone result = new ServiceResultDone();
		PagePO page = storageService.findDeliveryVOs(branchRestId, "", businessBelongDay, "", "", pageNumber, pageSize);
		if(page==null){
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");			 
			return result;
		}
		PagePO page2 = storageService.findStorageVOs(branchRestId, "", businessBelongDay, "", "", pageNumber, pageSize);
		if(page2==null){
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");			 
			return result;
		}
		
		//检查是否是周日或月末，如果是查询盘点单是否存在盘点。
		java.util.Calendar cal=java.util.Calendar.getInstance();
		// The day of week and the month end are taken from the business day, not the wall clock.
		// For example, for a business day of the 31st in a 31-day month, DATE equals
		// getActualMaximum and the inventory check runs.
		cal.setTime(DateUtil.StringToDate(businessBelongDay,DateStyle.YYYY_MM_DD));
		if(cal.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY||cal.get(Calendar.DATE)==cal.getActualMaximum(Calendar.DATE)){
			System.out.println("周日或者月末");
			Page<PhysicalInventory> pagePh=storageService.findPhysicalInventorys(branchRestId, businessBelongDay, businessBelongDay, null,null, 1, 3);
			if(pagePh==null){
				result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				result.setMessage("网络异常！请检查网络！");			 
				return result;
			} 
			boolean isHasPandian=false;
			if(pagePh.getContent()!=null&&pagePh.getContent().size()>0){			
				isHasPandian=true;
			}
			
			// The inventory requirement is checked before the delivery and storage ones. On those
			// days a missing inventory is the only message returned, even if the other documents
			// are also missing.
			if(!isHasPandian){
				result.setMessage("周日或者月末请添加当日实盘！");	
				result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
				return result; 
			}
		}
		
		
		boolean isHasDelivery=false;
		if(page.getContent()!=null&&page.getContent().size()>0){			
			isHasDelivery=true;
		}
		
		boolean isHasStorage=false;
		if(page2.getContent()!=null&&page2.getContent().size()>0){			
			isHasStorage=true;
		}
	    
	    if(isHasDelivery&&isHasStorage){
	    	result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());	
	    }else{
	    	// Both messages go into the same field. When both documents are missing, the storage
	    	// message, set last, is the one returned.
	    	if(!isHasDelivery){
	    		result.setMessage("请添加当日出库单！");	
	    	}
	    	if(!isHasStorage){			
	    		result.setMessage("请添加当日入库单！");	
			}
	    	result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());	 
	    }
		return result;
	}
	
	
	/**
	 * Returns now's date unless the settlement time crosses midnight. Otherwise it builds today's
	 * business window with getBussiDay and returns today if now falls inside it, else the previous
	 * date. Example with close 02:30: the window for day D runs from D 02:31:00 to the next day's
	 * 02:30:59. So now = D 01:00 is before the start and yields D minus one, while D 10:00 yields
	 * D.
	 */
	public static String getBusinessBelongDay(Date now, String settlementTime) {
	    String isCrossDay = isCrossDay(settlementTime);
	    if (!TrueFalseEnum.TRUE.getCode().equals(isCrossDay)) {
	      return DateUtil.DateToString(now, DateStyle.YYYY_MM_DD);
	    }
	    
	    
	    // The window's date is taken from DateProvider.DEFAULT, not from the now argument; only
	    // the comparison below uses now.
	    String day = DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
		 String[] times = getBussiDay(day, settlementTime);
		 String dayStart = times[0];
		 String dayEnd = times[1];
		 Date dayStartDate = DateUtil.StringToDate(dayStart);
		 Date dayEndDate = DateUtil.StringToDate(dayEnd);
		 System.out.println(dayStart+":"+dayEnd);
		 // Both bounds are inclusive, so a moment exactly at dayStart or dayEnd belongs to day.
		 if((now.getTime()>=dayStartDate.getTime())&&(now.getTime()<=dayEndDate.getTime())){
			 return day;
		 }else{
			 return  DateUtil.getTime4XDaysAfter(-1, day);
		 }
	  }
	/**
	 * Returns the start and end strings of the business day for day, given a close time in
	 * hour:minute form. For a close hour of 12 or later, the window stays the calendar day,
	 * 00:00:00 to 23:59:59. For an hour from 0 to 11, the day starts one minute after the close
	 * and ends at the close time on the following day with :59 seconds. For example, close 02:30
	 * gives 02:31:00 to the next day's 02:30:59.
	 */
	public static String[] getBussiDay(String day, String busiHoursClose){
	  	String[] dateArr = new String[2];
	    String dayStart = day+" "+"00:00:00";  
	    String dayEnd = day+" "+"23:59:59";

	    // The close time must contain a colon. Without one, indexOf returns -1 and substring
	    // throws.
	    String busiHoursClose_hour = busiHoursClose.substring(0, busiHoursClose.indexOf(":"));
	    String busiHoursClose_min = busiHoursClose.substring(busiHoursClose.indexOf(":")+1, busiHoursClose.length());
	    
	    int busiHoursClose_hour_int = Integer.valueOf(busiHoursClose_hour);
	    int busiHoursClose_min_int = Integer.valueOf(busiHoursClose_min);
	    
	    int dayStart_hour = 0;
	    int dayStart_min = 0;
	    
	    if(busiHoursClose_hour_int>=0&&busiHoursClose_hour_int<12){
	    	dayStart_hour = Integer.valueOf(busiHoursClose_hour);
	    	dayStart_min = busiHoursClose_min_int + 1;
	    	// Minute overflow rolls into the hour: close 01:59 gives a start of 02:00:00.
	    	if(dayStart_min>=60){
	    		dayStart_min = 00;
	    		dayStart_hour= dayStart_hour+1;
	    	}
	    	// Hour and minute are zero-padded to two digits, keeping the same day HH:mm:ss shape
	    	// as the default dayStart above.
	    	dayStart = day+" "+(dayStart_hour<10? "0"+dayStart_hour: dayStart_hour)+":"+(dayStart_min<10? "0"+dayStart_min: dayStart_min)+":00";
	    	
	    	dayEnd = DateUtil.getTime4XDaysAfter(1, dayStart) + " " + busiHoursClose + ":59";
	    }
	    System.out.println("dayStart:" + dayStart); 
	    System.out.println("dayEnd:" + dayEnd); 
        dateArr[0] = dayStart;
        dateArr[1] = dayEnd;
        return dateArr;
  	}
	/**
	 * Returns TRUE when the close time falls after midnight and before noon: 02:30 and 00:15
	 * cross, while 00:00, 12:00 and 23:00 do not. The string must hold a colon-separated hour and
	 * minute, or split and valueOf throw.
	 */
	public static String isCrossDay(String time){
  		String isCrossDay = TrueFalseEnum.FALSE.getCode();
	  	int hour = Integer.valueOf(time.split(":")[0]);
	  	int min = Integer.valueOf(time.split(":")[1]);
	  	if(hour>0&&hour<12){
	  		isCrossDay = TrueFalseEnum.TRUE.getCode();
  		}else if(hour==0&&min>0){
	  		isCrossDay = TrueFalseEnum.TRUE.getCode();
  		}
  		return isCrossDay;
  	}
	
	//单据查询
	public static ServiceResultDone findDetailsByStorage(Envelope envelope) {
		// Requires a storageId key in the content; if it is missing, toString throws
		// NullPointerException.
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String storageId=reveiveData.get("storageId").toString();
		ServiceResultDone result= new ServiceResultDone();
		List<StorageDetailPO> list=storageService.findDetailsByStorage(storageId);
		result.setList(list);
		return result;
	}
	//单据查询
	public static ServiceResultDone findDetailsByDelivery(Envelope envelope) {
		// Requires a deliveryId key in the content, with the same NullPointerException when it is
		// absent.
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String deliveryId=reveiveData.get("deliveryId").toString();
		ServiceResultDone result= new ServiceResultDone();
		List<DeliveryDetailPO> list=storageService.findDetailsByDelivery(deliveryId); 
		result.setList(list);
		return result;
	}
	//单据存储
	public static ServiceResultDone storage(Envelope envelope) {
		
		// Requires the storageId, notes and storageDetails keys. storageDetails is forwarded as
		// the toString of whatever the JSON parser produced for it.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String storageId=reveiveData.get("storageId").toString();
		String notes=reveiveData.get("notes").toString();
		String storageDetails=reveiveData.get("storageDetails").toString();
		ResultVo resultVo=new ResultVo();
		// The document write and the stock update happen in one hold of the lock, so no other
		// storage or delivery call in this class can run between them.
		synchronized(synchronized_lock){
			resultVo=storageService.storage(storageId, notes, storageDetails, empId);
			if(StringUtils.equals(resultVo.getStatusCode(),StatusCodeEnum.SUCCESS.getCode())){
				// Stock is adjusted only after StorageService reports SUCCESS, and that result's
				// message is passed on as the second argument. A failed save leaves stock
				// untouched.
				branchMaterialService.storage(storageId,resultVo.getMessage(), empId, restId, branchRestId,storageDetails);
			}
		}
		ServiceResultDone result= new ServiceResultDone();		
		// Only the status code is returned; the message and data of resultVo are not copied.
		result.setStatusCode(resultVo.getStatusCode());
		return result;
	}
	//单据存储
	public static ServiceResultDone delivery(Envelope envelope) {
		
		// Same two-step flow as storage, keyed by the deliveryId and deliveryDetails keys.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String deliveryId=reveiveData.get("deliveryId").toString();
		String notes=reveiveData.get("notes").toString();
		String deliveryDetails=reveiveData.get("deliveryDetails").toString();
		ResultVo resultVo=new ResultVo();
		synchronized(synchronized_lock){
			resultVo=storageService.delivery(deliveryId, notes, deliveryDetails, empId);
			if(StringUtils.equals(resultVo.getStatusCode(),StatusCodeEnum.SUCCESS.getCode())){
				// An empty deliveryId means a new document. Its id is then taken from resultVo's
				// data, so the stock update refers to the saved document.
				if(StringUtils.isEmpty(deliveryId)){
					deliveryId=(String)resultVo.getData();
				}					
				branchMaterialService.delivery(deliveryId,resultVo.getMessage(), empId, restId, branchRestId,deliveryDetails);
			}
		}
		ServiceResultDone result= new ServiceResultDone();		
		result.setStatusCode(resultVo.getStatusCode());
		return result;
	}
	
	public static ServiceResultDone synCloudRmCount(Envelope envelope) {
		
		// Sends the rmIds of all of the branch's materials to
		// BranchMaterialService.synCloudRmCount in batches, together with the latest update time
		// seen among them.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		List<BranchMaterial> list=branchMaterialService.findBranchMaterialByRestId(restId, branchRestId);
		List<String> rmIds1=new ArrayList<String>();
		List<String> rmIds2=new ArrayList<String>();
		List<String> rmIds3=new ArrayList<String>();
		List<String> rmIds4=new ArrayList<String>();
		List<String> rmIds5=new ArrayList<String>();
		List<String> rmIds6=new ArrayList<String>();
		List<String> rmIds7=new ArrayList<String>();
		int index=0;
		Date lastUpdate=null;
		for(BranchMaterial e :list){
		  // Batches hold 300 ids, assigned by position. For example, 650 materials give batches of
		  // 300, 300 and 50. From index 1800 on, everything goes to the seventh list, so 2000
		  // materials give six batches of 300 and one of 200.
		  if(index<300){
			  rmIds1.add(e.getRmId());
		  }else if(index<600&&index>=300){
			  rmIds2.add(e.getRmId());
		  }else if(index<900&&index>=600){
			  rmIds3.add(e.getRmId());
		  }else if(index<1200&&index>=900){
			  rmIds4.add(e.getRmId());
		  }else if(index<1500&&index>=1200){
			  rmIds5.add(e.getRmId());
		  }else if(index<1800&&index>=1500){
			  rmIds6.add(e.getRmId());
		  }else if(index>=1800){
			  rmIds7.add(e.getRmId());
		  }
		  index++;
		  // lastUpdate starts from the first material's update time. If that time is null, a fixed
		  // fallback time is used instead. After that, a material replaces lastUpdate only when
		  // its non-null update time is at or after the current value.
		  if(lastUpdate==null){
			  lastUpdate=e.getUpdateTime();
		  }
		  if(lastUpdate==null){
			  lastUpdate=DateUtil.toDate("2024-10-01 00:00:00");
		  }
		  if(e.getUpdateTime()!=null&&e.getUpdateTime().getTime()>=lastUpdate.getTime()){
			  lastUpdate=e.getUpdateTime();
		  }
		}
		// With an empty material list, lastUpdate stays null here and no batch is sent.
		String last=DateUtil.toString(lastUpdate);
		if(rmIds1!=null&&rmIds1.size()>0){
			branchMaterialService.synCloudRmCount(rmIds1,last);
		}		
		if(rmIds2!=null&&rmIds2.size()>0){
			branchMaterialService.synCloudRmCount(rmIds2,last);
		}
		if(rmIds3!=null&&rmIds3.size()>0){
			branchMaterialService.synCloudRmCount(rmIds3,last);
		}
		if(rmIds4!=null&&rmIds4.size()>0){
			branchMaterialService.synCloudRmCount(rmIds4,last);
		}
		if(rmIds5!=null&&rmIds5.size()>0){
			branchMaterialService.synCloudRmCount(rmIds5,last);
		}
		if(rmIds6!=null&&rmIds6.size()>0){
			branchMaterialService.synCloudRmCount(rmIds6,last);
		}
		if(rmIds7!=null&&rmIds7.size()>0){
			branchMaterialService.synCloudRmCount(rmIds7,last);
		}
	
		ServiceResultDone result= new ServiceResultDone();		
		// SUCCESS is returned whatever the batch calls do, unless one of them throws.
		result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
		return result;
	}
	
	
	
	public static ServiceResultDone deliveryByRest(Envelope envelope) {
		
		// deliveryId, doneTime and customerId are optional. notes, deliveryType, managerId, state
		// and deliveryDetails are required and throw NullPointerException when absent.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String deliveryId= reveiveData.get("deliveryId")==null?null:reveiveData.get("deliveryId").toString();//提前是否自带了id
		String notes=reveiveData.get("notes").toString();
		String deliveryType=reveiveData.get("deliveryType").toString();
		String deliveryDetails=reveiveData.get("deliveryDetails").toString();
		String doneTime=reveiveData.get("doneTime")==null?null:reveiveData.get("doneTime").toString();
		String managerId=reveiveData.get("managerId").toString();
		String customerId=reveiveData.get("customerId")==null?null:reveiveData.get("customerId").toString();
		String state=reveiveData.get("state").toString();
		ServiceResultDone result= new ServiceResultDone();		 
		ResultVo resultVo=new ResultVo();
		synchronized(synchronized_lock){
			resultVo=storageService.deliveryByRest(restId,branchRestId,deliveryId,deliveryType,doneTime,managerId,customerId,notes,state,deliveryDetails);
			if(StringUtils.equals(resultVo.getStatusCode(),StatusCodeEnum.SUCCESS.getCode())){
				// For a new document, the id comes from resultVo's data. If that is empty, the
				// current time in milliseconds, as a decimal string, becomes the id for the stock
				// update.
				if(StringUtils.isEmpty(deliveryId)){
					String outdeliveryId=(String)resultVo.getData();
					if(StringUtils.isEmpty(outdeliveryId)){
						deliveryId=DateProvider.DEFAULT.getDate().getTime()+"";
					}else{
						deliveryId=outdeliveryId;
					}
						
				}					
				branchMaterialService.delivery(deliveryId,resultVo.getMessage(), empId, restId, branchRestId,deliveryDetails);
			}
			// A YANZHENGSUCCESS status is reported to the client as SUCCESS. Returning from inside
			// the synchronized block releases the lock on exit.
			if(StringUtils.equals(resultVo.getStatusCode(),StatusCodeEnum.YANZHENGSUCCESS.getCode())){
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				return result;
			}
		}
		result.setStatusCode(resultVo.getStatusCode());
		return result;
	}
	
	
	public static ServiceResultDone purchase(Envelope envelope) {
		// Unlike storage and delivery, the purchase is saved without the shared lock and without
		// any stock change. Every key except purchaseId is required.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String purchaseId="";
		if(reveiveData.get("purchaseId")!=null){
			purchaseId=reveiveData.get("purchaseId").toString();//提前是否自带了id
		}
		String purchaseType=reveiveData.get("purchaseType").toString();
		String doneTime=reveiveData.get("doneTime").toString();
		String supplierId=reveiveData.get("supplierId").toString();
		String managerId=reveiveData.get("managerId").toString();
		String purchaseStatus=reveiveData.get("purchaseStatus").toString();
		String notes=reveiveData.get("notes").toString();
		String purchaseDetails=reveiveData.get("purchaseDetails").toString(); 
		ResultVo resultVo=storageService.purchase(restId, branchRestId, purchaseId, purchaseType, doneTime, supplierId, managerId, purchaseStatus, notes, purchaseDetails, empId);
		ServiceResultDone result= new ServiceResultDone();
		result.setStatusCode(resultVo.getStatusCode());	
		return result;
	}

	public static ServiceResultDone pandian(Envelope envelope) {
		// MapUtil converts saveList from a list of maps into PhysicalInventoryDetails objects.
		// piId is optional; notes and state are required. The save's outcome is not inspected, so
		// the returned result carries only ServiceResultDone defaults unless savePhysicalInventory
		// throws.
		String empId=envelope.getLoginEmpId();
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		List<PhysicalInventoryDetails> saveList=MapUtil.toClassList((List<Map<String, Object>>)reveiveData.get("saveList"), PhysicalInventoryDetails.class);
		String piId=null;
		if(reveiveData.get("piId")!=null){
			piId=reveiveData.get("piId").toString();//提前是否自带了id
		}
		String notes=reveiveData.get("notes").toString();
		String state=reveiveData.get("state").toString();
		branchMaterialService.savePhysicalInventory( empId, restId, branchRestId,piId,saveList, notes,state);
		ServiceResultDone result= new ServiceResultDone();		
		return result;
	}
	

	public static ServiceResultDone findPhysicalInventorys(Envelope envelope) {
		// An empty materialId is turned into null, so the service receives null rather than an
		// empty string, the same value findTodayDeliveryAndStorageVOs passes. Unlike the other
		// paged lookups, a null page is not flagged as a connection error.
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String startTime="";
		if(reveiveData.get("startTime")!=null){
			startTime=reveiveData.get("startTime").toString();
		}
		String endTime="";
		if(reveiveData.get("endTime")!=null){
			endTime=reveiveData.get("endTime").toString();
		}
		String state="";
		if(reveiveData.get("state")!=null){
			state=reveiveData.get("state").toString();
		}
		String materialId=null;
		if(reveiveData.get("materialId")!=null){
			materialId=reveiveData.get("materialId").toString();
			if(StringUtils.isEmpty(materialId)){
				materialId=null;
			}
		} 
		int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
		int pagzSize=Integer.parseInt(reveiveData.get("pagzSize").toString()) ;	
		ServiceResultDone result= new ServiceResultDone();
		Page<PhysicalInventory>  page=storageService.findPhysicalInventorys(branchRestId,startTime,endTime,state,materialId,pageNumber,pagzSize);
		result.setData(page);
		return result;
	}
	public static ServiceResultDone findPhysicalInventoryDetails(Envelope envelope) {
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		// Requires a piId key; the detail rows of that inventory are returned as the list.
		String piId=reveiveData.get("piId").toString();
		ServiceResultDone result= new ServiceResultDone();
		List<PhysicalInventoryDetails> list=storageService.findPhysicalInventoryDetails(piId);   
		result.setList(list);
		return result;
	}
	public static ServiceResultDone findBranchMaterialByRestId(Envelope envelope) {
		// Uses only restId and branchRestId from the envelope; the content is not read.
		String restId=envelope.getRestId();
		int branchRestId=envelope.getBranchRestId();
		List<BranchMaterial> list=branchMaterialService.findByRestId(restId, branchRestId);
		ServiceResultDone result= new ServiceResultDone();
		result.setList(list);
		return result;
	}
	public static ServiceResultDone findBranchMaterialByBranchRestId(Envelope envelope) {
		// isFixedAssets is required and passed through as a string.
		int branchRestId=envelope.getBranchRestId();
		Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		String isFixedAssets=reveiveData.get("isFixedAssets").toString();
		List<BranchMaterial> list=branchMaterialService.findByBranchRestId(branchRestId,isFixedAssets);
		ServiceResultDone result= new ServiceResultDone();
		result.setList(list);
		return result;
	}
	
	public static ServiceResultDone findRawMaterialByRmId(Envelope envelope) {
		// The content is the raw rmId, not JSON. For each recipe row that uses that material, the
		// dish is resolved through DishesAssist, and one line is appended: dish name, unit name in
		// parentheses, then the use count. Rows whose assist record or dish is missing are
		// skipped. Example: a row with use count 0.5 yields Name(Unit) 使用量：0.5 followed by a
		// newline. No matching rows yield an empty string.
		String rmId=envelope.getContent();
		List<DishesRaw> drs = dishesRawService.findByRmId(rmId);
		String rmContent="";
		if(drs!=null&&drs.size()>0){
			for(DishesRaw e:drs){
				DishesAssist disheAssist = disheAssistService.loadOne(e.getDaId());
				if(disheAssist!=null){
					Dishe dishe=disheService.loadOne(disheAssist.getDishesId());
					if(dishe!=null){
						DishesUnitAssist disheUnitAssist=disheUnitAssistService.loadOne(disheAssist.getDuaId());
						if(disheUnitAssist!=null){
							rmContent =rmContent+dishe.getDishesName()+"("+disheUnitAssist.getName()+")"+" 使用量："+ e.getUseCount()+"\n";
						}
					}
				}
			}
		}
		ServiceResultDone result= new ServiceResultDone();
		result.setData(rmContent);
		return result;
	}
	
	public static ServiceResultDone searchBranchMaterials(Envelope envelope) {
		// Any exception is printed and swallowed, including a missing page key or a non-string
		// keywords value failing the cast. The caller then gets the default result with neither
		// data nor list set.
		ServiceResultDone result= new ServiceResultDone();
		try {
			Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			
			int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
			int pagzSize=Integer.parseInt(reveiveData.get("pagzSize").toString()) ;
			String keywords =  (String) reveiveData.get("keywords");
			String materialId=null;
			if(reveiveData.get("materialId")!=null){
				materialId=reveiveData.get("materialId").toString();
				if(StringUtils.isEmpty(materialId)){
					materialId=null;
				}
			}
			Page<BranchMaterial> list = branchMaterialService.searchRestRawMaterials(envelope.getRestId(), envelope.getBranchRestId(),keywords, materialId, pageNumber, pagzSize);
			result.setData(list);
			// The page is returned twice: as data, with its paging information, and as list, with
			// just the current page's rows.
			result.setList(list.getContent());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ServiceResultDone searchBranchMaterialRecords(Envelope envelope) {
		// Same error handling and double return as searchBranchMaterials. startDay, endDay and
		// consumeType are optional strings passed straight through to the service.
		ServiceResultDone result= new ServiceResultDone();
		try {
			Map<String,Object> reveiveData=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			int pageNumber=Integer.parseInt(reveiveData.get("pageNumber").toString()) ;
			int pagzSize=Integer.parseInt(reveiveData.get("pagzSize").toString()) ;
			String keywords =  (String) reveiveData.get("keywords");
			String startDay=(String) reveiveData.get("startDay");
			String endDay=(String) reveiveData.get("endDay");
			String consumeType=(String) reveiveData.get("consumeType");
			Page<BranchMaterialRecord> list = branchMaterialService.searchRestRawMaterialRecords(envelope.getRestId(), envelope.getBranchRestId(),keywords, pageNumber, pagzSize,startDay,endDay,consumeType);
			result.setData(list);
			result.setList(list.getContent());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
