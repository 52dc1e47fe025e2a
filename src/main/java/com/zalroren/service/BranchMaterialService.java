/*
 * Keeps the branch's raw-material stock records in step with dish sales, stock-taking and the
 * cloud stock service. consumeMaterial and savePhysicalInventory write BranchMaterialRecord rows
 * that describe a movement, and they never change a stock count. The synCloud* methods pull counts
 * and average prices from StorageService and copy them onto BranchMaterial rows, or insert
 * BranchMaterialNew rows for materials the branch lacks. storage schedules such a pull two minutes
 * after an inbound document arrives. The other methods answer lookup and paged-search queries, and
 * findByRmId, shared by the sync and warning paths, also deletes one duplicate row per call.
 */
package com.zalroren.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.BranchMaterialNew;
import com.zalroren.entity.BranchMaterialRecord;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.DishesRaw;
import com.zalroren.entity.Employee;
import com.zalroren.entity.Message;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.entity.RawMaterial;
import com.zalroren.entity.StoreHouse;
import com.zalroren.entity.StoreMaterialDetail;
import com.zalroren.entity.dao.BranchMaterialDao;
import com.zalroren.entity.dao.BranchMaterialNewDao;
import com.zalroren.entity.dao.BranchMaterialRecordDao;
import com.zalroren.entity.dao.PhysicalInventoryDao;
import com.zalroren.entity.dao.PhysicalInventoryDetailsDao;
import com.zalroren.entity.dao.StoreHouseDao;
import com.zalroren.entity.dao.StoreMaterialDetailDao;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.ConsumeStatusEnum;
import com.zalroren.libUtil.common.ConsumeTyepEnum;
import com.zalroren.libUtil.common.InventoryEnum;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MapUtil;
import com.zalroren.libUtil.vo.KeyValueVo;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.StorageDetailPO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

/**
 * 分店原料 Service
 */
@Service
public class BranchMaterialService {
	protected static final Logger logger = LoggerFactory.getLogger(BranchMaterialService.class);
	@Autowired
	private BranchMaterialDao branchMaterialDao;

	/**
	 * Used only by the sync methods, to insert materials that have no BranchMaterial row yet.
	 */
	@Autowired
	private BranchMaterialNewDao branchMaterialNewDao;

	/**
	 * Runs the paged search and count queries for materials and movement records.
	 */
	@Autowired
	DinnerBillMyDao dinnerBillMyDao;
	@Autowired
	private BranchMaterialRecordDao branchMaterialRecordDao;

	@Autowired
	DishesRawService dishesRawService;

	@Autowired
	RawMaterialService rawMaterialService;

	@Autowired
	StoreHouseService storeHouseService;

	@Autowired
	BranchRestService branchRestService;

	@Autowired
	EmployeeService employeeService;

	@Autowired
	StoreHouseDao storeHouseDao;

	@Autowired
	PhysicalInventoryDao physicalInventoryDao;

	@Autowired
	PhysicalInventoryDetailsDao  physicalInventoryDetailsDao;

	@Autowired
	MessageService messageService;

	@Autowired
	StoreMaterialDetailDao storeMaterialDetailDao;

	/**
	 * Remote side of every synCloud* call; its ResultVo data holds the cloud's per-material
	 * values.
	 */
	@Autowired
	StorageService storageService;

	/**
	 * Static lock shared by every instance, taken inside chuliBranchMaterialRecord2 on top of that
	 * method's own instance lock.
	 */
	private static final Object key = "1";

	public List<BranchMaterial> findAll(){
		return branchMaterialDao.findAll();
	}

	/**
	 * Raises at most one stock warning per material per day. It posts a message only when the
	 * material's warn count is strictly above the new stock, so a warn count of 5 fires at a stock
	 * of 3 but not at 5. The message day and rmId together act as the duplicate key.
	 */
	private void insertKucunMessage(BranchMaterial e, Float stockCountNew, BranchMaterialRecord r) {

		String messageDay = DateUtil.DateToString(DateProvider.DEFAULT.getDate(),DateStyle.YYYY_MM_DD);
		// 判断是否发送预警信息
		RawMaterial rawMaterial = rawMaterialService.loadOne(e.getRmId());
		if(rawMaterial != null){
			// Reads the warn count from the stored row rather than from e, and findByRmId may
			// delete a duplicate row as a side effect.
			BranchMaterial branchMaterial = findByRmId(e.getRmId());
			Float WarnCount = branchMaterial.getWarnCount();
			if(WarnCount != null && WarnCount > stockCountNew) {
				// Any message already stored for this day and material suppresses a new one,
				// whoever it was sent to.
				List<Message> mes = messageService.findByMessageDayAndTableId(messageDay, e.getRmId());
				if (mes == null || mes.size() == 0) {
					Message message = new Message();
					message.setBranchRestId(e.getBranchRestId());
					message.setContent("原料：" + rawMaterial.getRmName() + " 库存预警，还剩:" + stockCountNew + " "+rawMaterial.getDishesUnit().getName()+" 请及时补充库存");
					message.setIsRead(TrueFalseEnum.FALSE.getCode());
					message.setMessageDay(messageDay);
					message.setMessageType(MessageTypeEnum.KUCUN.getCode());
					message.setTableId(e.getRmId());
					message.setRestId(e.getRestId());
					// The record's updater is used as both creator and updater of the message.
					message.setUpdateBy(r.getUpdateBy());
					message.setCreateBy(r.getUpdateBy());
					message.setCreateTime(DateProvider.DEFAULT.getDate());
					message.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
					message.setUpdateTime(DateProvider.DEFAULT.getDate());
					messageService.save(message);
				}
			}
		}else{
			System.out.println("insertKucunMessage:"+e.getRmId());
		}
	}

