package com.zalroren.entity.dao;

import com.zalroren.entity.DishesTaste;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 菜品口味Dao
 *
 */
public interface DishesTasteDao extends JpaRepository<DishesTaste, String> {

    /**
     * 查询口味信息
     *
     * @param enableStatus /
     * @return /
     */
    List<DishesTaste> findByEnableStatus(String enableStatus);

    /**
     * 查询口味信息根据编号
     *
     * @param code         /
     * @param restId       /
     * @param enableStatus /
     * @return 口味信息
     */
    List<DishesTaste> findByCodeAndRestIdAndEnableStatus(String code, String restId, String enableStatus);

}
