/*
 * Repository fetching a restaurant's single cash setting by restId, or null.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.CashSetting;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CashSettingDao extends JpaRepository<CashSetting, String> {

	public CashSetting findByRestId(String restId);
}