	/**
	 * Returns the branch's material rows whose delete flag is false. The lookup key is
	 * branchRestId.
	 */
	public List<BranchMaterial> findBranchMaterialByRestId(String restId, Integer branchRestId ){
		List<BranchMaterial> branchMaterials = branchMaterialDao.findByBranchRestIdAndDeleteFlag(branchRestId, TrueFalseEnum.FALSE.getCode());
		return branchMaterials;
	}

	/**
	 * Builds one view row per enabled, undeleted raw material that rawMaterialService returns for
	 * the restaurant and branch. A material that already has stock rows reuses the first of them.
	 * A material with no stock row gets a new, unsaved BranchMaterial with stock 0, so callers see
	 * every material even before any stock exists.
	 */
	public List<BranchMaterial> findByRestId(String restId, Integer branchRestId ){
		List<BranchMaterial> branchMaterials = new ArrayList<>();
		List<RawMaterial> rawMaterials = rawMaterialService.findByRestId(restId, branchRestId, TrueFalseEnum.TRUE.getCode());
		for (RawMaterial rawMaterial : rawMaterials){
			if(TrueFalseEnum.TRUE.getCode().equals(rawMaterial.getDeleteFlag()) || TrueFalseEnum.FALSE.getCode().equals(rawMaterial.getEnableStatus())){
				continue;
			}
			BranchMaterial branchMaterial = new BranchMaterial();
			// Unlike findByRmId, this lookup takes the first match and leaves any duplicates in
			// place.
			List<BranchMaterial> list = branchMaterialDao.findByRmId(rawMaterial.getRmId());
			if (list != null && list.size() > 0){
				branchMaterial = list.get(0);
			}else{
				branchMaterial.setRmId(rawMaterial.getRmId());
				branchMaterial.setStockCount(0f);
			}
			// The category id, unit name, name, code and price are copied from the raw material
			// each time, so the view reflects the current catalogue and not whatever the stock row
			// last held.
			branchMaterial.setMaterialId(rawMaterial.getDishesMaterial()==null?null:rawMaterial.getDishesMaterial().getMaterialId());
			branchMaterial.setRmName(rawMaterial.getRmName());
			branchMaterial.setCode(rawMaterial.getCode());
			branchMaterial.setPrice(rawMaterial.getPrice());
			branchMaterial.setDishesUnitName(rawMaterial.getDishesUnit()==null?null:rawMaterial.getDishesUnit().getName());
			branchMaterials.add(branchMaterial);
		}
		return branchMaterials;
	}

	public BranchMaterial save(BranchMaterial branchMaterial){
		return branchMaterialDao.save(branchMaterial);
	}

	public List<BranchMaterial> findAllByRmId(String rmId) {
		List<BranchMaterial> list = branchMaterialDao.findByRmId(rmId);
		return list;
	}

