/*
 * Loads restaurant reference data from remote services into static in-memory caches and keeps
 * client-wide state in static fields. The load runs as a chain that initTableAreaCache starts.
 * Each step's success callback converts the returned list, indexes it into maps, then uses
 * Platform.runLater to report progress to loadCacheDataDialogController and start the next step on
 * the JavaFX application thread. Order matters: initDishShowCategoryCache reads cashierDeskSetting
 * from an earlier step, and only the last step calls complete() on the dialog. The getters read
 * the maps afterwards and assume the matching step has run.
 */
package com.zalroren.client.common;

import com.zalroren.client.controller.LoadCacheDataDialogController;
import com.zalroren.entity.AuthorityModule;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestDishAssist;
import com.zalroren.entity.BranchRestDishCategory;
import com.zalroren.entity.BranchTable;
import com.zalroren.entity.BranchTableArea;
import com.zalroren.entity.CashDiscount;
import com.zalroren.entity.CashSetting;
import com.zalroren.entity.CashierDeskSetting;
import com.zalroren.entity.Dishe;
import com.zalroren.entity.DishesAvoidfood;
import com.zalroren.entity.DishesCategory;
import com.zalroren.entity.DishesTaste;
import com.zalroren.entity.DishesUnit;
import com.zalroren.entity.DishesUnitAssist;
import com.zalroren.entity.PaymentType;
import com.zalroren.entity.SpeOpReason;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.DishRemoteService;
import com.velvoza.netty.service.EmployeeRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;
import com.velvoza.netty.service.TableRemoteService;

import gnu.io.CommPortIdentifier;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javafx.application.Platform;

import org.apache.commons.lang3.StringUtils;

public class DataCacheManage {
	/**
	 * isYanshi compares restId against this value.
	 */
	public static String yanshi_restId="2c9a20e05d59a675015d59f0fa1d0006";
	public static String styleType="application_normal";
	/**
	 * Must be set before initTableAreaCache runs, because every step reports progress through it.
	 */
	public static LoadCacheDataDialogController loadCacheDataDialogController;
	// 当前登录餐厅id
	// 餐厅id 餐厅名称

	public static String restId = "b7e59205-3d48-11e7-bccf-4ccc6a84f41a";
	/**
	 * Sent to findDishShowCategorys when the show categories are loaded.
	 */
	public static Integer branchRestId = 1;
	public static String branchRestName = "";
	// 当前登录员工id 员工名称
	public static String loginEmpId = "b7e59284-3d48-11e7-bccf-4ccc6a84f41a";

	/**
	 * These five flags keep their defaults until the getBranchRestInfo callback started in
	 * initTableAreaCache overwrites them with the branch's values.
	 */
	public static String isHideStoreCount = TrueFalseEnum.FALSE.getCode();
	public static String isShiftAfterStore = TrueFalseEnum.FALSE.getCode();
	public static String isWriteMemberFavorite = TrueFalseEnum.FALSE.getCode();
	public static String isMemberDefaultPassword = TrueFalseEnum.TRUE.getCode();
	public static String isEditMemberInfoNeedPassword = TrueFalseEnum.FALSE.getCode();

	public static String loginEmpName = "小红";
	public static String terminalId = "";

	public static String isOpenMetuanTakeout = "0";
	public static String isOpenBaiduTakeout = "0";
	public static String isOpenEleTakeout = "0";
	public static String isAutoReceive = "0";

	/**
	 * Starts as the BIND code of BindStatusEnum.
	 */
	public static String bindStatus = BindStatusEnum.BIND.getCode();

	/**
	 * Matches the 16.0 passed by the final step, so the dialog's count reaches its total when
	 * loading ends.
	 */
	private static double totalCacheCount = 16;
	/**
	 * Each step resets this to 0 and then sets it to the number of records it received, or to 1
	 * for the single-object settings.
	 */
	static int itemSize = 0;

