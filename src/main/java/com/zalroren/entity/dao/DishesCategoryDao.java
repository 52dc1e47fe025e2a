/*
 * Repository for a restaurant's dish categories, optionally narrowed by enableStatus and
 * deleteFlag, each matched as an exact string.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DishesCategory;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DishesCategoryDao extends JpaRepository<DishesCategory, String> {

	List<DishesCategory> findByRestId(String restId);
	List<DishesCategory> findByRestIdAndEnableStatus(String restId,String enableStatus);

	List<DishesCategory> findByRestIdAndEnableStatusAndDeleteFlag(String restId, String enableStatus,
			String deleteFlag);
}
