/*
 * Serves the mobile front desk's dish data over Netty REST routes under one base path, using
 * service and DAO beans looked up once per controller instance. The category and change-check
 * routes read the current branch restaurant from BranchRestService, then copy its categories or
 * compare update times against the client's checkpoint. getAllDishes walks every branch dish
 * assist row, filters it, and hands each surviving row to getDish. getDish joins bill, unit,
 * picture, taste, style, material, special-price and estimate data into one map per row. The page
 * routes group dish view objects by page id and attach them to pages of type "2", and
 * getIndexBackground lists image files from the install folder.
 */
package com.velvoza.server.netty.restful;

import com.google.common.collect.ImmutableList;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestDish;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.BranchRestDishPage;
import com.zalroren.entity.DinerBillDishe;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.DishesEstimate;
import com.zalroren.entity.DishesMaterial;
import com.zalroren.entity.DishesPic;
import com.zalroren.entity.DishesStyle;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.dao.DishesMaterialDao;
import com.zalroren.entity.dao.DishesStyleDao;
import com.zalroren.libUtil.common.CategoryLevelEnum;
import com.zalroren.libUtil.common.DishAndSetDivEnum;
import com.zalroren.libUtil.common.PungentLevelEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MobileRspResult;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.DishCategoryVo;
import com.zalroren.libUtil.vo.DishXcxVO;
import com.zalroren.service.BranchRestDishAssistService;
import com.zalroren.service.BranchRestDishCategoryService;
import com.zalroren.service.BranchRestDishPageService;
import com.zalroren.service.BranchRestDishService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.DinerBillDisheService;
import com.zalroren.service.DisheCategoryService;
import com.zalroren.service.DisheService;
import com.zalroren.service.DisheUnitAssistService;
import com.zalroren.service.DisheUnitService;
import com.zalroren.service.DishesEstimateService;
import com.zalroren.service.DishesPicService;
import com.zalroren.service.DishesTasteService;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.RequestMapping;
import org.nesty.commons.annotations.RequestParam;
import org.nesty.commons.annotations.ResponseBody;

@Controller
@RequestMapping("/canyin-frontdesk/mobile/dishe")
public class DisheController {

	/**
	 * Each service and DAO is fetched by bean name from BeanUtil when the controller object is
	 * built, so the beans must be registered before this class is instantiated; a bean of the
	 * wrong type fails with ClassCastException at construction, not at request time.
	 */
	private DisheService disheService = (DisheService) BeanUtil.getBean("disheService");
	private BranchRestDishAssistService branchRestDishAssistService = (BranchRestDishAssistService) BeanUtil.getBean("branchRestDishAssistService");
	private BranchRestDishService branchRestDishService = (BranchRestDishService) BeanUtil.getBean("branchRestDishService");
	private DisheCategoryService disheCategoryService = (DisheCategoryService) BeanUtil.getBean("disheCategoryService");
	private DisheUnitService disheUnitService = (DisheUnitService) BeanUtil.getBean("disheUnitService");
	private DishesTasteService dishesTasteService = (DishesTasteService) BeanUtil.getBean("dishesTasteService");
	private DishesMaterialDao dishesMaterialDao = (DishesMaterialDao) BeanUtil.getBean("dishesMaterialDao");
	private DishesPicService dishesPicService = (DishesPicService) BeanUtil.getBean("dishesPicService");
	private BranchRestDishCategoryService branchRestDishCategoryService = (BranchRestDishCategoryService) BeanUtil.getBean("branchRestDishCategoryService");
	private DishesEstimateService dishesEstimateService = (DishesEstimateService) BeanUtil.getBean("dishesEstimateService");
	private DishesStyleDao dishesStyleDao = (DishesStyleDao) BeanUtil.getBean("dishesStyleDao");
	private BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	private DisheUnitAssistService disheUnitAssistService = (DisheUnitAssistService) BeanUtil.getBean("disheUnitAssistService");
	private DinerBillDisheService dinerBillDisheService = (DinerBillDisheService) BeanUtil.getBean("dinerBillDisheService");
	private BranchRestDishPageService branchRestDishPageService = (BranchRestDishPageService) BeanUtil.getBean("branchRestDishPageService");

