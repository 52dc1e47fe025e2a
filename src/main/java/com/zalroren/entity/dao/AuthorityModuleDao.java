/*
 * Looks up one system permission record by its permission string, returning null when none
 * matches.
 */
package com.zalroren.entity.dao;

import com.zalroren.entity.AuthorityModule;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * 系统权限Dao
 */
public interface AuthorityModuleDao extends JpaRepository<AuthorityModule, String> {
	public AuthorityModule findByPermission(String permission);

}