	/**
	 * Lists the branch's undeleted stock rows, enriched from the raw-material catalogue and sorted
	 * by category name. The isFixedAssets filter uses three cases. The TRUE code keeps only
	 * materials flagged with that code. The FALSE code keeps materials whose flag is null or
	 * equals that code. Any other value, null included, keeps everything.
	 */
	public List<BranchMaterial> findByBranchRestId(int branchRestId, String isFixedAssets) {
		List<BranchMaterial> all = new ArrayList<BranchMaterial>();
		List<BranchMaterial> list = branchMaterialDao.findByBranchRestIdAndDeleteFlag(branchRestId, TrueFalseEnum.FALSE.getCode());
		for(BranchMaterial branchMaterial : list){
			String rmId = branchMaterial.getRmId();
			RawMaterial rawMaterial = rawMaterialService.loadOne(rmId);
			// Rows whose raw material is missing or deleted are dropped without notice.
			if(rawMaterial != null && TrueFalseEnum.FALSE.getCode().equals(rawMaterial.getDeleteFlag())){
				branchMaterial.setRmName(rawMaterial.getRmName());
				// A missing code is shown as the literal text "null" instead of being left empty.
				branchMaterial.setCode(rawMaterial.getCode()==null?"null":rawMaterial.getCode());
				branchMaterial.setPrice(rawMaterial.getPrice());
				// A material lacking a unit or a category is skipped before the filter, so it
				// never appears in any of the three cases.
				if(rawMaterial.getDishesUnit() == null || rawMaterial.getDishesMaterial() == null){
					System.out.println(rawMaterial.getRmName()+" getDishesUnit or  getDishesMaterial null");
					continue;
				}
				branchMaterial.setDishesUnitName(rawMaterial.getDishesUnit().getName());
				branchMaterial.setDishesMaterialName(rawMaterial.getDishesMaterial().getName());
				branchMaterial.setMaterialId(rawMaterial.getDishesMaterial().getMaterialId());
				if(TrueFalseEnum.TRUE.getCode().equals(isFixedAssets)) {
					if(rawMaterial.getIsFixedAssets() != null && rawMaterial.getIsFixedAssets().equals(isFixedAssets)) {
						all.add(branchMaterial);
					}
				}else if(TrueFalseEnum.FALSE.getCode().equals(isFixedAssets)) {
					if(rawMaterial.getIsFixedAssets() == null || rawMaterial.getIsFixedAssets().equals(isFixedAssets)) {
						all.add(branchMaterial);
					}
				}else{
					all.add(branchMaterial);
				}
			}
		}
		//对原料进行排序
		Collections.sort(all, new Comparator<BranchMaterial>() {
			@Override
			public int compare(BranchMaterial o1, BranchMaterial o2) {
				String name1 = o1.getDishesMaterialName() == null ? "" : o1.getDishesMaterialName();
				String name2 = o2.getDishesMaterialName() == null ? "" : o2.getDishesMaterialName();
				return name1.compareTo(name2);
			}
		});
		return all;
	}
	/**
	 * pageNumber is 1-based. Page 3 with size 20 becomes PageRequest(2, 20), and the mapper gets
	 * offset 40 and limit 20. Only the offset and size reach the mapper, so the createTime sort is
	 * carried only in the returned Page's metadata. The total comes from a separate count query
	 * that uses the same filters.
	 */
	public Page<BranchMaterial> searchRestRawMaterials(String restId, Integer branchRestId,  String keywords, String materialId, int pageNumber, int pagzSize){
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize, new Sort(Sort.Direction.DESC, "createTime"));
		// An empty keyword string is passed to the mapper as null.
		keywords = keywords == null || keywords.isEmpty()?null:keywords;
        List<BranchMaterial> bills = dinnerBillMyDao.getRestRawMaterials(restId, branchRestId+"", keywords, materialId, pageRequest.getOffset(), pageRequest.getPageSize());
        int totalSize = dinnerBillMyDao.getRestRawMaterialsCount(restId, branchRestId+"", keywords, materialId);
        Page<BranchMaterial> page = new PageImpl(bills, pageRequest, totalSize);
        return page;
    }

	/**
	 * Paged movement-record search with the same 1-based paging as searchRestRawMaterials. Empty
	 * keywords and an empty consumeType are both passed as null, while startDay and endDay are
	 * passed through unchanged.
	 */
	public Page<BranchMaterialRecord> searchRestRawMaterialRecords(String restId, Integer branchRestId,  String keywords, int pageNumber, int pagzSize, String startDay, String endDay,  String consumeType){
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize, new Sort(Sort.Direction.DESC, "createTime"));
		keywords = keywords == null || keywords.isEmpty()?null:keywords;
		consumeType = consumeType == null || consumeType.isEmpty()?null:consumeType;
		List<BranchMaterialRecord> bills = dinnerBillMyDao.getRestRawMaterialRecords(restId, branchRestId+"", startDay, endDay, consumeType, keywords, pageRequest.getOffset(), pageRequest.getPageSize());
		int totalSize = dinnerBillMyDao.getRestRawMaterialRecordsCount(restId, branchRestId+"", startDay, endDay, consumeType, keywords);
		Page<BranchMaterialRecord> page = new PageImpl(bills, pageRequest, totalSize);
		return page;
	}


	/**
	 * Writes one movement record per active raw material in the dish's recipe, found by dish and
	 * assist id. The status code is set only when the recipe is empty. Without oldNum the amount
	 * is recipe use count times units ordered, so 0.2 per unit and 3 units gives 0.6, typed
	 * DISH_CONSUME. When oldNum differs from the new count, only the difference is recorded.
	 */
	public ResultVo consumeMaterial(DinerBill dinerBill, DinerBillDishe dinerBillDishe,  Float oldNum,  String loginEmpId) {
		ResultVo resultVo = new ResultVo();
		List<DishesRaw>  dishesRaws = dishesRawService.findByDishesIdAndDaId(dinerBillDishe.getDishesId(), dinerBillDishe.getDishAssistId());
		if(dishesRaws == null || dishesRaws.size() == 0){
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("不用判断原料消耗");
			return resultVo;
		}
		for(DishesRaw dishesRaw : dishesRaws){
			RawMaterial rawMaterial = rawMaterialService.loadOne(dishesRaw.getRmId());
			// Missing, deleted or disabled materials are skipped, so they get no record.
			if(rawMaterial == null || TrueFalseEnum.TRUE.getCode().equals(rawMaterial.getDeleteFlag()) || TrueFalseEnum.FALSE.getCode().equals(rawMaterial.getEnableStatus()) ){
				continue;
			}
			Float useCount = dishesRaw.getUseCount()*dinerBillDishe.getUnitNum();
			String consumeType = ConsumeTyepEnum.DISH_CONSUME.getCode();
			// Traced with a use count of 0.2. Going from 5 units to 3 gives a difference of 2,
			// typed DISH_BACK with amount 0.4. Going from 3 to 5 gives -2, typed DISH_CONSUME with
			// the absolute amount 0.4. An unchanged count falls through to the full-quantity case
			// above.
			if(oldNum != null && !oldNum.equals(dinerBillDishe.getUnitNum())){
				Float chaNum = oldNum - dinerBillDishe.getUnitNum();
				if(chaNum > 0){
					consumeType = ConsumeTyepEnum.DISH_BACK.getCode();
				}else{
					consumeType = ConsumeTyepEnum.DISH_CONSUME.getCode();
				}
				useCount = Math.abs(dishesRaw.getUseCount().floatValue() * chaNum.floatValue());
			}
			BranchMaterialRecord branchMaterialRecord = new BranchMaterialRecord();
			branchMaterialRecord.setRestId(dinerBill.getRestId());
			branchMaterialRecord.setBranchRestId(dinerBill.getBranchRestId());
			// The branch's undeleted storehouse, when one exists, is stored as the destination.
			// Without one the destination fields stay empty.
			StoreHouse storeHouse = storeHouseDao.findByBranchRestIdAndDeleteFlag(dinerBill.getBranchRestId(), TrueFalseEnum.FALSE.getCode());
			if(storeHouse != null) {
				branchMaterialRecord.setToShId(storeHouse.getShId());
				branchMaterialRecord.setToShName(storeHouse.getShName());
			}
			branchMaterialRecord.setRmId(dishesRaw.getRmId());
			branchMaterialRecord.setRmName(rawMaterial.getRmName());
			branchMaterialRecord.setRmCode(rawMaterial.getCode());

			branchMaterialRecord.setDishesCode(dinerBillDishe.getDishesCode());
			branchMaterialRecord.setBillId(dinerBill.getBillId());
			branchMaterialRecord.setBillNo(dinerBill.getBillNo());
			// Each record starts unprocessed and unflagged (isUpdate false). This method changes
			// no stock count.
			branchMaterialRecord.setConsumeStatus("0");

			branchMaterialRecord.setDishesId(dinerBillDishe.getDishesId());
			branchMaterialRecord.setBdId(dinerBillDishe.getBdId());
			branchMaterialRecord.setDishAssistId(dinerBillDishe.getDishAssistId());
			branchMaterialRecord.setDishesName(dinerBillDishe.getDishesName());
			branchMaterialRecord.setDishesStatus(dinerBillDishe.getDishesStatus());
			branchMaterialRecord.setDishesUnitName(dinerBillDishe.getUnitName());
			branchMaterialRecord.setDishSetDiv(dinerBillDishe.getDishSetDiv());
			branchMaterialRecord.setUnitName(dinerBillDishe.getUnitName());
			branchMaterialRecord.setUnitNum(dinerBillDishe.getUnitNum());
			branchMaterialRecord.setUseCount(useCount);
			branchMaterialRecord.setConsumeType(consumeType);
			branchMaterialRecord.setCreateBy(loginEmpId);
			branchMaterialRecord.setUpdateBy(loginEmpId);
			branchMaterialRecord.setCreateTime(DateProvider.DEFAULT.getDate());
			branchMaterialRecord.setUpdateTime(DateProvider.DEFAULT.getDate());
			branchMaterialRecord.setIsUpdate(TrueFalseEnum.FALSE.getCode());
			branchMaterialRecordDao.save(branchMaterialRecord);
		}
		return resultVo;
	}

	/**
	 * Reacts to an inbound stock document by scheduling a cloud pull of its materials. If the JSON
	 * cannot be parsed, the list stays empty, so the scheduled sync gets no ids and returns
	 * without contacting the cloud.
	 */
	public void storage(String storageId, String storageNo, String empId, String restId, int branchRestId, String storageDetails) {
		ObjectMapper mapper = new ObjectMapper();
		List<LinkedHashMap> toList = new ArrayList<>();
		try {
			toList = mapper.readValue(storageDetails, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//防止重复生成相同的数据不做处理
		List<BranchMaterialRecord> ls = branchMaterialRecordDao.findByKucunNoAndConsumeType(storageId, ConsumeTyepEnum.RUKU.getCode());
		if(ls != null && ls.size() > 0){
			return;
		}
		List<String> rmIds = new ArrayList<>();
		List<StorageDetailPO>   list = MapUtil.toClassList(toList, StorageDetailPO.class);
		for(StorageDetailPO storageDetailPO : list){
			String rmId = storageDetailPO.getRmId();
			rmIds.add(rmId);
		}
		// A fresh single-thread scheduler is created on every call. This method returns at once,
		// and the pull runs on that thread two minutes later with the ids captured here.
		ScheduledExecutorService executorService = Executors.newSingleThreadScheduledExecutor();

		// 创建一个延迟执行的任务
		Runnable task = () -> {
			System.out.println("任务执行了 synCloudAllRmByIds 当前时间：" + System.currentTimeMillis());
			System.out.println(synCloudAllRmByIds(rmIds));
		};

		// 设置延迟时间为两分钟后执行
		System.out.println("延迟二分钟执行任 synCloudAllRmByIds 当前时间：" + System.currentTimeMillis());
		executorService.schedule(task, 2 , TimeUnit.MINUTES);
		// 已排定的任务仍会执行，执行完后线程结束
		executorService.shutdown();
	}

	/**
	 * Pulls counts for the listed materials changed since lastUpdateTime. Each returned KeyValueVo
	 * holds the rmId in key, the stock count as text in value, the average price in value2 and the
	 * update time in value3. This method returns null when rmIds is null or empty, unlike
	 * synCloudAllRmByIds, which returns an empty ResultVo.
	 */
	public ResultVo synCloudRmCount(List<String> rmIds, String lastUpdateTime) {
		ResultVo resultVo = null;
		if(rmIds != null && rmIds.size() > 0){
			ObjectMapper objectMapper = new ObjectMapper();
			String details = "";
			try {
				// A serialization failure leaves details as the empty string, and the remote call
				// still proceeds.
				details = objectMapper.writeValueAsString(rmIds);
			}catch (Exception e){
				e.printStackTrace();
			}
			BranchRest branchRest = branchRestService.getBranchRest();
			resultVo = storageService.synCloudRmCount(branchRest.getRestId(), branchRest.getBranchRestId(), details, lastUpdateTime);
			// A failed or missing response is handed back unchanged, and no local row is touched.
			if(resultVo == null || !resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				return resultVo;
			}
			List<KeyValueVo>   list =MapUtil.toClassList((List) resultVo.getData(), KeyValueVo.class);
			if(list == null || list.size() == 0){
				return resultVo;
			}
			for(KeyValueVo e : list){
				BranchMaterial branchMaterial = findByRmId(e.getKey());
				if(branchMaterial != null){
					// A null value counts as 0. A local stock of 10 and a cloud value of "8.5"
					// differ, so the row is updated.
					Float s = Float.valueOf(e.getValue()==null?"0":e.getValue()) ;
					// Price and time are rewritten only when the count differs. A price-only
					// change is not applied here.
					if(branchMaterial.getStockCount() == null || s.compareTo(branchMaterial.getStockCount()) != 0){
						branchMaterial.setStockCount(s);
						branchMaterial.setAvgPrice(e.getValue2()==null?branchMaterial.getAvgPrice():BigDecimalUtil.formatString(e.getValue2()));
						// A missing cloud time falls back to the current time.
						branchMaterial.setUpdateTime(e.getValue3()==null? DateProvider.DEFAULT.getDate():DateUtil.toDate(e.getValue3()));
						branchMaterialDao.save(branchMaterial);
					}
				}
			}

		}
		return resultVo;
	}

	/**
	 * Syncs the listed materials' full stock rows from the cloud. Existing rows are overwritten
	 * only when the stock count or the average price differs, with a local null treated as 0.
	 * Materials with no local row are inserted through BranchMaterialNewDao. On success the
	 * response data is replaced by the number of rows the cloud returned, not the number changed.
	 */
	public ResultVo synCloudAllRmByIds( List<String> rmIds){
		ResultVo resultVo = new ResultVo();
		if(rmIds != null && rmIds.size() > 0){
			ObjectMapper objectMapper = new ObjectMapper();
			String details = "";
			try {
				details = objectMapper.writeValueAsString(rmIds);
			}catch (Exception e){
				e.printStackTrace();
			}
			BranchRest branchRest = branchRestService.getBranchRest();
			resultVo = storageService.synCloudAllRmByIds(branchRest.getRestId(), branchRest.getBranchRestId(), details);
			if(resultVo == null || !resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
				return resultVo;
			}
			List<BranchMaterial>   list = MapUtil.toClassList((List) resultVo.getData(), BranchMaterial.class);
			if(list == null || list.size() == 0){
				return resultVo;
			}
			for(BranchMaterial e : list){
				BranchMaterial branchMaterial = findByRmId(e.getRmId());
				if(branchMaterial != null){
					// A null cloud value never counts as a difference. A local stock of null
					// against a cloud stock of 0 therefore leaves the row untouched.
					if((e.getStockCount()!=null && e.getStockCount().compareTo(branchMaterial.getStockCount()==null?0:branchMaterial.getStockCount().floatValue()) != 0)
							|| (e.getAvgPrice()!=null && e.getAvgPrice().compareTo(branchMaterial.getAvgPrice()==null?BigDecimal.ZERO : branchMaterial.getAvgPrice()) != 0)){
						branchMaterial.setStockCount(e.getStockCount());
						branchMaterial.setCreateTime(e.getCreateTime()==null ? DateProvider.DEFAULT.getDate():e.getCreateTime());
						branchMaterial.setUpdateTime(e.getUpdateTime()==null ? DateProvider.DEFAULT.getDate():e.getUpdateTime());
						branchMaterial.setAvgPrice(e.getAvgPrice());
						branchMaterial.setWarnCount(e.getWarnCount());
						// Branch id comes from the local BranchRest and is not taken from the
						// cloud row.
						branchMaterial.setBranchRestId(branchRest.getBranchRestId());
						branchMaterial.setShId(e.getShId());
						branchMaterialDao.save(branchMaterial);
					}
				}else{
					// Insert path: cloud ids, prices and audit fields are copied, with delete flag
					// "0" and this branch's restaurant and branch ids.
					BranchMaterialNew branchMaterialnew = new BranchMaterialNew();
					branchMaterialnew.setSmId(e.getSmId());
					branchMaterialnew.setRmId(e.getRmId());
					branchMaterialnew.setAvgPrice(e.getAvgPrice());
					branchMaterialnew.setBranchRestId(branchRest.getBranchRestId());
					branchMaterialnew.setCode(e.getCode());
					branchMaterialnew.setShId(e.getShId());
					branchMaterialnew.setCreateTime(e.getCreateTime()==null ? DateProvider.DEFAULT.getDate():e.getCreateTime());
					branchMaterialnew.setDeleteFlag("0");
					branchMaterialnew.setIsFixedAssets(e.getIsFixedAssets());
					branchMaterialnew.setRestId(branchRest.getRestId());
					branchMaterialnew.setStockCount(e.getStockCount());
					branchMaterialnew.setWarnCount(e.getWarnCount());
					branchMaterialnew.setUpdateTime(e.getUpdateTime()==null ? DateProvider.DEFAULT.getDate():e.getUpdateTime());
					branchMaterialnew.setCreateBy(e.getCreateBy());
					branchMaterialnew.setUpdateBy(e.getUpdateBy());
					branchMaterialNewDao.save(branchMaterialnew);
				}
			}
			// Overwrites the cloud payload, so callers see only the count.
			resultVo.setData(list.size());


		}
		return resultVo;
	}

	/**
	 * Field-by-field copy onto a new object. Only the listed fields are set, and every other field
	 * of the copy keeps its default.
	 */
	private StoreMaterialDetail copyStoreMaterialDetail(StoreMaterialDetail storeMaterialDetail){
		StoreMaterialDetail newStoreMaterialDetail = new StoreMaterialDetail();
		newStoreMaterialDetail.setBranchRestId(storeMaterialDetail.getBranchRestId());
		newStoreMaterialDetail.setBeforeCount(storeMaterialDetail.getBeforeCount());
		newStoreMaterialDetail.setAfterCount(storeMaterialDetail.getAfterCount());
		newStoreMaterialDetail.setStoreCount(storeMaterialDetail.getStoreCount());
		newStoreMaterialDetail.setLeftCount(storeMaterialDetail.getLeftCount());
		newStoreMaterialDetail.setOpType(storeMaterialDetail.getOpType());
		newStoreMaterialDetail.setStorageDeliveryType(storeMaterialDetail.getStorageDeliveryType());
		newStoreMaterialDetail.setPrice(storeMaterialDetail.getPrice());
		newStoreMaterialDetail.setRestId(storeMaterialDetail.getRestId());
		newStoreMaterialDetail.setRmId(storeMaterialDetail.getRmId());
		newStoreMaterialDetail.setMaterialName(storeMaterialDetail.getMaterialName());
		newStoreMaterialDetail.setShId(storeMaterialDetail.getShId());
		newStoreMaterialDetail.setShName(storeMaterialDetail.getShName());
		newStoreMaterialDetail.setSmId(storeMaterialDetail.getSmId());
		newStoreMaterialDetail.setDeliveryId(storeMaterialDetail.getDeliveryId());
		newStoreMaterialDetail.setDeliveryNo(storeMaterialDetail.getDeliveryNo());
		newStoreMaterialDetail.setDeliveryDetailsId(storeMaterialDetail.getDeliveryDetailsId());
		return newStoreMaterialDetail;
	}

	/**
	 * Same compare-and-update and insert logic as synCloudAllRmByIds, but for every material the
	 * cloud holds for this branch, with no id list sent. On success, data becomes the count of
	 * rows returned.
	 */
	public ResultVo synCloudAllRm(){
		BranchRest branchRest = branchRestService.getBranchRest();
		ResultVo resultVo = storageService.synCloudAllRm(branchRest.getRestId(), branchRest.getBranchRestId());
		// A failure response is passed back as is, before any local change.
		if(resultVo == null || !resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())){
			return resultVo;
		}
		List<BranchMaterial>   list = MapUtil.toClassList((List) resultVo.getData(), BranchMaterial.class);
		if(list == null || list.size() == 0){
			return resultVo;
		}
		for(BranchMaterial e : list){
			BranchMaterial branchMaterial = findByRmId(e.getRmId());
			if(branchMaterial != null){
				// Changes only when a non-null cloud stock or price differs from the local value,
				// with local nulls read as 0.
				if((e.getStockCount()!=null && e.getStockCount().compareTo(branchMaterial.getStockCount()==null?0:branchMaterial.getStockCount().floatValue()) != 0)
						|| (e.getAvgPrice()!=null && e.getAvgPrice().compareTo(branchMaterial.getAvgPrice()==null? BigDecimal.ZERO : branchMaterial.getAvgPrice()) != 0)){
					branchMaterial.setStockCount(e.getStockCount());
					branchMaterial.setCreateTime(e.getCreateTime()==null ? DateProvider.DEFAULT.getDate():e.getCreateTime());
					branchMaterial.setUpdateTime(e.getUpdateTime()==null ? DateProvider.DEFAULT.getDate():e.getUpdateTime());
					branchMaterial.setAvgPrice(e.getAvgPrice());
					branchMaterial.setWarnCount(e.getWarnCount());
					branchMaterial.setBranchRestId(branchRest.getBranchRestId());
					branchMaterial.setShId(e.getShId());
					branchMaterialDao.save(branchMaterial);
				}
			}else{
				BranchMaterialNew branchMaterialnew = new BranchMaterialNew();
				branchMaterialnew.setSmId(e.getSmId());
				branchMaterialnew.setRmId(e.getRmId());
				branchMaterialnew.setAvgPrice(e.getAvgPrice());
				branchMaterialnew.setBranchRestId(branchRest.getBranchRestId());
				branchMaterialnew.setCode(e.getCode());
				branchMaterialnew.setShId(e.getShId());
				branchMaterialnew.setCreateTime(e.getCreateTime()==null ? DateProvider.DEFAULT.getDate():e.getCreateTime());
				branchMaterialnew.setDeleteFlag("0");
				branchMaterialnew.setIsFixedAssets(e.getIsFixedAssets());
				branchMaterialnew.setRestId(branchRest.getRestId());
				branchMaterialnew.setStockCount(e.getStockCount());
				branchMaterialnew.setWarnCount(e.getWarnCount());
				branchMaterialnew.setUpdateTime(e.getUpdateTime()==null ? DateProvider.DEFAULT.getDate():e.getUpdateTime());
				branchMaterialnew.setCreateBy(e.getCreateBy());
				branchMaterialnew.setUpdateBy(e.getUpdateBy());
				branchMaterialNewDao.save(branchMaterialnew);
			}
		}
		// Replaces the cloud payload with the number of rows received.
		resultVo.setData(list.size());
		return resultVo;
	}


	/**
	 * Handles an outbound stock document. A parse failure leaves the detail list empty.
	 */
	public void delivery(String deliveryId, String deliveryNo, String empId, String restId, int branchRestId, String deliveryDetails) {
		ObjectMapper mapper = new ObjectMapper();
		List<LinkedHashMap> toList = new ArrayList<>();
		try {
			toList = mapper.readValue(deliveryDetails, List.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

        // The delivery id is the kucunNo key. An existing CHUKU record for it ends the call.
        List<BranchMaterialRecord> ls = branchMaterialRecordDao.findByKucunNoAndConsumeType(deliveryId, ConsumeTyepEnum.CHUKU.getCode());
        if(ls != null && ls.size() > 0){
            return;
        }
		List<String> rmIds = new ArrayList<>();
		List<DeliveryDetailPO>   list = MapUtil.toClassList(toList, DeliveryDetailPO.class);
		for(DeliveryDetailPO deliveryDetailPO : list){
			String rmId = deliveryDetailPO.getRmId();
			deliveryDetailPO.getMaterialName();
			deliveryDetailPO.getMaterialCode();
			deliveryDetailPO.getConfirmDeliveryCount();
			deliveryDetailPO.getToShId();
			deliveryDetailPO.getToShName();
			rmIds.add(rmId);
		}
	}

	/**
	 * Saves a stock-take header with its detail lines, and writes movement records when the state
	 * is SUBMIT. With a piId the old detail lines are deleted and the header is reloaded, so
	 * saveList fully replaces them. Without one, a header is built for the branch's undeleted
	 * storehouse and numbered "PDB", then the branch id, then the yyMMddHHmmss time; branch 12
	 * gives "PDB12" followed by twelve digits.
	 */
	public void savePhysicalInventory(String empId, String restId, int branchRestId, String piId, List<PhysicalInventoryDetails> saveList, String notes, String state) {
		Employee employee = employeeService.findOne(empId);
		List<String> rmIds = new ArrayList<>();
		PhysicalInventory physicalInventory = new PhysicalInventory();
		if(StringUtils.isNotEmpty(piId)){
			List<PhysicalInventoryDetails> physicalInventoryDetails = physicalInventoryDetailsDao.findByPiId(piId);
			physicalInventoryDetailsDao.delete(physicalInventoryDetails);
			physicalInventory = physicalInventoryDao.findOne(piId);
		}else{
			Date date = new Date();
			String piNo = "PDB"+branchRestId+DateUtil.DateToString(date, "yyMMddHHmmss");
			StoreHouse storeHouse = storeHouseDao.findByBranchRestIdAndDeleteFlag(branchRestId, TrueFalseEnum.FALSE.getCode());
			physicalInventory.setRestId(restId);
			physicalInventory.setShId(storeHouse == null ? null : storeHouse.getShId());
			physicalInventory.setShName(storeHouse == null ? null : storeHouse.getShName());
			physicalInventory.setPiNo(piNo);
			physicalInventory.setCreateBy(empId);
			physicalInventory.setCreateTime(date);
		}
		physicalInventory.setNotes(notes);
		physicalInventory.setPiPeopleId(empId);
		physicalInventory.setPiPeople(employee.getName());
		physicalInventory.setState(state);
		physicalInventory.setUpdateBy(empId);
		physicalInventory.setUpdateTime(DateProvider.DEFAULT.getDate());
		// The header is saved before the details so that its piId can be stamped on each detail
		// line and record.
		physicalInventoryDao.save(physicalInventory);

		// Every line is stamped with the current time as both created and updated, since the old
		// lines were deleted and not merged.
		for (PhysicalInventoryDetails pid: saveList) {
			pid.setPiId(physicalInventory.getPiId());
			pid.setRestId(restId);
			pid.setCreateBy(empId);
			pid.setUpdateBy(empId);
			pid.setCreateTime(DateProvider.DEFAULT.getDate());
			pid.setUpdateTime(DateProvider.DEFAULT.getDate());
			physicalInventoryDetailsDao.save(pid);
		}

		//提交盘库时为每个原料生成盘点记录
		if(StringUtils.equals(state, InventoryEnum.SUBMIT.getCode())){
			for(PhysicalInventoryDetails physicalInventoryDetails: saveList){
				String rmId = physicalInventoryDetails.getRmId();
				String rmName = physicalInventoryDetails.getMaterialName();
				String rmCode = physicalInventoryDetails.getMaterialCode();
				Float pandianCount = physicalInventoryDetails.getInventoryCount();
				Float useCount = physicalInventoryDetails.getDiffCount().floatValue();

				// 添加消耗记录
				BranchMaterialRecord branchMaterialRecord = new BranchMaterialRecord();
				branchMaterialRecord.setConsumeType(ConsumeTyepEnum.PANDIAN.getCode());
				branchMaterialRecord.setConsumeStatus(ConsumeStatusEnum.WAIT.getCode());
				// The storehouse is looked up again for each line. A missing storehouse leaves the
				// destination empty and does not stop the record.
				StoreHouse storeHouse = storeHouseDao.findByBranchRestIdAndDeleteFlag(branchRestId, TrueFalseEnum.FALSE.getCode());
				if(storeHouse != null) {
					branchMaterialRecord.setToShId(storeHouse.getShId());
					branchMaterialRecord.setToShName(storeHouse.getShName());
				}
				branchMaterialRecord.setRmId(rmId);
				branchMaterialRecord.setRmName(rmName);
				branchMaterialRecord.setRmCode(rmCode);
				branchMaterialRecord.setUseCount(pandianCount);
				branchMaterialRecord.setPandianCount(useCount);
				branchMaterialRecord.setRestId(restId);
				branchMaterialRecord.setBranchRestId(branchRestId);
				branchMaterialRecord.setCreateBy(empId);
				branchMaterialRecord.setUpdateBy(empId);
				branchMaterialRecord.setCreateTime(DateProvider.DEFAULT.getDate());
				branchMaterialRecord.setUpdateTime(DateProvider.DEFAULT.getDate());
				// The stock-take id serves as both kucunNo and billId, linking each record back to
				// the header. billNo carries the PDB number.
				branchMaterialRecord.setKucunNo(physicalInventory.getPiId());
				branchMaterialRecord.setBillId(physicalInventory.getPiId());
				branchMaterialRecord.setBillNo(physicalInventory.getPiNo());
				branchMaterialRecord.setIsUpdate(TrueFalseEnum.FALSE.getCode());
				branchMaterialRecordDao.save(branchMaterialRecord);
				rmIds.add(rmId);
			}
		}
	}

	/**
	 * Serialised twice: by the instance monitor and by the static key shared by all instances. It
	 * currently only logs a start and an end marker.
	 */
	public synchronized void chuliBranchMaterialRecord2() {
		synchronized(key){
		logger.warn("====================chuliBranchMaterialRecord start====================");
		logger.warn("====================chuliBranchMaterialRecord end====================");
		}
	}

	/**
	 * Returns the first stock row for rmId, or null when there is none. When two or more rows
	 * match, it deletes only the row at index 1, so three rows shrink to two on this call, and
	 * every caller in the sync and warning paths triggers that cleanup.
	 */
	private BranchMaterial findByRmId(String rmId) {
		BranchMaterial branchMaterial = null;
		List<BranchMaterial> branchMaterials = branchMaterialDao.findByRmId(rmId);
		if(branchMaterials != null && branchMaterials.size()>0){
			branchMaterial = branchMaterials.get(0);
			if(branchMaterials.size()>1){
				branchMaterialDao.delete(branchMaterials.get(1));
			}
		}
		return branchMaterial;
	}


}
