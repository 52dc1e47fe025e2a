/*
 * Repository over BranchMaterialRecord rows, queried by consume status, update flag, kucun number,
 * or the combination of material, bill dish, dish and assist ids.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchMaterialRecord;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 商品记录Dao
 */
public interface BranchMaterialRecordDao extends JpaRepository<BranchMaterialRecord, String> {

	/**
	 * Sorting by createTime ascending puts the oldest records first.
	 */
	public List<BranchMaterialRecord> findByConsumeStatusOrderByCreateTimeAsc(String consumeStatus);

	public List<BranchMaterialRecord> findByRmIdAndIsUpdate(String rmId, String isUpdate);
	
	public List<BranchMaterialRecord> findByIsUpdate(String isUpdate);

	/**
	 * All six values must match exactly for a row to be returned.
	 */
	public List<BranchMaterialRecord> findByRmIdAndBdIdAndDishesIdAndDishAssistIdAndConsumeTypeAndConsumeStatus(String rmId, String bdId,
			String dishesId, String dishAssistId, String consumeType, String consumeStatus);

	public List<BranchMaterialRecord> findByKucunNoAndConsumeType(String kucunNo,String consumeType);
}
