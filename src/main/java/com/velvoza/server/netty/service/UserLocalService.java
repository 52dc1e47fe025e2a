/*
 * Handles terminal login: excute sends the method name login to login, and any other name gets an
 * empty ServiceResultDone. login checks the credentials and then checks that the employee is
 * assigned to the local branch. It then records the username on the branch and returns a map of
 * branch and employee settings, including whether the terminal's software may be used. Services
 * are fetched by bean name once at class initialization and shared by all calls.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchEmployee;
import com.zalroren.entity.BranchRest;
import com.zalroren.entity.Employee;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BrancheEmployeeService;
import com.zalroren.service.EmployeeService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLocalService extends BaseLocalService{
	static EmployeeService employeeService = (EmployeeService) BeanUtil.getBean("employeeService");
	static BrancheEmployeeService brancheEmployeeService = (BrancheEmployeeService) BeanUtil.getBean("brancheEmployeeService");	
	static BranchRestService branchRestService = (BranchRestService) BeanUtil.getBean("branchRestService");
	static BindService bindService = (BindService) BeanUtil.getBean("bindService");
	
	public static ServiceResultDone excute(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		//login
		if("login".equals(envelope.getMethod())){
			result = login(envelope);
		}
		return result;
	}
	
	@SuppressWarnings({ "unchecked"})
	public static ServiceResultDone login(Envelope envelope){
		
		// Content is read as a string map, so username and password must arrive as JSON strings;
		// absent keys become null and go straight into the credential lookup.
		Map<String,String> reveiveData = JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
		
		String username = reveiveData.get("username");
		String password = reveiveData.get("password");
		String terminalType = envelope.getTerminalType();
		
		ServiceResultDone result = new ServiceResultDone();
		Map<String,String> parmas = new HashMap<String,String>();
		
		//校验用户名和密码是否正确
		Employee employee =  employeeService.findByLoginUsernameAndPlainPassword(username,password);
		if(employee ==null){//用户名或密码错误
			parmas.put("isLogin", "0");
			result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			result.setMessage("用户名密码错误!");
		}else{
			
			//校验是否具有该门店的登录权限
			//获取本地门店
			BranchRest branchRest=branchRestService.getBranchRest();
			// The branch check applies only when the local branch has at least one assigned
			// employee; with a null or empty list, any valid credentials pass. Example: the branch
			// lists employees A, B and C and the user is D. The loop never matches,
			// isHasThisRestRole stays false, and the call returns CHECK_ERROR with isLogin 0.
			List<BranchEmployee> besAll=brancheEmployeeService.findByBranchRestId(branchRest.getBranchRestId());
			if(besAll!=null&&besAll.size()>0){
				boolean isHasThisRestRole =false;
				List<BranchEmployee> bes = brancheEmployeeService.findByEmpId(employee.getEmpId());
				// Access also requires the employee to have at least one assignment of their own;
				// if findByEmpId returns none, the branch list is not scanned and login is
				// refused.
				if(bes !=null && bes.size()>0){
					for(BranchEmployee e : besAll){
						if(employee.getEmpId().equals(e.getEmpId())){
							isHasThisRestRole = true;
						}
					}
				}
				
				if(!isHasThisRestRole){
					parmas.put("isLogin", "0");
					result.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
					result.setMessage("此员工没有本门店登录权限!");
					// This early return attaches the map itself because it skips the shared
					// setData at the end, which the bad-credential path still reaches.
					result.setData(parmas);
					return result;
				}
			}
			
			//保存门店的登录用户名
			branchRestService.saveUserName(branchRest.getBranchRestId(), username);
			

			// Every value is a string; branchRestId is turned into text by concatenation with an
			// empty string.
			parmas.put("isLogin", "1");
			parmas.put("branchRestId", branchRest.getBranchRestId()+"");
			parmas.put("branchRestName", branchRest.getBranchRestName());
			parmas.put("bindStatus", branchRest.getBindStatus());
			parmas.put("restId", employee.getRestId());
			parmas.put("loginEmpId", employee.getEmpId());
			parmas.put("loginEmpName", employee.getName());
			parmas.put("isOpenMetuanTakeout", branchRest.getIsOpenMetuanTakeout());
			parmas.put("isOpenBaiduTakeout", branchRest.getIsOpenBaiduTakeout());
			parmas.put("isOpenEleTakeout", branchRest.getIsOpenEleTakeout());
			parmas.put("isAutoReceive", branchRest.getIsReceive());
			
			// Terminal type is mapped to a SoftTypeEnum before asking whether the software may be
			// used. Both SUCCESS and LOGIC_ERROR count as usable. For example, a LOGIC_ERROR reply
			// sets isCanUse to TRUE with no message, while any other code sets FALSE and copies
			// the reply's message.
			ResultVo resultVo = bindService.isSoftCanUse(SoftTypeEnum.getByCode(terminalType));
			if((resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode()))
					||StatusCodeEnum.LOGIC_ERROR.getCode().equals(resultVo.getStatusCode())){
				parmas.put("isCanUse", TrueFalseEnum.TRUE.getCode());
			}else{
				parmas.put("isCanUse", TrueFalseEnum.FALSE.getCode());
				parmas.put("message",resultVo.getMessage());
			}
		}
		result.setData(parmas);
		return result;
	}
}
