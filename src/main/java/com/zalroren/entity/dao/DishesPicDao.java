/*
 * Spring Data JPA repository for DishesPic rows with String ids, plus a finder returning every row
 * for one dishesId.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesPic;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesPicDao extends JpaRepository<DishesPic, String> {

    /**
     * 根据菜品查询图片
     *
     * @param id /
     * @return /
     */
    List<DishesPic> findByDishesId(String id);

}
