/*
 * Repository for dishes on diner bills, queried by bill, dish code, parent row, dish, discount
 * type or assist id.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.DinerBillDishe;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DinerBillDisheDao extends JpaRepository<DinerBillDishe, String> {

	public List<DinerBillDishe> findByBillIdOrderByCreateTimeAsc(String billId);
	
	/**
	 * In matches any dishSetDiv value in the array, and results stay in createTime order.
	 */
	public List<DinerBillDishe> findByBillIdAndDishSetDivInOrderByCreateTimeAsc(String billId, String[] dishSetDiv);

	/**
	 * The explicit JPQL lists a restaurant's bill dishes for one code, with the largest sale_num
	 * first.
	 */
	@Query("select dinerBillDishe from DinerBillDishe dinerBillDishe where restId=?1 and dinerBillDishe.dishesCode=?2 order by sale_num desc")
	public List<DinerBillDishe> findByRestIdAndDishesCode(String restId, String code);

	/**
	 * Returns the rows whose parentBdId equals the given id.
	 */
	public List<DinerBillDishe> findByParentBdId(String parentId);

	public List<DinerBillDishe> findByDishesId(String dishesId);

	public List<DinerBillDishe> findByBillIdAndDiscountType(String billId, String discountType);
	
	public List<DinerBillDishe> findByBillIdAndDishAssistId(String billId, String dishAssistId);
}
