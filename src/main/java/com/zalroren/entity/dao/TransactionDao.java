/*
 * Spring Data JPA repository for Transaction rows keyed by Integer, with finders and a JPQL count
 * filtered by restId and status.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.Transaction;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TransactionDao extends JpaRepository<Transaction, Integer> {

    List<Transaction> findByRestId(String restId);

    List<Transaction> findByRestIdAndStatus(String restId,String status);

    /**
     * Counts the rows that findByRestIdAndStatus would return, without loading the entities.
     */
    @Query("select count(*) from Transaction transaction where restId=?1 and status = ?2")
    Long getCountByRestIdAndStatus(String restId,String status);
}
