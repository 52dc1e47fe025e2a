/*
 * Repository for dishes, with lookups by id, code or name that also match the stop-sell flag, and
 * a list of a restaurant's dishes that are not stop-sold.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Dishe;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DisheDao extends JpaRepository<Dishe, String> {

	/**
	 * A null isStopSell counts as on sale, the same as in DisheService.findBranchDishs.
	 */
	@Query("select dishe from Dishe dishe where dishe.restId = ?1 and (dishe.isStopSell is null or dishe.isStopSell <> '1')")
	public List<Dishe> findAllNotStopSell(String restId);

	public List<Dishe> findByDishesIdAndRestIdAndIsStopSell(String dishesId, String restId, String isStopSell);

	public List<Dishe> findByDishesCodeAndRestIdAndIsStopSell(String dishesCode, String restId, String isStopSell);

	public List<Dishe> findByDishesNameAndRestIdAndIsStopSell(String dishesName, String restId, String isStopSell);
}
