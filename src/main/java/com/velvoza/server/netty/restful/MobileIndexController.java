/*
 * Serves status and store information to the mobile client, reading the current store and its
 * software records through services fetched by bean name. Each call queries the services afresh;
 * unlike BaseManageController, it keeps no cached store.
 */
package com.velvoza.server.netty.restful;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.MobileRspResult;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchRestSoftwareService;
import com.zalroren.service.EmployeeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.RequestMapping;

@Controller
@RequestMapping("/canyin-frontdesk/mobile/index")
public class MobileIndexController {
	
	/**
	 * Fetched when the controller is built, so the bean context must already be running.
	 */
	private EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	private BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	private BranchRestSoftwareService branchRestSoftwareService = (BranchRestSoftwareService) BeanUtil.getBean("branchRestSoftwareService");

	@RequestMapping(value = "/isServerOk")
	public MobileRspResult isServerOk() {
		// Always answers success with "1" as data, so any reply shows the service is reachable.
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "服务可用", "1");
	}

	@RequestMapping(value = "/isMenuServerOk")
	public int isMenuServerOk() {
		return 1;
	}
	
	@RequestMapping(value = "/updateMenuVersion")
	public Map<String, Object> updateMenuVersion() {
		Map<String, Object> map = new HashMap<String, Object>();
		// Only the first EMENU record is read: its bind code becomes the version code and its bind
		// serial the package name. With no record, the map stays empty.
		List<BranchRestSoftware> softs = branchRestSoftwareService.findBySoftType(SoftTypeEnum.EMENU.getCode());
		if (softs != null && softs.size() > 0) {
			BranchRestSoftware soft = softs.get(0);
			String versionCode = soft.getBindCode();
			String apkName  = soft.getBindSerial();
			map.put("versionCode", versionCode);
			map.put("versionName", soft.getNotes());
			map.put("apkName", apkName);
		}
		return map;
	}
	
	@RequestMapping(value = "/findRestInfo")
	public Map<String, Object> findRestInfo() {
		Map<String, Object> map = new HashMap<String, Object>();
		BranchRest branchRest = branchRestService.getBranchRest();
		// The SHOUYIN record is matched by the store's bind serial. The trial flag and end day are
		// added only when that record exists, while the store fields are always present.
		BranchRestSoftware branchRestSoftware = branchRestSoftwareService.findBySoftTypeAndBindSerial(SoftTypeEnum.SHOUYIN.getCode(), branchRest.getBindSerial());
		if (branchRestSoftware != null) {
			map.put("isTrial", branchRestSoftware.getIsTrial());
			map.put("endDay", DateUtil.DateToString(branchRestSoftware.getEndDay(), DateStyle.YYYY_MM_DD_CN));
		}
		map.put("restId", branchRest.getRestId());
		map.put("branchRestId", branchRest.getBranchRestId());
		map.put("branchRestName", branchRest.getBranchRestName());
		map.put("loginUsername", branchRest.getLoginUsername());
		map.put("restName", branchRest.getRestName());
		return map;
	}
	
	@RequestMapping(value = "/getCookie")
	public Map<String, Object> getCookie() {
		List<Employee> employees = employeeService.findAll();
		String name = null, password = null;
		// Scans all employees in list order and takes the first whose login name and password are
		// both non-null and non-empty; if none qualifies, both values stay null.
		for (Employee employee : employees) {
			if (employee.getLoginUsername() != null && employee.getPlainPassword() != null 
					&& !employee.getLoginUsername().equals("") && !employee.getPlainPassword().equals("")) {
				name = employee.getLoginUsername();
				password = employee.getPlainPassword();
				break;
			}
		}
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("username", name);
		map.put("password", password);
		return map;
	}
}
