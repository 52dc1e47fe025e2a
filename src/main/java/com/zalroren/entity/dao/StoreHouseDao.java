/*
 * Spring Data JPA repository for StoreHouse rows, fetching the single row for an Integer
 * branchRestId and deleteFlag, or null if none exists.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.StoreHouse;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StoreHouseDao extends JpaRepository<StoreHouse, String> {


    /**
     * 查询仓库
     *
     * @param branchRestId /
     * @param deleteFlag   /
     * @return /
     */
    StoreHouse findByBranchRestIdAndDeleteFlag(Integer branchRestId, String deleteFlag);
}