	/**
	 * 获取所有菜品类别
	 */
	@RequestMapping(value = "/getAllDisheCategorys")
	@ResponseBody
	public MobileRspResult getAllDisheCategorys(@RequestParam(value = "page", required = false) final int page,
			@RequestParam(value = "sortType", required = false) final String sortType,
			@RequestParam(value = "direction", required = false) final String _direction) {

		List<DishesCategory> newlist = new ArrayList<DishesCategory>();

		int pageNumber = page;
		String direction = _direction;
		String sortTypeCode = sortType;

		if (pageNumber == 0) {
			pageNumber = 1;
		}
		if (StringUtils.isEmpty(direction)) {
			direction = "asc";
		}
		if (StringUtils.isEmpty(sortTypeCode)) {
			sortTypeCode = "showSeq";
		}

		// Categories come from the branch-level category table keyed by the current branch
		// restaurant's id, already ordered by showSeq ascending.
		BranchRest branchRest = branchRestService.getBranchRest();

		List<BranchRestDishCategory> lists = this.branchRestDishCategoryService.findByBranchRestIdOrderByShowSeqAsc(branchRest.getBranchRestId());

		if (lists != null && lists.size() > 0) {
			for (BranchRestDishCategory e : lists) {
				// Each branch category becomes a DishesCategory whose id is the branch category's
				// brdcId and whose level is always FIRST, so the client sees a flat single-level
				// list; a null or empty source gives an empty list, never null.
				DishesCategory dishesCategory = new DishesCategory();
				dishesCategory.setCategoryId(e.getBrdcId());
				dishesCategory.setCategoryName(e.getName());
				dishesCategory.setCategoryLevel(CategoryLevelEnum.FIRST.getCode());
				newlist.add(dishesCategory);
			}
		}

		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "获取菜类成功", newlist);
	}

	/**
	 * 检查当前版本是否需要更新菜肴信息
	 * @param _clientLastUpdateTimeStr 客户端版本更新时间
	 */
	@RequestMapping(value = "/checkDishChange")
	@ResponseBody
	public MobileRspResult checkDishChange(@RequestParam(value = "clientLastUpdateTimeStr", required = false) String _clientLastUpdateTimeStr) {
		// A missing client time falls back to the epoch as parsed by DateUtil, so any category or
		// dish with a later update time triggers an update; a non-numeric value makes Long.valueOf
		// throw NumberFormatException.
		if(StringUtils.isEmpty(_clientLastUpdateTimeStr)){
			_clientLastUpdateTimeStr = String.valueOf(DateUtil.toDate("1970-01-01 00:00:00").getTime());
		}
		final long clientLastUpdateTimeLong = Long.valueOf(_clientLastUpdateTimeStr);
		String isUpdateDish = TrueFalseEnum.FALSE.getCode();
		// If nothing newer is found, the reply carries the server's current time from
		// DateProvider, which the client can send back as its next checkpoint.
		long dishLastTime = DateProvider.DEFAULT.getDate().getTime();
		 BranchRest branchRest = branchRestService.getBranchRest();
		 List<DishesCategory> list =disheCategoryService.findByRestIdAndEnableStatus(branchRest.getRestId());
			
		 // The scan stops at the first category updated after the client time and returns that
		 // row's time, which need not be the latest in the list. Example: client time 1000 and
		 // categories updated at 500, 3000 and 2000 give TRUE and 3000.
		 for(DishesCategory each : list){
			 Date updateTime = each.getUpdateTime();
			 long updateTimeLong = updateTime.getTime();
			 if(clientLastUpdateTimeLong<updateTimeLong){
				 isUpdateDish = TrueFalseEnum.TRUE.getCode();
				 dishLastTime = updateTimeLong;
				 break;
			 }
		 }
		 //如果分类信息未改变，检查菜肴信息是否改变
		 if(TrueFalseEnum.FALSE.getCode().equals(isUpdateDish)){
			 // Dishes are compared with the same first-match rule, and each must have a non-null
			 // update time or getTime throws.
			 List<Dishe> dishes = disheService.findBranchDishs();
			 for(Dishe each: dishes){
				 Date updateTime = each.getUpdateTime();
				 long updateTimeLong = updateTime.getTime();
				 if(clientLastUpdateTimeLong<updateTimeLong){
					 isUpdateDish = TrueFalseEnum.TRUE.getCode();
					 dishLastTime = updateTimeLong;
					 break;
				 }
			 }
		 }
		 // The map holds two strings: the TRUE/FALSE code and the checkpoint as epoch
		 // milliseconds.
		 Map<String,String>result = new HashMap<String, String>();
		 result.put("isUpdateDish", isUpdateDish);
		 result.put("clientLastUpdateTimeStr", String.valueOf(dishLastTime));
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "检查菜肴是否变化成功", result);
	}
	
	/**
	 * 获取所有菜肴
	 * 
	 * @param onlyShownInRest
	 *            不返回档口使用的菜
	 */
	@RequestMapping(value = "/getAllDishes")
	public List<Object> getAllDishes(@RequestParam(value = "onlyShownInRest", required = false) String _onlyShownInRest,
			@RequestParam(value = "isRankings", required = false) String _isRankings, @RequestParam(value = "isRecommend", required = false) String _isRecommend,
			@RequestParam(value = "isSpecialty", required = false) String _isSpecialty) {

		List<Object> resultObj = new ArrayList<Object>();

		String onlyShownInRest = _onlyShownInRest;
		String isRankings = _isRankings;
		String isRecommend = _isRecommend;
		String isSpecialty = _isSpecialty;

		// Missing flags default so that, with no parameters, in-rest-use dishes are hidden and no
		// recommend, specialty or ranking filter applies.
		if (StringUtils.isEmpty(onlyShownInRest)) {
			onlyShownInRest = TrueFalseEnum.TRUE.getCode();
		}
		if (StringUtils.isEmpty(isRankings)) {
			isRankings = TrueFalseEnum.FALSE.getCode();
		}
		if (StringUtils.isEmpty(isRecommend)) {
			isRecommend = TrueFalseEnum.FALSE.getCode();
		}
		if (StringUtils.isEmpty(isSpecialty)) {
			isSpecialty = TrueFalseEnum.FALSE.getCode();
		}

		Map<String, Dishe> dishesMap = new HashMap<String, Dishe>();

		// Indexing all dishes by id lets each assist row find its dish without a query; every
		// assist's dishesId must be in this map, since the dish is dereferenced below without a
		// check.
		List<Dishe> dishes = this.disheService.findAll();
		for (Dishe e : dishes) {
			dishesMap.put(e.getDishesId(), e);
		}

		List<BranchRestDishAssist> branchRestDishAssists = this.branchRestDishAssistService.findAll();
		if (branchRestDishAssists != null && branchRestDishAssists.size() > 0) {
			// The result has one entry per surviving assist row, so a dish referenced by several
			// assist rows appears several times.
			for (BranchRestDishAssist branchRestDishAssist : branchRestDishAssists) {
				Dishe dishe = dishesMap.get(branchRestDishAssist.getDishesId());
				// Rows are skipped when the dish is marked in-rest-use while onlyShownInRest is
				// TRUE, or when the dish is stopped from sale.
				if (TrueFalseEnum.TRUE.getCode().equals(onlyShownInRest) && TrueFalseEnum.TRUE.getCode().equals(dishe.getIsInRestUse())) {
					continue;
				} else {
					if (TrueFalseEnum.TRUE.getCode().equals(dishe.getIsStopSell())) {
						continue;
					}
					// The branch dish is loaded by brdId once per row, before getDish runs its own
					// queries for the same row.
					BranchRestDish branchRestDish = this.branchRestDishService.findOne(branchRestDishAssist.getBrdId());
					// The recommend and specialty filters only narrow the list when their flag is
					// TRUE; with both TRUE only dishes flagged both ways remain.
					if (StringUtils.equals(isRecommend, TrueFalseEnum.TRUE.getCode()) && !StringUtils.equals(branchRestDish.getIsRecommend(), TrueFalseEnum.TRUE.getCode())) {
						continue;
					}
					if (StringUtils.equals(isSpecialty, TrueFalseEnum.TRUE.getCode()) && !StringUtils.equals(branchRestDish.getIsSpecialty(), TrueFalseEnum.TRUE.getCode())) {
						continue;
					}
					resultObj.add(this.getDish(dishe, branchRestDish, branchRestDishAssist));
				}
			}
		}

		// Ranking sorts by the unitNum total that getDish summed from bill lines, highest first;
		// equal totals keep their order because Collections.sort is stable. Example: totals 1.5,
		// 3.0, 2.0 become 3.0, 2.0, 1.5.
		if (StringUtils.equals(isRankings, TrueFalseEnum.TRUE.getCode())) {
			Collections.sort(resultObj, new Comparator<Object>() {
				@Override
				public int compare(Object o1, Object o2) {
					Map<String, Object> map1 = (Map<String, Object>) o1;
					Map<String, Object> map2 = (Map<String, Object>) o2;
					// The cast to Float holds because getDish accumulates unitNum in a float
					// local, which is boxed as Float when put into the map.
					float a1 = (Float) map1.get("unitNum");
					float a2 = (Float) map2.get("unitNum");

					if (a1 > a2) {
						return -1;
					} else if (a1 < a2) {
						return 1;
					}
					return 0;
				}
			});
		}

		return resultObj;

	}

	/**
	 * Builds one response map per assist row, querying bills, units, pictures and estimates and
	 * reading the full taste, style and material tables on every call. Any exception is printed
	 * and the map is returned holding only the keys put before the failure.
	 */
	private Map<String, Object> getDish(Dishe dish, BranchRestDish branchRestDish, BranchRestDishAssist branchRestDishAssist) {
		Map<String, Object> obj = new HashMap<String, Object>();
		try {
			// unitNum is the sum of unit counts over every bill line recorded for this dish id,
			// e.g. lines of 2 and 1.5 give 3.5; a dish with no bill lines gives 0.
			List<DinerBillDishe> dinerBillDishes = this.dinerBillDisheService.findByDishesId(dish.getDishesId());
			float unitNum = 0;
			for (DinerBillDishe dinerBillDishe : dinerBillDishes) {
				unitNum += dinerBillDishe.getUnitNum();
			}

			obj.put("unitNum", unitNum);

			obj.put("isSet", "false");
			// Both category fields of the passed Dishe are overwritten with the branch category
			// id, so the entity held in getAllDishes's map is changed in place.
			dish.setShowCategoryId(branchRestDish.getBrdcId());
			dish.setCategoryId(branchRestDish.getBrdcId());
			obj.put("categoryId", dish.getShowCategoryId());
			// The client's dishesId is the assist row id daId, not the dish's own id.
			obj.put("dishesId", branchRestDishAssist.getDaId());
			obj.put("price", branchRestDishAssist.getPrice());
			obj.put("showSeq", branchRestDish.getShowSeqOfAll());
			obj.put("showSeqRecommend", branchRestDish.getShowSeq());

			DishesUnit dishesUnit = this.disheUnitService.loadOne(dish.getUnitId());
			
			// With an assist unit the name gets the assist unit's name in parentheses, e.g. a dish
			// named Soup with assist unit Large becomes Soup(Large).
			if (TrueFalseEnum.TRUE.getCode().equals(dish.getIsHasAssistUnit())) {
				DishesUnitAssist disheUnitAssist = this.disheUnitAssistService.loadOne(branchRestDishAssist.getDuaId());
				obj.put("dishesName", dish.getDishesName() + "(" + disheUnitAssist.getName() + ")");
			}else{
				obj.put("dishesName", dish.getDishesName());
			}

			obj.put("unitType", dishesUnit.getUnitType());
			obj.put("dishesCode", dish.getDishesCode());
			obj.put("saleNum", dish.getSaleNum());
			obj.put("unitName", dishesUnit.getName());
			// This estimate is provisional and is replaced at the end when a DishesEstimate row
			// exists for the dish.
			obj.put("estimate", dish.getEstimate());
			// Any value other than the TRUE code, null included, is sent as FALSE, while the
			// description comes from TrueFalseEnum for the raw value.
			if (StringUtils.equals(branchRestDish.getIsRecommend(), TrueFalseEnum.TRUE.getCode())) {
				obj.put("isRecommend", TrueFalseEnum.TRUE.getCode());
			} else {
				obj.put("isRecommend", TrueFalseEnum.FALSE.getCode());
			}
			obj.put("RecommendDesc", TrueFalseEnum.getDesc(branchRestDish.getIsRecommend()));

			if (StringUtils.equals(branchRestDish.getIsSpecialty(), TrueFalseEnum.TRUE.getCode())) {
				obj.put("isSpecialty", TrueFalseEnum.TRUE.getCode());
			} else {
				obj.put("isSpecialty", TrueFalseEnum.FALSE.getCode());
			}
			obj.put("SpecialtyDesc", TrueFalseEnum.getDesc(branchRestDish.getIsSpecialty()));

			obj.put("memberPrice", branchRestDishAssist.getMemberPrice());
			// 获取特价菜
			JSONArray specialArrays = new JSONArray();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String creatTimeStr = format.format(new Date(System.currentTimeMillis()));
			// The special-price check gets the current time formatted as yyyy-MM-dd HH:mm:ss;
			// because judgeSpecialPrice returns a null object, specialPrice and specialDishes are
			// both sent as null.
			MobileRspResult r = this.judgeSpecialPrice(dish.getDishesId(), DishAndSetDivEnum.DISH.getCode(), creatTimeStr);
			BigDecimal specialPrice = null;
			if (r.getObject() != null && !"".equals(r.getObject())) {
				specialPrice = (BigDecimal) r.getObject();
			} else {
				specialArrays = null;
			}
			obj.put("specialPrice", specialPrice);
			obj.put("specialDishes", specialArrays);

			// 获取图片相关
			List<DishesPic> pics = this.dishesPicService.findByDishesId(dish.getDishesId());
			List<Object> picArrays = new ArrayList<Object>();
			Map<String, Object> picObject = null;
			// Each picture contributes its 200x200 URL as piclowUrl and its 1024x1024 URL as
			// picUrl.
			for (DishesPic pic : pics) {
				picObject = new HashMap<String, Object>();
				picObject.put("picId", pic.getPicId());
				picObject.put("picType", pic.getPicType());
				picObject.put("piclowUrl", pic.getPicUrl200x200());
				picObject.put("picUrl", pic.getPicUrl1024x1024());
				picObject.put("restId", pic.getRestId());
				picObject.put("showSeq", pic.getShowSeq());
				picArrays.add(picObject);
			}
			// A dish without pictures sends disImgs as null instead of an empty array.
			if (picArrays != null && picArrays.size() == 0) {
				picArrays = null;
				obj.put("disImgs", null);
			} else {
				obj.put("disImgs", picArrays);
			}

			String dishesTasteStr = "";
			List<DishesTaste> dishesTastes = this.dishesTasteService.findAll();
			// The outer loop runs over every taste and splits the dish's comma-separated ids each
			// time, so names come out in the taste table's order, each led by a space. Example:
			// ids t2,t1 against a table ordered t1 Hot, t2 Sweet give " Hot Sweet"; a repeated id
			// appends its name twice.
			for (DishesTaste dishesTaste : dishesTastes) {
				String tasteIdArray = dish.getTasteIdArray();
				List<String> tasteIdList = null;
				if (!StringUtils.isEmpty(tasteIdArray)) {
					tasteIdList = ImmutableList.copyOf(StringUtils.split(tasteIdArray, ","));
				}
				// 多选口味
				if (tasteIdList != null) {
					for (String dishesTasteId : tasteIdList) {
						if (dishesTasteId.equals(dishesTaste.getTasteId())) {
							dishesTasteStr = dishesTasteStr + " " + dishesTaste.getName();
						}
					}
				}
			}
			obj.put("dishesTasteStr", dishesTasteStr);
			obj.put("pungentLevel", PungentLevelEnum.getDesc(String.valueOf(dish.getPungentLevel())));
			obj.put("isStopSell", dish.getIsStopSell());
			obj.put("isRulingPrice", dish.getIsRulingPrice());
			String dishesStyleStr = "";
			List<DishesStyle> dishesStyles = this.dishesStyleDao.findAll();
			// Styles and materials follow the same scan as tastes, producing space-led names in
			// table order.
			for (DishesStyle dishesStyle : dishesStyles) {
				String array = dish.getDashesStyleIdArray();
				List<String> styleIdList = null;
				if (!StringUtils.isEmpty(array)) {
					styleIdList = ImmutableList.copyOf(StringUtils.split(array, ","));
				}
				// 多选做法
				if (styleIdList != null) {
					for (String dishesStyleId : styleIdList) {
						if (dishesStyleId.equals(dishesStyle.getDashesStyleId())) {
							dishesStyleStr = dishesStyleStr + " " + dishesStyle.getName();
						}
					}
				}
			}
			obj.put("dishesStyleStr", dishesStyleStr);

			String dishesMaterialStr = "";
			List<DishesMaterial> dishesMaterials = this.dishesMaterialDao.findAll();
			for (DishesMaterial dishesMaterial : dishesMaterials) {
				String array = dish.getMaterialIdArray();
				List<String> materialIdList = null;
				if (!StringUtils.isEmpty(array)) {
					materialIdList = ImmutableList.copyOf(StringUtils.split(array, ","));
				}
				// 多选配料
				if (materialIdList != null) {
					for (String dishesMaterialId : materialIdList) {
						if (dishesMaterialId.equals(dishesMaterial.getMaterialId())) {
							dishesMaterialStr = dishesMaterialStr + " " + dishesMaterial.getName();
						}
					}
				}
			}
			obj.put("dishesMaterialStr", dishesMaterialStr);
			obj.put("notes", dish.getNotes());
			// A stored estimate count wins over the dish's own estimate field.
			DishesEstimate dishesEstimate = dishesEstimateService.findByDishesId(dish.getDishesId());
			if (dishesEstimate != null) {
				obj.put("estimate", dishesEstimate.getNum());
			} else {
				obj.put("estimate", dish.getEstimate());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 判断是否时时价特价菜，目前始终返回空的特价
	 * 
	 * @param disheId
	 * @param dishesType
	 * @param creatTimeStr
	 */
	@RequestMapping(value = "/judgeSpecialPrice")
	public MobileRspResult judgeSpecialPrice(@RequestParam(value = "disheId", required = true) String disheId,
			@RequestParam(value = "dishesType", required = true) String dishesType,
			@RequestParam(value = "creatTimeStr", required = true) String creatTimeStr) {
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "判断是否在特价时段内完毕", null);
	}

	/**
	 * 只加载菜品，不修改时价价格
	 */
	@RequestMapping(value = "/updateRulingPrice")
	public MobileRspResult updateRulingPrice(@RequestParam(value = "dishId", required = true) String disheId,
			@RequestParam(value = "rulingPrice", required = true) BigDecimal rulingPrice) {
		this.disheService.loadOne(disheId);
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "更改时价价格成功", null);
	}
	
	/**
	 * Returns the type-2 pages, each carrying its dishes serialized as a JSON array string in
	 * dishXcxVOsStr plus a trimmed background name.
	 */
	@RequestMapping(value = "/getPageDishes")
	public MobileRspResult getPageDishes() throws JSONException {
		List<DishCategoryVo> pageNums = new ArrayList<DishCategoryVo>();
		List<DishXcxVO> branchRestDishs = branchRestDishService.getDishXcxVOs();
		Map<String,List<DishXcxVO>> maps = new HashMap<String,List<DishXcxVO>>();
		Map<String,DishesEstimate> dishesEstimateMap = new HashMap<String,DishesEstimate>();
		
		// Estimates are indexed by dish id so each view object gets its count without a query per
		// dish.
		List<DishesEstimate> dishesEstimates = dishesEstimateService.findAll();
		if(dishesEstimates!=null && dishesEstimates.size()>0){
			for(DishesEstimate e:dishesEstimates){
				dishesEstimateMap.put(e.getDishesId(), e);
			}
		}
		
		for(DishXcxVO e:branchRestDishs){
			DishesEstimate dishesEstimate =dishesEstimateMap.get(e.getDishId());
			if(dishesEstimate!=null){
				e.setDishesEstimate(dishesEstimate.getNum());
			}
			
			// View objects without a page id are dropped; the rest are grouped into per-page lists
			// that keep query order.
			if(e.getPageId()!=null){
				if(maps.containsKey(e.getPageId())){
					List<DishXcxVO> dishXcxVOs = maps.get(e.getPageId());
					dishXcxVOs.add(e);
					maps.put(e.getPageId(), dishXcxVOs);
				} else{
					List<DishXcxVO> dishXcxVOs = new ArrayList<DishXcxVO>();
					dishXcxVOs.add(e);
					maps.put(e.getPageId(), dishXcxVOs);
				}
			}
		}
		int pageNumsIndex = 0;
		// Tastes are indexed by id so each dish's tasteIdArray can be turned into names.
		List<DishesTaste> dishesTastes = dishesTasteService.findAll();
		Map<String,DishesTaste> dmap = new HashMap<String,DishesTaste>();
		if(dishesTastes!=null&&dishesTastes.size()>0){
			for(DishesTaste t:dishesTastes){
				dmap.put(t.getTasteId(), t);
			}
		}
		
		
		List<BranchRestDishPage> branchRestDishPages =branchRestDishPageService.findByPageType("2");
		if(branchRestDishPages!=null&&branchRestDishPages.size()>0){
			for(BranchRestDishPage e:branchRestDishPages){
				// Pages without dishes are left as loaded, so their dishXcxVOsStr and bgImgPad are
				// not set here.
				List<DishXcxVO> dishXcxVOs = maps.get(e.getPageId());
				if(dishXcxVOs!=null && dishXcxVOs.size()!=0){
					JSONArray json = new JSONArray();
					JSONObject object = null;
					for(DishXcxVO dish:dishXcxVOs){
						object = new JSONObject();
						object.put("categoryId", dish.getCategoryId());
						object.put("daId", dish.getDaId());
						object.put("daName", dish.getDaName());
						object.put("dishesEstimate", dish.getDishesEstimate());
						object.put("dishId", dish.getDishId());
						object.put("dishName", dish.getDishName());
						object.put("dishSetDiv", dish.getDishSetDiv());
						object.put("duaId", dish.getDuaId());
						object.put("memberPrice", dish.getMemberPrice());
						object.put("page", dish.getPage());
						object.put("pageId", dish.getPageId());
						object.put("styleTopPad", dish.getStyleTopPad());
						object.put("styleLeftPad", dish.getStyleLeftPad());
						object.put("styleTopTastePad", dish.getStyleTopTastePad());
						object.put("styleLeftTastePad", dish.getStyleLeftTastePad());
						object.put("styleTopPricePad", dish.getStyleTopPricePad());
						object.put("styleLeftPricePad", dish.getStyleLeftPricePad());
						object.put("stylePriceFontSize", dish.getStylePriceFontSize());
						object.put("restDaId", dish.getRestDaId());
						object.put("price", dish.getPrice());
						object.put("tasteIdArray", dish.getTasteIdArray());
						String tasteNameArray = "";
						if(!StringUtils.isEmpty(dish.getTasteIdArray())){
							// Each taste id is looked up and prefixed with a comma, then
							// replaceFirst drops the first comma, e.g. ids t1,t2 named Hot and
							// Sweet give Hot,Sweet; every id must be present in the taste map.
							String tastArr[] = dish.getTasteIdArray().split(",");
							for(String et : tastArr){
								DishesTaste t = dmap.get(et);
								tasteNameArray += ","+t.getName();
							}
						}
						object.put("tasteNameArray", tasteNameArray.replaceFirst(",", ""));
						json.put(object);
					}
					e.setDishXcxVOsStr(json.toString());
					
					// Only the part from the last slash on is kept, slash included, e.g.
					// a/b/bg.png becomes /bg.png.
					if(!StringUtils.isEmpty(e.getBgImg())){
						String bgPad = e.getBgImg();
						bgPad = "/" + bgPad.substring(bgPad.lastIndexOf("/") + 1);
						e.setBgImgPad(bgPad);
					}
					
					// Category-start pages get sequence numbers 0, 1, 2 in page order, counting
					// only pages that had dishes.
					if(TrueFalseEnum.TRUE.getCode().equals(e.getIsCategoryStart())){
						DishCategoryVo dishCategoryVo = new DishCategoryVo();
						dishCategoryVo.setSeq(pageNumsIndex);
						dishCategoryVo.setStartPageNum(e.getPageNum());
						
						if(!StringUtils.isEmpty(e.getCategoryBgImg())){
							String cbgPad = e.getCategoryBgImg();
							cbgPad = "/" + cbgPad.substring(cbgPad.lastIndexOf("/") + 1);
							dishCategoryVo.setBgImg(cbgPad);
						}
						pageNums.add(dishCategoryVo);
						pageNumsIndex++;
					}
				}
			}
		}
		
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "页码获取成功", branchRestDishPages);
	}
	
	@RequestMapping(value = "/getPageNums")
	public MobileRspResult getPageNums() {
		List<DishCategoryVo> pageNums = new ArrayList<DishCategoryVo>();
		int pageNumsIndex = 0;
		List<BranchRestDishPage> branchRestDishPages =branchRestDishPageService.findByPageType("2");
		if(branchRestDishPages!=null&&branchRestDishPages.size()>0){
			for(BranchRestDishPage e:branchRestDishPages){
				// Only pages flagged as a category start become entries; seq counts them from 0,
				// so the third such page has seq 2 whatever its pageNum.
				if(TrueFalseEnum.TRUE.getCode().equals(e.getIsCategoryStart())){
					DishCategoryVo dishCategoryVo = new DishCategoryVo();
					dishCategoryVo.setSeq(pageNumsIndex);
					dishCategoryVo.setStartPageNum(e.getPageNum());
					
					// Both the normal and the on background images are cut to their last path
					// segment with its leading slash, e.g. x/y/cat.png becomes /cat.png.
					if(!StringUtils.isEmpty(e.getCategoryBgImg())){
						String cbgPad = e.getCategoryBgImg();
						cbgPad = "/" + cbgPad.substring(cbgPad.lastIndexOf("/") + 1);
						dishCategoryVo.setBgImg(cbgPad);
					}
					if(!StringUtils.isEmpty(e.getCategoryBgImgOn())){
						String cbgPad = e.getCategoryBgImgOn();
						cbgPad = "/" + cbgPad.substring(cbgPad.lastIndexOf("/") + 1);
						dishCategoryVo.setBgImgOn(cbgPad);
					}
					pageNums.add(dishCategoryVo);
					pageNumsIndex++;
				}
			}
		}
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "页码获取成功", pageNums);
	}
	
	@RequestMapping(value = "/getIndexBackground")
	public MobileRspResult getIndexBackground() {
		List<String> images= new ArrayList<String>();
		
		// 获得上传目录的路径
		String uploadPath = ResourceUtil.getInstallPath()+File.separator+"upload";
		// 菜单背景图片目录
		String filePath = uploadPath + File.separator + "menu" + File.separator + "";
		// The menu folder sits under upload in the install path; each entry is returned as a
		// relative path of the form /menu/ plus the file name.
		File imageFolder = new File(filePath);
		// A missing folder yields an empty list, and subfolders are listed the same way as files.
		if (imageFolder.exists()) {
			for (File f : imageFolder.listFiles()) {
				images.add("/menu/"+f.getName());
			}
		}
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "首页背景获取成功", images);
	}
	
}
