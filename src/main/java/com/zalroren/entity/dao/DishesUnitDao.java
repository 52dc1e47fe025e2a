package com.zalroren.entity.dao;

import com.zalroren.entity.DishesUnit;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 菜品单位Dao
 *
 */
public interface DishesUnitDao extends JpaRepository<DishesUnit, String> {
    /**
     * 查询菜品单位信息
     *
     * @param enableStatus /
     * @param deleteFlag   /
     * @return /
     */
    List<DishesUnit> findByEnableStatusAndDeleteFlag(String enableStatus, String deleteFlag);

}
