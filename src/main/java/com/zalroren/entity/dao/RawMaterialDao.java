/*
 * Spring Data JPA repository for RawMaterial rows, listing a restId's rows with a given
 * enableStatus sorted by code ascending.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.RawMaterial;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface RawMaterialDao extends JpaRepository<RawMaterial, String> {
    /**
     * 查询原料
     *
     * @param restId       /
     * @param enableStatus /
     * @return /
     */
    List<RawMaterial> findByRestIdAndEnableStatusOrderByCodeAsc(String restId, String enableStatus);
}
