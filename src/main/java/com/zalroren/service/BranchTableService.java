/*
 * Looks up dining tables and the bill relations attached to them, and pages tables through the
 * MyBatis DAO. findTableBillRelationByObId walks online bill info to diner bill to table, then to
 * that table's first TableBillRelation. It returns null as soon as a null-checked step finds
 * nothing. loadOne caches tables in EntityEhcache by TAG plus the id, while findOne and save go
 * straight to the DAO.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchTable;
import com.zalroren.entity.DinerBill;
import com.zalroren.entity.DinerBillOnlineBillInfo;
import com.zalroren.entity.TableBillRelation;
import com.zalroren.entity.dao.BranchTableDao;
import com.zalroren.entity.mybatis.dao.BranchTableMyDao;
import com.zalroren.libUtil.common.TabBillTypeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.service.cache.EntityEhcache;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class BranchTableService extends BaseService {
	private static String TAG = "BranchTableService";
	@Autowired
	private BranchTableDao branchTableDao;
	@Autowired
	private BranchTableMyDao branchTableMyDao;
	@Autowired
	private TableBillRelationService tableBillRelationService;
	@Autowired
	private DinerBillService dinerBillService;
	@Autowired
	private DinerBillOnlineBillInfoService dinerBillOnlineBillInfoService;

	public List<BranchTable> findAll() {
		// Only enabled tables, those whose isEnable equals the TRUE code, are returned, ordered by
		// showSeq ascending.
		return branchTableDao.findByIsEnableOrderByShowSeqAsc(TrueFalseEnum.TRUE.getCode());
	}

	public TableBillRelation findTableBillRelationByObId(String obId) {
		// Each step, starting with this online-bill info lookup, returns null when nothing is
		// found.
		DinerBillOnlineBillInfo dinerBillOnlineBillInfo = dinerBillOnlineBillInfoService.findByOnlineBillId(obId);
		if (dinerBillOnlineBillInfo == null) {
			return null;
		}

		DinerBill dinerBill = dinerBillService.findOne(dinerBillOnlineBillInfo.getBillId());
		if (dinerBill == null) {
			return null;
		}
		String tabId = dinerBill.getTabId();
		// Uses the uncached findOne, so the table is read from the DAO on every call.
		BranchTable branchTable = findOne(tabId);
		if (branchTable == null) {
			return null;
		}
		List<TableBillRelation> tableBillRelations = tableBillRelationService.findByTabId(branchTable.getTabId());
		if (tableBillRelations == null) {
			return null;
		}
		if (tableBillRelations.isEmpty()) {
			return null;
		}
		// When a table has several relations, the first element of the list is returned.
		return tableBillRelations.get(0);

	}
	
	/**
	 * Same tail as the obId lookup: the first relation for the table, or null when the list is
	 * null or empty.
	 */
	public TableBillRelation findTableBillRelationByTabId(String tabId) {
		List<TableBillRelation> tableBillRelations = tableBillRelationService.findByTabId(tabId);
		if (tableBillRelations == null) {
			return null;
		}
		if (tableBillRelations.isEmpty()) {
			return null;
		}
		return tableBillRelations.get(0);
	}
	
	public List<BranchTable> findByTabNo(String tabNo) {
		return branchTableDao.findByTabNo(tabNo);
	}
	
	/**
	 * Returns the first table with this number, or null when there is none.
	 */
	public BranchTable findOneByTabNo(String tabNo) {
		List<BranchTable> ls = branchTableDao.findByTabNo(tabNo);
		if(ls!=null&&ls.size()>0) {
			return ls.get(0);
		}
		return null;
		
	}

	public BranchTable loadOne(String id) {
		EntityEhcache cache = EntityEhcache.getInstance();
		// The key is TAG plus the id. A cached null counts as a miss, so missing ids query the DAO
		// each time.
		BranchTable branchTable = cache.get("entityCache", TAG + id);
		if (branchTable != null) {
			return branchTable;
		}
		branchTable = branchTableDao.findOne(id);
		cache.put("entityCache", TAG + id, branchTable);
		return branchTable;
	}

	public BranchTable findOne(String id) {
		return branchTableDao.findOne(id);
	}

	public BranchTable save(BranchTable entity) {
		return branchTableDao.save(entity);
	}

	// Attaches each table's first ORDER-type bill relation as its current relation
	public void flushCurrentTable(List<BranchTable> tableList) {
		// Runs one relation query per table, and the list must not be null. A table with no ORDER
		// relation keeps whatever current relation it already held; it is not reset to null.
		for (BranchTable table : tableList) {
			List<TableBillRelation> relations = tableBillRelationService.findByTabIdAndTabBillType(table.getTabId(),
					TabBillTypeEnum.ORDER.getCode());
			if(relations!=null&&relations.size()>0) {
				TableBillRelation tableBillRelation=relations.get(0);
				table.setCurrentTableBillRelation(tableBillRelation);
			}
		}
	}
	
	public Page<BranchTable> findByAreaIdAndTabIdNotAndDinnerStatus(int branchRestId,String areaId, String tabId,
			String dinnerStatus, int currentPage, int pageSize) {
		// currentPage is 1-based and PageRequest is 0-based. For example, currentPage 3 with
		// pageSize 10 gives page index 2 and offset 20, so rows 21 to 30 are fetched.
		PageRequest pageRequest = new PageRequest(currentPage - 1, pageSize);
		List<BranchTable> content = branchTableMyDao.getByAreaIdAndTabIdNotAndDinnerStatus(branchRestId,areaId, tabId, dinnerStatus,
				pageRequest.getOffset(), pageRequest.getPageSize());
		// The total comes from a separate count query. PageImpl uses it to work out the page
		// count, so a total of 25 with pageSize 10 gives 3 pages.
		int total = branchTableMyDao.getCountByAreaIdAndTabIdNotAndDinnerStatus(branchRestId,areaId, tabId, dinnerStatus);
		Page<BranchTable> page = new PageImpl<BranchTable>(content, pageRequest, total);
		return page;
	}

}
