/*
 * Acts as a client for the remote storage API, reached through the static openServiceIp base on
 * BaseService, and as a local reader for physical inventory counts. The read methods build a GET
 * query string that always ends with ServerBuild.version, fetch it through CommunicationUtil, and
 * turn the JSON body into a list or a PagePO with Jackson. The write methods put their arguments
 * into a string map and hand it to the inherited post helper, returning its ResultVo unchanged.
 * Physical inventory queries use the local DAOs instead. For draft counts, the detail lookup also
 * refreshes stock figures from the branch material rows and saves them.
 */
package com.zalroren.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.entity.BranchMaterial;
import com.zalroren.entity.PhysicalInventory;
import com.zalroren.entity.PhysicalInventoryDetails;
import com.zalroren.entity.RawMaterial;
import com.zalroren.entity.dao.BranchMaterialDao;
import com.zalroren.entity.dao.PhysicalInventoryDao;
import com.zalroren.entity.dao.PhysicalInventoryDetailsDao;
import com.zalroren.entity.dao.RawMaterialDao;
import com.zalroren.entity.dao.StoreHouseDao;
import com.zalroren.entity.mybatis.dao.PhysicalInventoryMyDao;
import com.zalroren.libUtil.common.InventoryEnum;
import com.zalroren.libUtil.config.Mixi8Core;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.vo.KeyValueVo;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.CustomerPO;
import com.zalroren.service.pojo.DeliveryDetailPO;
import com.zalroren.service.pojo.PagePO;
import com.zalroren.service.pojo.PurchaseDetailsVO;
import com.zalroren.service.pojo.StorageDetailPO;
import com.zalroren.service.pojo.SupplierPO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

/**
 * Spring keeps one instance of this class and it holds no per-call state, so each method depends
 * only on its arguments and the injected DAOs.
 */
@Service
public class StorageService extends BaseService {
    @Autowired
    PhysicalInventoryDao physicalInventoryDao;
    @Autowired
    PhysicalInventoryDetailsDao physicalInventoryDetailsDao;
    /**
     * The MyBatis mapper serves the filtered and paged inventory list, while physicalInventoryDao
     * loads a single count header by id.
     */
    @Autowired
    PhysicalInventoryMyDao physicalInventoryMyDao;
    @Autowired
    EmployeeService employeeService;
    @Autowired
    StoreHouseDao storeHouseDao;

    private static Logger logger = LoggerFactory.getLogger(StorageService.class);


