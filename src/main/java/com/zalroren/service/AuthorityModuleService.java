/*
 * Spring service that reads authority modules two ways: findAll returns every module through the
 * repository DAO, while getAuthorityModule returns only the modules one employee holds, through
 * the employee DAO. Both DAOs are field-injected, so the service only works inside a Spring
 * context.
 */
package com.zalroren.service;

import com.zalroren.entity.AuthorityModule;
import com.zalroren.entity.dao.AuthorityModuleDao;
import com.zalroren.entity.mybatis.dao.EmployeeMyDao;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorityModuleService {
	
	@Autowired
    private AuthorityModuleDao authorityModuleDao;
	
	@Autowired
	private EmployeeMyDao employeeMyDao;
	
	public List<AuthorityModule> findAll() {
	    return authorityModuleDao.findAll();
	}
	
	/**
	 * 根据员工ID查询拥有的项目权限 
	 * @param userId
	 * @return
	 */
	public List<AuthorityModule> getAuthorityModule(String userId){
	    return employeeMyDao.getAuthorityModule(userId);
	}

}
