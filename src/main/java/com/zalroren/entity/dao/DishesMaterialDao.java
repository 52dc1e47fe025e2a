package com.zalroren.entity.dao;

import com.zalroren.entity.DishesMaterial;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 做法dao
 *
 */
public interface DishesMaterialDao extends JpaRepository<DishesMaterial, String> {

    /**
     * 查询做法信息
     *
     * @param enableStatus /
     * @return /
     */
    List<DishesMaterial> findByEnableStatus(String enableStatus);

}
