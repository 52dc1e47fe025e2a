/*
 * Resolves the current store and employee for controller subclasses, using services fetched by
 * bean name. The store record is loaded on first use into a static field and reused afterwards.
 * Employees found by login name are kept in a static map, so all instances share both the store
 * and the employees. The cookie helpers extract a login name and pass it to the name lookups.
 */
package com.velvoza.server.netty.restful;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.EmployeeService;

import java.beans.PropertyEditorSupport;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;

public class BaseManageController implements InitializingBean{

	/**
	 * Fetched at construction, so the bean context must exist before any controller is built.
	 */
	EmployeeService employeeService=(EmployeeService) BeanUtil.getBean("employeeService");
	BranchRestService branchRestService= (BranchRestService) BeanUtil.getBean("branchRestService");
	
	public static int PAGE_SIZE=20;   //列表分页记录数
	
	public static int PAGE_SIZE_15=15;   //列表分页记录数

	public static int PAGE_SIZE_8=8;     //列表分页记录数

	public static int PAGE_SIZE_EXCEL=99999999;     //列表分页记录数
	
	//当前门店
	private static BranchRest  branchRest;
	
	@Override
	public void afterPropertiesSet() throws Exception {
		
	}
	
	/**
	 * Keyed by login name and shared by all instances; addCurrentUser is its only writer, and
	 * nothing in this class removes an entry.
	 */
	private static Map<String,Employee> loginEmployee=new HashMap<String, Employee>();
	
	public boolean isLogin(){
		return true;
	}
	
	/**
	 * 取得当前用户餐厅RestId
	 */
	public String getCurrentUserRestId() {
		if(branchRest==null)
			branchRest=branchRestService.getBranchRest();
		return branchRest.getRestId();
	}
	
	/**
	 * 取得当前分店信息
	 */
	public BranchRest getBranchRest() {
		if(branchRest==null)
			branchRest=branchRestService.getBranchRest();
		return branchRest;
	}
	
	/**
	 * 取得当前用户Id
	 */
	public String getCurrentUserId(String username) {
		// A cache hit returns without calling the service. On a miss, an unknown name yields null
		// and is not cached, so the next call looks it up again.
		if(loginEmployee.containsKey(username)){
			 return loginEmployee.get(username).getEmpId();
		}else{
			Employee employee=employeeService.findByLoginUsername(username);
			if(employee!=null){
				addCurrentUser(employee);
			}
			return employee!=null ? employee.getEmpId() : null;
		}
	}
	
	/**
	 * 取得当前用户登录名称
	 */
	public String getCurrentUserName(String username) {
		if(loginEmployee.containsKey(username)){
			 return loginEmployee.get(username).getLoginUsername();
		}else{
			Employee employee=employeeService.findByLoginUsername(username);
			if(employee!=null){
				addCurrentUser(employee);
			}
			return employee!=null ? employee.getLoginUsername() : null;
		}
	}
	
	
	/**
	 * 取得当前用户Id
	 */
	public String getCurrentUserIdByCookie(String cookie) {
		
		// Takes the text after the first nine characters, up to the first semicolon:
		// "username=alice; x=1" gives "alice". A cookie shorter than nine characters throws.
		String username=cookie.indexOf(";")<0 ? cookie.substring(9) : cookie.substring(9, cookie.indexOf(";"));
		return getCurrentUserId(username);
	}
	
	/**
	 * 取得当前用户登录名称
	 */
	public String getCurrentUseNameByCookie(String cookie) {
		
		String username=cookie.indexOf(";")<0 ? cookie.substring(9) : cookie.substring(9, cookie.indexOf(";"));
		return getCurrentUserName(username);
	}
	
	/**
	 * 将当前用户加入到字典
	 */
	public void addCurrentUser(Employee employee){
		// An existing entry for the same login name is kept, not replaced.
		if(!loginEmployee.containsKey(employee.getLoginUsername())){
			loginEmployee.put(employee.getLoginUsername(), employee);
		}
	}
	
	public static byte[] lock=new byte[0];
	
	/**
	 * 字符串数据转换
	 *
	 */
	public static class StringEditor extends PropertyEditorSupport {
		/**
		 * Null text becomes the integer 0 rather than an empty value.
		 */
		@Override
		public void setAsText(String text) throws IllegalArgumentException {
			if(text==null)
				setValue(0);
			else
				setValue(text);
		}
		
		@Override
		public void setValue(Object value) {
			if(value==null)
				super.setValue(0);
			else
				super.setValue(value);
		}
	}
	
}
