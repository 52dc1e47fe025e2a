/*
 * Looks up employees and their permission modules for a restaurant and answers permission checks.
 * Single employees, an employee's module list, that list keyed by permission, and modules by
 * permission string are all read through the shared "entityCache" region. Their keys start with
 * the class's simple name, and the list and map keys add "list_" or "map_" so they stay apart from
 * plain employee ids. Cached data stays until clearCache empties the whole region. isHasPermission
 * builds on these cached reads, and shiftMember forwards a shift to a remote member API through
 * the inherited get helper.
 */
package com.zalroren.service;

import com.zalroren.entity.AuthorityModule;
import com.zalroren.entity.Employee;
import com.zalroren.entity.dao.AuthorityModuleDao;
import com.zalroren.entity.dao.EmployeeDao;
import com.zalroren.entity.mybatis.dao.EmployeeMyDao;
import com.zalroren.libUtil.common.JobStatusEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.vo.PermissionVo;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.cache.EntityEhcache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service
public class EmployeeService extends BaseService{
	private static String TAG = EmployeeService.class.getSimpleName();
	@Autowired
	private EmployeeDao employeeDao;
	@Autowired
	private EmployeeMyDao employeeMyDao;
	@Autowired
	private AuthorityModuleDao authorityModuleDao;
	@Autowired
	private BranchRestService branchRestService;
	
	/**
	 * 送餐员列表
	 * @param restId
	 * @return
	 */
	public List<Employee> getSendmans(String restId){
		return employeeMyDao.getSendmans(restId);
	}
	
	public List<Employee> findByOnJob(){
		//入职中
		return employeeDao.findByJobStatusAndDeleteFlag(JobStatusEnum.ONJOB.getCode(),TrueFalseEnum.FALSE.getCode());
	}
	
	
	public Employee findByAdmin(){
		return employeeDao.findBySysdataType(0);
	}

	/**
	 * The default cashier id comes from the branch settings. A null or empty id falls back to the
	 * employee with sysdataType 0, whom isHasPermission treats as the super administrator.
	 */
	public Employee findByDefaultCashier() {
		
		String empId = branchRestService.getBranchRest().getDefaultCashierEmpId();  // 默认收银员工
		
		if(StringUtils.isEmpty(empId)){
			return findByAdmin();
		}else{
			return employeeDao.findOne(empId);
		}
	}

	public List<Employee> findAll() {
		return employeeDao.findAll();
	}

	/**
	 * removeAll clears every key in "entityCache", not just this class's, so cached employees,
	 * payment types and raw materials are all read fresh afterwards.
	 */
	public void clearCache(){
		EntityEhcache cache = EntityEhcache.getInstance();
		cache.get("entityCache").removeAll();
	}


	//登录验证
	public Employee findByLoginUsernameAndPlainPassword(String loginUsername, String plainPassword){
		return employeeDao.findByLoginUsernameAndPlainPassword(loginUsername, plainPassword);
	}

	//登录验证
	public Employee findByLoginUsername(String loginUsername){
		return employeeDao.findByLoginUsername(loginUsername);
		
	}

	public List<AuthorityModule> getAuthorityModule(String empId) {
		return employeeMyDao.getAuthorityModule(empId);
	}

	/**
	 * Only a non-null value counts as a cache hit, so a permission with no module is not
	 * remembered and goes to the database on every call.
	 */
	public AuthorityModule loadAuthorityModuleByPermission(String permission){
		EntityEhcache cache = EntityEhcache.getInstance();
		AuthorityModule entitys =(AuthorityModule)  cache.get("entityCache", TAG + permission);
		if(entitys != null){
			return entitys;
		}
		//查询数据库
		entitys = authorityModuleDao.findByPermission(permission);
		//存入到cache
		cache.put("entityCache", TAG + permission , entitys);
		return entitys;
	}
	
	public List<AuthorityModule> loadAuthorityModuleByEmpId(String empId){
		EntityEhcache cache = EntityEhcache.getInstance();
		String key = "list_" + empId ; 
		List<AuthorityModule> entitys = (List<AuthorityModule>)  cache.get("entityCache", TAG + key);
		if(entitys != null){
			return entitys;
		}
		//查询数据库
		entitys = getAuthorityModule(empId);
		//存入到cache
		cache.put("entityCache", TAG + key , entitys);
		return entitys;
	}
	