	/**
	 * Stays null if initClientDisplaPortyName finds no serial port, because the field is only
	 * assigned inside the loop.
	 */
	public static String clientDisplaPortyName;
	// 取第一个串口作为客显端口
	public static void initClientDisplaPortyName() {
		// Uses the enumeration order of the serial-port library; the first port of type
		// PORT_SERIAL wins, and later ports are not examined after the break.
		Enumeration<?> en = CommPortIdentifier.getPortIdentifiers();
		CommPortIdentifier portId;
		while (en.hasMoreElements()) {
			portId = (CommPortIdentifier) en.nextElement();
			if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
				clientDisplaPortyName = portId.getName();
				break;
			}
		}
	}
	/**
	 * Calls equals on the constant, so a null restId yields false rather than an exception.
	 */
	public static boolean isYanshi() {
		if(yanshi_restId.equals(restId)) {
			return true;
		}
		return false;
	}

	public static int orderClickNum = 0;

	// 桌台区域
	public static Map<String, BranchTableArea> tabelAreaMapCache = null;
	/**
	 * Filled in server order; getAllTabelAreaList builds on this list.
	 */
	public static List<BranchTableArea> tabelAreaListCache = null;

	// 依次加载各项缓存，每项加载完成后再加载下一项
	public static void initTableAreaCache() {
		try {
			loadCacheDataDialogController.setCurrent(0);
			loadCacheDataDialogController.setTotal(totalCacheCount);
			itemSize = 0;
			tabelAreaMapCache = new HashMap<>();
			tabelAreaListCache = new ArrayList<>();
			
			// On success the areas are indexed by areaId; a duplicate id keeps the later record in
			// the map, while the list keeps both.
			TableRemoteService.findAllTabelArea(new ServiceSendMessageCallBack() {

				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					tabelAreaListCache = MapUtil.toClassList(list, BranchTableArea.class);

					// If the conversion yields null, the map stays empty and itemSize stays 0, but
					// the chain still goes on to the next step.
					if (tabelAreaListCache != null) {
						for (BranchTableArea e : tabelAreaListCache) {
							tabelAreaMapCache.put(e.getAreaId(), e);
						}
						itemSize = tabelAreaListCache.size();
					}
					// The progress update and the next request run through runLater, so they
					// execute on the JavaFX application thread.
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							loadCacheDataDialogController.setContentAndCount(1.0, "加载桌台区域数据完成");
							initCashierDeskSetting();

						}
					});

				}
			});
			
			// Sent alongside the area request and not part of the chain; its callback only copies
			// branch flags into the static fields, whenever it arrives.
			BindRemoteService.getBranchRestInfo(new ServiceSendMessageCallBack() {
				
				@Override
				public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
					Map dataMap=(Map) data;
					BranchRest branchRest=MapUtil.mapToBean(dataMap, BranchRest.class);
					DataCacheManage.isHideStoreCount=branchRest.getIsHideStoreCount();
					DataCacheManage.isShiftAfterStore=branchRest.getIsShiftAfterStore();
					DataCacheManage.isWriteMemberFavorite=branchRest.getIsShiftAfterWriteMemberFavorite();
					DataCacheManage.isEditMemberInfoNeedPassword=branchRest.getIsEditMemberInfoNeedPassword();
					DataCacheManage.isMemberDefaultPassword=branchRest.getIsMemberDefaultPassword();
					
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/**
	 * Single object, not a list; stays null until the second step's callback sets it.
	 */
	public static CashierDeskSetting cashierDeskSetting=null;
	/**
	 * Second step of the chain. It reports progress with 15.0 and then starts initTableCache.
	 */
	public static void initCashierDeskSetting() {
		itemSize=0;
		cashierDeskSetting=null;
		
		EmployeeRemoteService.findCashierDeskSettingByEmpId(new ServiceSendMessageCallBack() {
			
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				Map dataMap=(Map) data;
				
				cashierDeskSetting = MapUtil.mapToBean(dataMap, CashierDeskSetting.class);

				// Always 1 here, since one settings object is mapped from the data map.
				itemSize = 1 ;
				
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						loadCacheDataDialogController.setContentAndCount(15.0, "加载员工收银设置完成");
						initTableCache();

					}
				});
			}
		});
		
	}

	/**
	 * Builds a new list on each call: a synthetic "全部" area with an empty id, then every cached
	 * area. Passing that empty id to getTabelListOfAreaId hits its isEmpty branch and returns
	 * every table.
	 */
	public static List<BranchTableArea> getAllTabelAreaList() {
		BranchTableArea all = new BranchTableArea();
		all.setAreaId("");
		all.setName("全部");
		List<BranchTableArea> allTabelAreaListCache = new ArrayList<>();
		allTabelAreaListCache.add(all);
		allTabelAreaListCache.addAll(tabelAreaListCache);
		return allTabelAreaListCache;

	}

	/**
	 * Returns null for an unknown id, since it is a plain map lookup.
	 */
	public static BranchTableArea getBranchTableAreaById(String id) {
		return tabelAreaMapCache.get(id);
	}

	public static BranchTable getBranchTableById(String id) {
		return tabelMapCache.get(id);
	}

	// 桌台
	public static Map<String, BranchTable> tabelMapCache = null;
	public static List<BranchTable> tabelListCache = null;
	/**
	 * Lazily filled by getTabelListOfAreaId, one entry per area id asked for; initTableCache
	 * replaces it with an empty map on reload.
	 */
	public static Map<String, List<BranchTable>> tabelListOfAreaCache = null;

	/**
	 * Third step. Resetting tabelListOfAreaCache here keeps earlier per-area results from
	 * outliving a reload.
	 */
	public static void initTableCache() {
		itemSize = 0;
		tabelMapCache = new HashMap<>();
		tabelListCache = new ArrayList<>();
		tabelListOfAreaCache = new HashMap<>();

		TableRemoteService.findAll(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				tabelListCache = MapUtil.toClassList(list, BranchTable.class);

				if (tabelListCache != null) {

					for (BranchTable e : tabelListCache) {
						// Tables are keyed by tabId for getBranchTableById.
						tabelMapCache.put(e.getTabId(), e);
					}
					itemSize = tabelListCache.size();

				}
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						loadCacheDataDialogController.setContentAndCount(2.0, "加载桌台数据完成");
						initDishCache();

					}
				});

			}
		});

	}

	/**
	 * Memoizes the filter result per area. Example: tables A (area a1), B (a2) and C (a1); the
	 * first call with "a1" scans all three, stores [A, C] and returns it, and later calls return
	 * that same stored list without rescanning.
	 */
	public static List<BranchTable> getTabelListOfAreaId(String tableAreaId) {
		if (StringUtils.isEmpty(tableAreaId)) {
			return tabelListCache;
		}
		if (tabelListOfAreaCache.containsKey(tableAreaId)) {
			return tabelListOfAreaCache.get(tableAreaId);
		}
		List<BranchTable> tableCache = new ArrayList<>();

		for (BranchTable e : tabelListCache) {
			// Each table's areaId must be non-null, because equals is called on it.
			if (e.getAreaId().equals(tableAreaId)) {
				tableCache.add(e);
			}
		}

		tabelListOfAreaCache.put(tableAreaId, tableCache);

		return tableCache;
	}

	// 菜品
	public static List<Dishe> dishListCache = null;
	/**
	 * dishListCache holds the result of findDishs and drives the category filter, while
	 * dishAllListCache holds findAllDishs and backs getDisheById.
	 */
	public static List<Dishe> dishAllListCache = null;
	public static Map<String, Dishe> dishMapCache = null;
	public static Map<String, Dishe> dishAllMapCache = null;

	/**
	 * Lazily filled by getDisheByDishShowCategoryId and replaced with an empty map on each
	 * initDishCache.
	 */
	static Map<String, List<Dishe>> dishsOfCategoryMapCache = null;

	/**
	 * Fourth step. LinkedHashMap keeps the dishes in server order when the maps are iterated.
	 */
	public static void initDishCache() {
		itemSize = 0;
		dishMapCache = new LinkedHashMap<>();
		dishAllMapCache = new LinkedHashMap<>();
		dishAllListCache = new ArrayList<>();
		dishListCache = new ArrayList<>();
		dishsOfCategoryMapCache = new LinkedHashMap<>();
		
		// Only this request's callback continues the chain; findAllDishs below fills its own
		// collections independently.
		DishRemoteService.findDishs(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				try {
					dishListCache = MapUtil.toClassList(list, Dishe.class);
					System.out.println("===========================findDishs："
					+dishListCache.size());
					if (dishListCache != null) {
						for (Dishe e : dishListCache) {
							dishMapCache.put(e.getDishesId(), e);

						}
						itemSize = dishListCache.size();

					}
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							loadCacheDataDialogController.setContentAndCount(3.0, "加载菜品数据完成");
							initDishShowCategoryCache();

						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// Issued right after findDishs without waiting for it. The full dish map may therefore
		// still be empty for a while after the chain has moved on.
		DishRemoteService.findAllDishs(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				try {
					dishAllListCache = MapUtil.toClassList(list, Dishe.class);
					System.out.println("=========================================findAllDishs："
					+dishAllListCache.size());
					if (dishAllListCache != null) {
						for (Dishe e : dishAllListCache) {
							dishAllMapCache.put(e.getDishesId(), e);

						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Same memoizing pattern as getTabelListOfAreaId, over dishListCache keyed by showCategoryId.
	 * An empty id returns the whole shown-dish list, not a copy.
	 */
	public static List<Dishe> getDisheByDishShowCategoryId(String dishShowCategoryId) {
		if (StringUtils.isEmpty(dishShowCategoryId)) {
			return dishListCache;
		}
		if (dishsOfCategoryMapCache.containsKey(dishShowCategoryId)) {
			return dishsOfCategoryMapCache.get(dishShowCategoryId);
		}
		List<Dishe> dishCategoryCache = new ArrayList<>();
		for (Dishe e : dishListCache) {
			if (e.getShowCategoryId().equals(dishShowCategoryId)) {
				dishCategoryCache.add(e);

			}
		}
		dishsOfCategoryMapCache.put(dishShowCategoryId, dishCategoryCache);

		return dishCategoryCache;

	}

	// 菜品显示分类
	public static List<BranchRestDishCategory> dishShowCategorysListCache = null;

	/**
	 * Fifth step. The result has one extra "全部" entry beyond the server's categories.
	 */
	public static void initDishShowCategoryCache() {
		itemSize = 0;
		dishShowCategorysListCache = new ArrayList<>();
		DishRemoteService.findDishShowCategorys(branchRestId
			
				, new ServiceSendMessageCallBack() {

					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						// Depends on the cashierDeskSetting loaded in the second step. When its
						// isDishboxAllFirst equals the TRUE code, "全部" is placed first; otherwise
						// it goes last.
						if(TrueFalseEnum.TRUE.getCode().equals(cashierDeskSetting.getIsDishboxAllFirst())) {
							BranchRestDishCategory all = new BranchRestDishCategory();
							all.setBrdcId("");
							all.setName("全部");
							dishShowCategorysListCache.add(all);
							dishShowCategorysListCache.addAll(MapUtil.toClassList(list, BranchRestDishCategory.class));
						}else {
							dishShowCategorysListCache.addAll(MapUtil.toClassList(list, BranchRestDishCategory.class));
							BranchRestDishCategory all = new BranchRestDishCategory();
							all.setBrdcId("");
							all.setName("全部");
							dishShowCategorysListCache.add(all);
						}
						// Counts the added "全部" entry as well, so 5 server categories give 6.
						itemSize = dishShowCategorysListCache.size();
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(4.0, "加载菜肴显示分类数据完成");
								initDishCategoryCache();

							}
						});

					}
				});
		
	}

	// 菜品种类
	public static List<DishesCategory> dishCategoryListCache = null;
	public static Map<String, DishesCategory> dishCategoryMapCache = null;

	/**
	 * Sixth step; categories are keyed by categoryId for getDishCategoryMapCache.
	 */
	public static void initDishCategoryCache() {
		itemSize = 0;
		dishCategoryListCache = new ArrayList<>();
		dishCategoryMapCache = new HashMap<>();
		DishRemoteService.findDishCategorys(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						dishCategoryListCache = MapUtil.toClassList(list, DishesCategory.class);
						if (dishCategoryListCache != null) {
							for (DishesCategory e : dishCategoryListCache) {
								dishCategoryMapCache.put(e.getCategoryId(), e);
							}
							itemSize = dishCategoryListCache.size();

						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(5.0, "加载菜品分类数据完成");
								initDishUnitCache();

							}
						});

					}
				});

	}

	// 菜品单位
	public static List<DishesUnit> dishsUnitListCache = null;
	static Map<String, DishesUnit> dishsUnitMapCache = new HashMap<>();

	/**
	 * Seventh step; units are keyed by unitId for getDisheUnitById.
	 */
	public static void initDishUnitCache() {
		itemSize = 0;
		dishsUnitListCache = new ArrayList<>();
		dishsUnitMapCache = new HashMap<>();
		DishRemoteService.findDishUnit(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						dishsUnitListCache = MapUtil.toClassList(list, DishesUnit.class);
						if (dishsUnitListCache != null) {
							for (DishesUnit e : dishsUnitListCache) {
								dishsUnitMapCache.put(e.getUnitId(), e);
							}
							itemSize = dishsUnitListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(6.0, "加载菜品单位数据完成");
								initDishUnitAssistCache();

							}
						});

					}
				});
	}

	/**
	 * Groups unit assists by unitId and also indexes each one by duaId.
	 */
	static Map<String, List<DishesUnitAssist>> dishsUnitAssistListOfUnitMapCache = new HashMap<>();
	static Map<String, DishesUnitAssist> dishsUnitAssistMapCache = new HashMap<>();

	/**
	 * Eighth step.
	 */
	public static void initDishUnitAssistCache() {
		itemSize = 0;
		dishsUnitAssistListOfUnitMapCache = new HashMap<>();
		dishsUnitAssistMapCache = new HashMap<>();
		DishRemoteService.findDishUnitAssist(new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						List<DishesUnitAssist> listUnits=MapUtil.toClassList(list, DishesUnitAssist.class);
						if (listUnits != null) {
							for (DishesUnitAssist e : listUnits) {
								dishsUnitAssistMapCache.put(e.getDuaId(),e);
								// Builds the per-unit groups in arrival order. Example: assists x
								// (unit u1), y (u2), z (u1) give u1 -> [x, z] and u2 -> [y]. The
								// put in the else branch stores the same list object again.
								if (!dishsUnitAssistListOfUnitMapCache.containsKey(e.getUnitId())) {
									List<DishesUnitAssist> as=new ArrayList<>();
									as.add(e);
									dishsUnitAssistListOfUnitMapCache.put(e.getUnitId(), as);
								}else {
									List<DishesUnitAssist> as=dishsUnitAssistListOfUnitMapCache.get(e.getUnitId());
									as.add(e);
									dishsUnitAssistListOfUnitMapCache.put(e.getUnitId(), as);
								}
							}
							itemSize = listUnits.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(7.0, "加载菜品单位辅助计量数据完成");
								initPaymentTypeCache();

							}
						});

					}
				});
	}

	// 支付方式
	public static Map<String, PaymentType> paymentTypeMapCache = new LinkedHashMap<>();
	public static List<PaymentType> paymentTypeListCache = null;

	/**
	 * Ninth step.
	 */
	public static void initPaymentTypeCache() {
		itemSize = 0;
		paymentTypeMapCache = new LinkedHashMap<>();
		paymentTypeListCache = new ArrayList<>();
		DishRemoteService.findPaymentTypes(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						paymentTypeListCache = MapUtil.toClassList(list, PaymentType.class);
						if (paymentTypeListCache != null) {
							for (PaymentType e : paymentTypeListCache) {
								paymentTypeMapCache.put(e.getCptId(), e);
							}
							itemSize = paymentTypeListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(8.0, "加载支付方式数据完成");
								initDishesAssistCache();

							}
						});

					}
				});

	}

	/**
	 * Linear scan of paymentTypeListCache that returns the first entry whose paymentType equals
	 * the argument, or null if none matches. Needs initPaymentTypeCache to have set the list, and
	 * each entry's paymentType must be non-null.
	 */
	public static PaymentType getPaymentByType(String type) {
		for (PaymentType e : paymentTypeListCache) {
			if (e.getPaymentType().equals(type)) {
				return e;
			}
		}
		return null;

	}

	// 菜品辅助计量
	public static Map<String, BranchRestDishAssist> dishesAssistMapCache = null;
	/**
	 * Assists per dish, grouped by dishesId in the same way as the unit assist groups.
	 */
	public static Map<String, List<BranchRestDishAssist>> dishesAssistListOfDishCache = null;
	public static List<BranchRestDishAssist> dishesAssistListCache = null;

	/**
	 * Tenth step.
	 */
	public static void initDishesAssistCache() {
		itemSize = 0;
		dishesAssistMapCache = new HashMap<>();
		dishesAssistListCache = new ArrayList<>();
		dishesAssistListOfDishCache = new HashMap<>();
		DishRemoteService.findDishAssists(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						dishesAssistListCache = MapUtil.toClassList(list, BranchRestDishAssist.class);
						if (dishesAssistListCache != null) {
							for (BranchRestDishAssist e : dishesAssistListCache) {
								dishesAssistMapCache.put(e.getDaId(), e);
								if (!dishesAssistListOfDishCache.containsKey(e.getDishesId())) {
									List<BranchRestDishAssist> as = new ArrayList<>();
									as.add(e);
									dishesAssistListOfDishCache.put(e.getDishesId(), as);
								} else {
									List<BranchRestDishAssist> as = dishesAssistListOfDishCache.get(e.getDishesId());
									as.add(e);
									dishesAssistListOfDishCache.put(e.getDishesId(), as);
								}
							}
							itemSize = dishesAssistListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(9.0, "加载菜肴辅助计量数据完成");
								initDishTasteCache();

							}
						});

					}
				});

	}

	// 菜品口味
	public static Map<String, DishesTaste> dishTasteMapCache = new HashMap<>();
	public static List<DishesTaste> dishTasteListCache = null;

	/**
	 * Eleventh step; tastes are keyed by tasteId.
	 */
	public static void initDishTasteCache() {
		itemSize = 0;
		dishTasteMapCache = new HashMap<>();
		dishTasteListCache = new ArrayList<>();
		DishRemoteService.findDishTaste(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						dishTasteListCache = MapUtil.toClassList(list, DishesTaste.class);
						if (dishTasteListCache != null) {
							for (DishesTaste e : dishTasteListCache) {
								dishTasteMapCache.put(e.getTasteId(), e);
							}
							itemSize = dishTasteListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(10.0, "加载口味数据完成");
								initDishesAvoidfood();

							}
						});

					}
				});
	}

	// 菜肴忌口
	public static Map<String, DishesAvoidfood> dishesAvoidfoodMapCache = new HashMap<>();
	public static List<DishesAvoidfood> dishesAvoidfoodListCache = null;

	/**
	 * Twelfth step; items are keyed by cdaId.
	 */
	public static void initDishesAvoidfood() {
		itemSize = 0;
		dishesAvoidfoodMapCache = new HashMap<>();
		dishesAvoidfoodListCache = new ArrayList<>();
		DishRemoteService.findDishAvoidfood(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						dishesAvoidfoodListCache = MapUtil.toClassList(list, DishesAvoidfood.class);
						if (dishesAvoidfoodListCache != null) {
							for (DishesAvoidfood e : dishesAvoidfoodListCache) {
								dishesAvoidfoodMapCache.put(e.getCdaId(), e);
							}
							itemSize = dishesAvoidfoodListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(11.0, "加载忌口数据完成");
								initSpeOpReason();

							}
						});

					}
				});

	}

	// 特殊操作原因
	public static Map<String, SpeOpReason> speOpReasonMapCache = new HashMap<>();
	public static List<SpeOpReason> speOpReasonListCache = null;
	/**
	 * Reasons grouped by reaType, built with the same first-seen or append pattern as the assist
	 * groups.
	 */
	public static Map<String, List<SpeOpReason>> speOpReasonListOfReaTypeCache = null;

	/**
	 * Thirteenth step.
	 */
	public static void initSpeOpReason() {
		itemSize = 0;
		speOpReasonMapCache = new HashMap<>();
		speOpReasonListCache = new ArrayList<>();
		speOpReasonListOfReaTypeCache = new HashMap<>();
		DishRemoteService.findSpeOpReason(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
						speOpReasonListCache = MapUtil.toClassList(list, SpeOpReason.class);
						if (speOpReasonListCache != null) {
							for (SpeOpReason e : speOpReasonListCache) {
								speOpReasonMapCache.put(e.getReaId(), e);

								if (!speOpReasonListOfReaTypeCache.containsKey(e.getReaType())) {
									List<SpeOpReason> speOpReasons = new ArrayList<>();
									speOpReasons.add(e);
									speOpReasonListOfReaTypeCache.put(e.getReaType(), speOpReasons);
								} else {
									List<SpeOpReason> speOpReasons = speOpReasonListOfReaTypeCache.get(e.getReaType());
									speOpReasons.add(e);
									speOpReasonListOfReaTypeCache.put(e.getReaType(), speOpReasons);
								}
							}
							itemSize = speOpReasonListCache.size();
						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(12.0, "加载特殊操作原因数据完成");
								initCashDiscount();

							}
						});

					}
				});
	}

	// 折扣方案
	public static Map<String, CashDiscount> cashDiscountMapCache = new HashMap<>();
	public static List<CashDiscount> cashDiscountListCache = null;

	/**
	 * Fourteenth step; discounts are keyed by ccdId.
	 */
	public static void initCashDiscount() {
		itemSize = 0;
		cashDiscountMapCache = new HashMap<>();
		cashDiscountListCache = new ArrayList<>();
		DishRemoteService.findCashDiscount(
				new ServiceSendMessageCallBack() {
					@Override
					public void onSuccess(Object ctx, Object result, List<?> list, Object data) {

						cashDiscountListCache = MapUtil.toClassList(list, CashDiscount.class);

						if (cashDiscountListCache != null) {
							for (CashDiscount e : cashDiscountListCache) {
								cashDiscountMapCache.put(e.getCcdId(), e);
							}
							itemSize = cashDiscountListCache.size();

						}
						Platform.runLater(new Runnable() {

							@Override
							public void run() {
								loadCacheDataDialogController.setContentAndCount(13.0, "加载折扣方案完成");
								initCashSetting();

							}
						});

					}

				});

	}

	// 收银设置
	public static CashSetting cashSettingCache = null;

	/**
	 * Fifteenth step. It keeps only the first CashSetting returned, and leaves cashSettingCache
	 * null when the list is null or empty.
	 */
	public static void initCashSetting() {
		itemSize = 0;
		cashSettingCache = null;
		DishRemoteService.findCashSetting(new ServiceSendMessageCallBack() {

			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<CashSetting> cashSettings = MapUtil.toClassList(list, CashSetting.class);
				if (cashSettings != null && cashSettings.size() > 0) {
					cashSettingCache = cashSettings.get(0);
				}
				// Set to 1 whether or not a setting was found.
				itemSize = 1;
				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						loadCacheDataDialogController.setContentAndCount(14.0, "加载折扣方案完成");

						initAuthorityModules();
					}
				});
			}
		});
	}

	public static Map<String, AuthorityModule> authorityModuleMap = null;

	/**
	 * Last step. The map is keyed by permission, so a duplicate permission keeps the later module.
	 */
	public static void initAuthorityModules() {
		itemSize = 0;
		authorityModuleMap = new HashMap<>();

		EmployeeRemoteService.findEmpRoleModules(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				List<AuthorityModule> authorityModules = MapUtil.toClassList(list, AuthorityModule.class);

				// Unlike the other steps there is no null check on the converted list here.
				for (AuthorityModule e : authorityModules) {
					authorityModuleMap.put(e.getPermission(), e);
				}
				itemSize = authorityModules.size();

				Platform.runLater(new Runnable() {

					@Override
					public void run() {
						loadCacheDataDialogController.setContentAndCount(16.0, "加载员工权限列表完成");
						// Called only after every earlier step has completed in sequence, which
						// signals the dialog that loading is done.
						loadCacheDataDialogController.complete();
					}
				});
			}
		});
	}

	public static BranchRestDishAssist getDishesAssistById(String id) {
		return dishesAssistMapCache.get(id);
	}

	/**
	 * Updates only the id map; the per-dish lists in dishesAssistListOfDishCache are not changed,
	 * so getDishesAssistByDishId does not see a newly added assist.
	 */
	public static void setDishesAssistById(BranchRestDishAssist branchRestDishAssist) {
		dishesAssistMapCache.put(branchRestDishAssist.getDaId(), branchRestDishAssist);
	}

	/**
	 * Returns the stored list itself, or null if the dish has no assists.
	 */
	public static List<BranchRestDishAssist> getDishesAssistByDishId(String id) {
		return dishesAssistListOfDishCache.get(id);
	}

	/**
	 * Returns the last assist whose isDefault equals the TRUE code, or null if none is flagged.
	 * The dish must have an entry in the grouped map, because that list is iterated directly.
	 */
	public static BranchRestDishAssist getDefaultDishesAssistByDishId(String id) {
		BranchRestDishAssist dishesAssist = null;
		List<BranchRestDishAssist> assists = dishesAssistListOfDishCache.get(id);
		for (BranchRestDishAssist e : assists) {
			if (TrueFalseEnum.TRUE.getCode().equals(e.getIsDefault())) {
				dishesAssist = e;
			}
		}
		return dishesAssist;

	}

	/**
	 * Looks up the full dish map filled by findAllDishs, not the shown-dish map.
	 */
	public static Dishe getDisheById(String id) {
		return dishAllMapCache.get(id);
	}

	public static DishesUnit getDisheUnitById(String id) {
		return dishsUnitMapCache.get(id);
	}

	public static DishesUnitAssist getDisheUnitAssistById(String id) {
		return dishsUnitAssistMapCache.get(id);
	}

	public static List<DishesUnitAssist> getDisheUnitAssistListByUnitId(String unitId) {
		return dishsUnitAssistListOfUnitMapCache.get(unitId);
	}

	public static DishesCategory getDishCategoryMapCache(String categoryId) {
		return dishCategoryMapCache.get(categoryId);
	}
	
	

}
