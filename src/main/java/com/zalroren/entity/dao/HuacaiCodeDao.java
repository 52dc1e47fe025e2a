/*
 * Spring Data JPA repository for HuacaiCode entities, keyed by Integer rather than String.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.HuacaiCode;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HuacaiCodeDao extends JpaRepository<HuacaiCode, Integer> {
}