	/**
	 * Built from the cached list rather than the database. When two modules share a permission
	 * string, the later one in the list takes the map slot.
	 */
	public Map<String,AuthorityModule> loadAuthorityModuleMapByEmpId(String empId){
		EntityEhcache cache = EntityEhcache.getInstance();
		String key = "map_" + empId;
		Map<String,AuthorityModule> maps = (Map<String,AuthorityModule>)  cache.get("entityCache", TAG + key );
		if(maps != null){
			return maps;
		}
		//查询数据库
		maps = new HashMap<>();
		List<AuthorityModule> entitys = loadAuthorityModuleByEmpId(empId);
		for(AuthorityModule e : entitys){
			maps.put(e.getPermission(), e);
		}
		//存入到cache
		cache.put("entityCache", TAG + key , maps);
		return maps;
	}
	
	/**
	 * The order of checks matters. The super administrator (sysdataType 0) passes before job
	 * status is checked, so that account is granted even when not on the job. Anyone else who is
	 * not on the job is refused before any modules are read. Because the employee comes from
	 * loadOne, a changed job status shows only after clearCache.
	 */
	public PermissionVo isHasPermission(String empId ,  String permission){
		Employee employee = loadOne(empId);
		if(employee.getSysdataType() == 0){ //超级管理员
			PermissionVo permissionVo = new PermissionVo(true,"所有权限");
			return permissionVo;
		} else if(!StringUtils.equals(JobStatusEnum.ONJOB.getCode(),employee.getJobStatus())){ //不在职 
			PermissionVo permissionVo = new PermissionVo(false,"不在职");
			return permissionVo;
		}
		
		Map<String, AuthorityModule> auMap = loadAuthorityModuleMapByEmpId(empId);
		if(auMap.containsKey(permission)){ //包含有此权限
			PermissionVo permissionVo = new PermissionVo(true,auMap.get(permission).getCamName());
			return permissionVo;
		}
		// For a refusal, the message names the module if one exists for the permission, and
		// otherwise gives the raw permission string.
		AuthorityModule module = loadAuthorityModuleByPermission(permission);
		return new PermissionVo(false, module != null ? module.getCamName() : permission);
	
	}
	
	/**
	 * Reads through the cache, while findOne below goes straight to the DAO and never fills the
	 * cache.
	 */
	public Employee loadOne(String id){
		EntityEhcache cache = EntityEhcache.getInstance();
		Employee entity =(Employee)  cache.get("entityCache", TAG + id);
		if(entity != null){
			return entity;
		}
		//查询数据库
		entity = employeeDao.findOne(id);
		//存入到cache
		cache.put("entityCache", TAG + id , entity);
		return entity;
	}
	public Employee findOne(String id) {
		Employee e = employeeDao.findOne(id);
		return e;
	}

	public Employee save(Employee e) {
		return employeeDao.save(e);
	}

	/**
	 * Uses the same 1-based paging through pageNumber - 1. The list and the count share their
	 * filters, so the page total matches the rows.
	 */
	public Page<Employee> findEmployees(String restId, String roleType, int pageNumber, int pagzSize) {
		PageRequest pageRequest = new PageRequest(pageNumber - 1, pagzSize);

		List<Employee> employees = employeeMyDao.getAll(restId, TrueFalseEnum.TRUE.getCode(), roleType, pageRequest.getOffset(), pageRequest.getPageSize());
		int totalSize = employeeMyDao.getAllCount(restId, TrueFalseEnum.TRUE.getCode(), roleType);

		Page<Employee> page = new PageImpl<>(employees, pageRequest, totalSize);
		return page;
	}
	
	/**
	 * Builds the query string by concatenating restId, branchRestId, empId, createTime and the
	 * build version, then returns whatever the inherited get returns.
	 */
	public ResultVo shiftMember(String restId , int branchRestId ,String empId ,long createTime){
		return get(openServiceIp, "/api/member/shiftMember?restId=" + restId + "&branchRestId=" + branchRestId + "&empId="
				+ empId + "&createTime="+createTime+"&version=" + ServerBuild.version);
	}
	
}
