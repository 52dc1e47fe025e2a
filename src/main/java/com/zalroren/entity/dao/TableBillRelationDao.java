/*
 * Spring Data JPA repository for TableBillRelation rows, listing one tabId's relations, optionally
 * narrowed to one tabBillType.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.TableBillRelation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TableBillRelationDao extends JpaRepository<TableBillRelation, String> {

    /**
     * 根据餐桌ID和tab_bill_type查询关系
     *
     * @param tabId   餐桌ID
     * @param billLst 账单类型
     * @return 关系列表
     */
    List<TableBillRelation> findByTabIdAndTabBillType(String tabId, String billLst);

    /**
     * Returns every relation for the tabId, whatever its tabBillType.
     */
    List<TableBillRelation> findByTabId(String tabId);
}
