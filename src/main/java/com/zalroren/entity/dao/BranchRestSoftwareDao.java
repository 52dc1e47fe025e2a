/*
 * Repository for branch software records, listing them by soft type or fetching the single record
 * bound to a given serial.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.BranchRestSoftware;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BranchRestSoftwareDao extends JpaRepository<BranchRestSoftware, String> {

	public List<BranchRestSoftware> findBySoftType(String softType);

	public BranchRestSoftware findBySoftTypeAndBindSerial(String softType, String bindSerial);
}
