/*
 * Spring Data JPA repository for SetDishe rows, listing rows by dishesId or fetching one row by a
 * daId and setDaId pair.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.SetDishe;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * SetDish的DAO
 *
 */
public interface SetDisheDao extends JpaRepository<SetDishe, String> {
    /**
     * 根据菜品ID查询SetDish
     *
     * @param dishesId 菜品ID
     * @return SetDish列表
     */
    List<SetDishe> findByDishesId(String dishesId);


    /**
     * Returns null when nothing matches, and throws IncorrectResultSizeDataAccessException if the
     * pair matches several rows.
     */
    SetDishe findByDaIdAndSetDaId(String daId, String setDaId);
}
