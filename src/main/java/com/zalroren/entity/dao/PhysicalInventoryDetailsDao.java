/*
 * Spring Data JPA repository for PhysicalInventoryDetails rows, with a finder that lists every
 * detail row whose piId matches.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.PhysicalInventoryDetails;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PhysicalInventoryDetailsDao extends JpaRepository<PhysicalInventoryDetails, String> {

    /**
     * 盘点详情
     *
     * @param piId /
     * @return /
     */
    List<PhysicalInventoryDetails> findByPiId(String piId);
}
