/*
 * Handles front-desk login and logout for the current store. Login runs its checks in order: the
 * client software must be usable, the app version at least 1.6.7, the password must match, and the
 * employee must belong to the store when the store lists any employees. Only when all of these
 * pass is the employee added to the base class's shared cache.
 */
package com.velvoza.server.netty.restful;

import com.zalroren.entity.BranchEmployee;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.MobileRspResult;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.BindService;
import com.zalroren.service.BrancheEmployeeService;
import com.zalroren.service.EmployeeService;

import java.util.List;

import org.nesty.commons.annotations.Controller;
import org.nesty.commons.annotations.RequestMapping;
import org.nesty.commons.annotations.RequestParam;

@Controller
@RequestMapping("/canyin-frontdesk")
public class LoginController extends BaseManageController {

	/**
	 * Declares its own employeeService, hiding the inherited field; both come from the same bean
	 * name.
	 */
	EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	BindService bindService = (BindService) BeanUtil.getBean("bindService");
	BrancheEmployeeService brancheEmployeeService = (BrancheEmployeeService) BeanUtil.getBean("brancheEmployeeService");
	
	@RequestMapping(value = "/login")
	public MobileRspResult login(@RequestParam(value = "username", required = true) String username,
			@RequestParam(value = "password", required = true) String password,
			@RequestParam(value = "from", required = true) String from,
			@RequestParam(value = "version", required = true) String version) {
	
		ResultVo resultVo = bindService.isSoftCanUse(SoftTypeEnum.getByCode(from));
		// Both SUCCESS and LOGIC_ERROR let login continue; any other status returns the service's
		// message as an error.
		if (!resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())  && !StatusCodeEnum.LOGIC_ERROR.getCode().equals(resultVo.getStatusCode())) {
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), resultVo.getMessage(),null);
		}
		if (ServerBuild.getVersion(version) < ServerBuild.getVersion("1.6.7")) {
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "请卸载并安装1.6.7以上版本" , null);
		}
		Employee employee = employeeService.findByLoginUsername(username);
		// Compares the stored plain password with the request value; an unknown user and a wrong
		// password get the same error.
		if (employee != null && employee.getPlainPassword().equals(password)) {
			BranchRest branchRest = branchRestService.getBranchRest();
			List<BranchEmployee> besAll = brancheEmployeeService.findByBranchRestId(branchRest.getBranchRestId());
			// A store with no employee records skips the membership check, so any matching
			// credentials log in.
			if (besAll != null && besAll.size() > 0) {
				boolean isHasThisRestRole = false;
				List<BranchEmployee> bes = brancheEmployeeService.findByEmpId(employee.getEmpId());
				if (bes != null && bes.size() > 0) {
					// Example: if the store lists employees A and B, logging in as C leaves the
					// flag false and is refused. An employee with no records of their own is also
					// refused.
					for (BranchEmployee e : besAll) {
						if (employee.getEmpId().equals(e.getEmpId())) {
							isHasThisRestRole = true;
						}
					}
				}
				if (!isHasThisRestRole) {
					return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "此员工没有本门店登录权限!", "");
				}
			}
			addCurrentUser(employee);
			return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "登录成功", "");
		} else {
			return new MobileRspResult(StatusCodeEnum.ERROR.getCode(), "用户名或者密码错误", "");
		}
	}
	
	@RequestMapping(value = "/logout")
	public MobileRspResult logout() {
		// Returns success without touching the user cache.
		return new MobileRspResult(StatusCodeEnum.SUCCESS.getCode(), "退出登录成功", TrueFalseEnum.TRUE.getCode());
	}
}