    /**
     * Returns the suppliers of a restaurant as the remote service reports them. A request failure
     * is only logged. An empty body or unparsable JSON leaves the empty list created here as the
     * result, so callers get no exception in those cases.
     */
    public List<SupplierPO> findSuppliers(String restId) {
        List<SupplierPO> list = new ArrayList<>();
        String jsonStr = null;
        try {
            // Any exception from the request, including a connection failure, is caught below and
            // leaves jsonStr null, which skips parsing.
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findSuppliers?" + "restId=" + restId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        // isNotEmpty treats both a null and an empty response as no data.
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            // Fields in the response that SupplierPO lacks are ignored instead of failing the
            // whole read.
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // The element type is given explicitly because of type erasure: with a bare ArrayList
            // target, Jackson would build maps instead of SupplierPO objects.
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, SupplierPO.class);
            try {
                // If parsing throws, list keeps the empty ArrayList assigned above.
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Uses the same request-and-parse path as findSuppliers, calling the findCustomers endpoint
     * and producing CustomerPO items, with the same empty-list outcome on failure.
     */
    public List<CustomerPO> findCustomers(String restId) {
        List<CustomerPO> list = new ArrayList<>();
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findCustomers?" + "restId=" + restId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, CustomerPO.class);
            try {
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Unlike the list readers, returns null when the request fails or the body is empty, so
     * callers must check for null. If a body arrives but cannot be parsed, an empty PagePO is
     * returned instead.
     */
    public PagePO findPurchases(int branchRestId, String purchaseNo, String doneTime, String supplierId, String managerId,
                                String purchaseStatus, int pageNumber, int pagzSize) {
        String jsonStr = null;
        try {
            // Every filter is appended even when it is null, and Java concatenation then sends the
            // text null. The page size goes out under the key pagzSize, so renaming that key here
            // changes what the remote side receives.
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findPurchases?" +
                            "branchRestId=" + branchRestId +
                            "&purchaseNo=" + purchaseNo +
                            "&doneTime=" + doneTime +
                            "&supplierId=" + supplierId +
                            "&managerId=" + managerId +
                            "&purchaseStatus=" + purchaseStatus +
                            "&pageNumber=" + pageNumber +
                            "&pagzSize=" + pagzSize +
                            "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        PagePO page = null;
        if (StringUtils.isNotEmpty(jsonStr)) {
            // The PagePO is created before parsing so that a parse failure returns this empty page
            // rather than null.
            page = new PagePO();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                page = objectMapper.readValue(jsonStr, PagePO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Fetches the line items of one purchase by id, with the same fallback to an empty list as
     * findSuppliers.
     */
    public List<PurchaseDetailsVO> findPurchaseDetails(String purchaseId) {
        List<PurchaseDetailsVO> list = new ArrayList<>();
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findPurchaseDetails?" + "purchaseId=" + purchaseId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, PurchaseDetailsVO.class);
            try {
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns paged stock-in records filtered by number, time, manager and state. The result is
     * null when the call fails or returns nothing, and an empty PagePO when the body does not
     * parse. Here the size is sent under the key pageSize.
     */
    public PagePO findStorageVOs(int branchRestId, String storageNo, String storageTime, String managerId, String state,
                                 int pageNumber, int pageSize) {
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findStorageVOs?" +
                            "branchRestId=" + branchRestId +
                            "&storageNo=" + storageNo +
                            "&storageTime=" + storageTime +
                            "&managerId=" + managerId +
                            "&state=" + state +
                            "&pageNumber=" + pageNumber +
                            "&pageSize=" + pageSize +
                            "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        PagePO page = null;
        if (StringUtils.isNotEmpty(jsonStr)) {
            page = new PagePO();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                page = objectMapper.readValue(jsonStr, PagePO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Returns paged stock-out records filtered by number, time, applicant and state, with the same
     * null and empty-page outcomes as findStorageVOs.
     */
    public PagePO findDeliveryVOs(int branchRestId, String deliveryNo, String deliveryTime, String applicantId,
                                  String state, int pageNumber, int pageSize) {
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findDeliveryVOs?" +
                            "branchRestId=" + branchRestId +
                            "&deliveryNo=" + deliveryNo +
                            "&deliveryTime=" + deliveryTime +
                            "&applicantId=" + applicantId +
                            "&state=" + state +
                            "&pageNumber=" + pageNumber +
                            "&pageSize=" + pageSize +
                            "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        PagePO page = null;
        if (StringUtils.isNotEmpty(jsonStr)) {
            page = new PagePO();
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            try {
                page = objectMapper.readValue(jsonStr, PagePO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return page;
    }

    /**
     * Returns the delivery types of a restaurant as key/value pairs; the list is empty when the
     * call or parsing fails.
     */
    public List<KeyValueVo> findDeliveryTypes(String restId) {
        List<KeyValueVo> list = new ArrayList<>();
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findDeliveryTypes?" + "restId=" + restId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, KeyValueVo.class);
            try {
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns the line items of one stock-in record, or an empty list when the call or parsing
     * fails.
     */
    public List<StorageDetailPO> findDetailsByStorage(String storageId) {
        List<StorageDetailPO> list = new ArrayList<>();
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findDetailsByStorage?" + "storageId=" + storageId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, StorageDetailPO.class);
            try {
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Returns the line items of one stock-out record, or an empty list when the call or parsing
     * fails.
     */
    public List<DeliveryDetailPO> findDetailsByDelivery(String deliveryId) {
        List<DeliveryDetailPO> list = new ArrayList<>();
        String jsonStr = null;
        try {
            jsonStr = CommunicationUtil.get(Mixi8Core.createMixi8Link(
                    openServiceIp + "/api/storage/findDetailsByDelivery?" + "deliveryId=" + deliveryId + "&version=" + ServerBuild.version));
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        if (StringUtils.isNotEmpty(jsonStr)) {
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            JavaType javaType = objectMapper.getTypeFactory().constructParametricType(ArrayList.class, DeliveryDetailPO.class);
            try {
                list = objectMapper.readValue(jsonStr, javaType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Submits a stock-in for a storage record. storageDetails travels as a single string and is
     * forwarded unchanged, so its format is set between the caller and the remote endpoint. Error
     * handling and the content of the ResultVo come from the inherited post helper.
     */
    public ResultVo storage(String storageId, String notes, String storageDetails, String empId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("storageId", storageId);
        parameters.put("notes", notes);
        parameters.put("storageDetails", storageDetails);
        parameters.put("empId", empId);
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/storage", parameters);
        return resultVo;
    }

    /**
     * Stock-out counterpart of storage; the line items go under the key deliveryDetails.
     */
    public ResultVo delivery(String deliveryId, String notes, String deliveryDetails, String empId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("deliveryId", deliveryId);
        parameters.put("notes", notes);
        parameters.put("deliveryDetails", deliveryDetails);
        parameters.put("empId", empId);
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/delivery", parameters);
        return resultVo;
    }


    /**
     * Asks the remote service to sync raw material counts for rmIds, bounded by lastUpdateTime.
     * branchRestId passes through String.valueOf, so a null Integer is sent as the text null
     * instead of throwing.
     */
    public ResultVo synCloudRmCount(String restId, Integer branchRestId, String rmIds, String lastUpdateTime) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("rmIds", rmIds);
        parameters.put("restId", restId);
        parameters.put("lastUpdateTime", lastUpdateTime);
        parameters.put("branchRestId", String.valueOf(branchRestId));
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/synCloudRmCount", parameters);
        return resultVo;
    }

    /**
     * Runs the same sync with neither an id filter nor a time bound.
     */
    public ResultVo synCloudAllRm(String restId, Integer branchRestId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("restId", restId);
        parameters.put("branchRestId", String.valueOf(branchRestId));
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/synCloudAllRm", parameters);
        return resultVo;
    }

    /**
     * Runs the sync limited to rmIds, but without the lastUpdateTime bound that synCloudRmCount
     * sends.
     */
    public ResultVo synCloudAllRmByIds(String restId, Integer branchRestId, String rmIds) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("restId", restId);
        parameters.put("branchRestId", String.valueOf(branchRestId));
        parameters.put("rmIds", rmIds);
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/synCloudAllRmByIds", parameters);
        return resultVo;
    }

    /**
     * Sends a delivery with its full header (type, done time, customer, state, restaurant and
     * branch) plus its details. The plain delivery method sends only the id, notes, details and
     * employee.
     */
    public ResultVo deliveryByRest(String restId, Integer branchRestId, String deliveryId, String deliveryType,
                                   String doneTime, String empId, String customerId, String notes, String state, String deliveryDetails) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("deliveryId", deliveryId);
        parameters.put("deliveryType", deliveryType);
        parameters.put("notes", notes);
        parameters.put("doneTime", doneTime);
        parameters.put("state", state);
        parameters.put("restId", restId);
        parameters.put("customerId", customerId);
        parameters.put("branchRestId", String.valueOf(branchRestId));
        parameters.put("empId", empId);
        parameters.put("deliveryDetails", deliveryDetails);
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/deliveryByRest", parameters);
        return resultVo;
    }

    /**
     * Sends a purchase with its header and its details string. branchRestId is a primitive int
     * here, so the request always carries a number for it.
     */
    public ResultVo purchase(String restId, int branchRestId, String purchaseId, String purchaseType, String doneTime,
                             String supplierId, String managerId, String purchaseStatus, String notes, String purchaseDetails, String empId) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("restId", restId);
        parameters.put("branchRestId", String.valueOf(branchRestId));
        parameters.put("purchaseId", purchaseId);
        parameters.put("purchaseType", purchaseType);
        parameters.put("doneTime", doneTime);
        parameters.put("supplierId", supplierId);
        parameters.put("managerId", managerId);
        parameters.put("purchaseStatus", purchaseStatus);
        parameters.put("notes", notes);
        parameters.put("empId", empId);
        parameters.put("purchaseDetails", purchaseDetails);
        ResultVo resultVo = post(BaseService.openServiceIp, "/api/storage/purchase", parameters);
        return resultVo;
    }

    /**
     * Reads locally rather than from the remote service. The mapper returns one page of counts, a
     * separate count query supplies the total, and PageImpl combines the two into a Spring Data
     * page.
     */
    public Page<PhysicalInventory> findPhysicalInventorys(int branchRestId, String startTime, String endTime,
                                                          String state, String materialId, int pageNumber, int pagzSize) {
        // Callers pass a 1-based pageNumber while PageRequest is 0-based. For example, pageNumber
        // 3 with size 20 gives an offset of 40. A pageNumber below 1 or a size below 1 makes
        // PageRequest throw IllegalArgumentException.
        PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize);
        List<PhysicalInventory> list = physicalInventoryMyDao.getAll(branchRestId, startTime, endTime, state, materialId,
                pageRequest.getOffset(), pageRequest.getPageSize());
        // The total repeats the same filters without paging, so it matches the list only if both
        // queries see the same rows.
        int totalSize = physicalInventoryMyDao.getAllCount(branchRestId, startTime, endTime, state, materialId);
        Page<PhysicalInventory> page = new PageImpl<>(list, pageRequest, totalSize);
        return page;
    }

    /**
     * Loads the details of one count. Only a draft count is enriched: each row's stock figure is
     * refreshed from branch stock and saved if it changed, and the material name is filled in.
     * Rows whose raw material cannot be found are left out of the result. For any other state the
     * stored rows are returned as they are, with no names set.
     */
    public List<PhysicalInventoryDetails> findPhysicalInventoryDetails(String piId) {
        List<PhysicalInventoryDetails> all = new ArrayList<>();
        PhysicalInventory physicalInventory = physicalInventoryDao.findOne(piId);
        List<PhysicalInventoryDetails> ls = physicalInventoryDetailsDao.findByPiId(piId);
        //草稿状态
        if (InventoryEnum.DRAFT.getCode().equals(physicalInventory.getState())) {

            for (PhysicalInventoryDetails e : ls) {
                // Only the first branch material row for the raw material is used, and a null
                // stock count there leaves the detail untouched. Example: if the detail stores 5
                // and the branch now has 7, the row is set to 7 and saved; if both are 7, nothing
                // is written.
                List<BranchMaterial> branchMaterials = branchMaterialDao.findByRmId(e.getRmId());
                if (branchMaterials != null && branchMaterials.size() > 0) {
                    if (branchMaterials.get(0).getStockCount() != null &&
                            !branchMaterials.get(0).getStockCount().equals(e.getStockCount())) {
                        e.setStockCount(branchMaterials.get(0).getStockCount());
                        physicalInventoryDetailsDao.save(e);
                    }
                }
                // This lookup runs after the save, so a stock refresh is persisted even for a row
                // that is then dropped from the result.
                RawMaterial rawMaterial = rawMaterialDao.findOne(e.getRmId()) ;
                if(rawMaterial!=null){
                    e.setDishesMaterialName(rawMaterial.getDishesMaterial().getName());
                    all.add(e);
                }
            }
            return all;
        }
        // Non-draft counts return their stored stock figures without comparing them to current
        // branch stock.
        all = ls;
        return all;
    }

    /**
     * These two DAOs are used only by findPhysicalInventoryDetails.
     */
    @Autowired
    private BranchMaterialDao branchMaterialDao;
    @Autowired
    private RawMaterialDao rawMaterialDao;

}
