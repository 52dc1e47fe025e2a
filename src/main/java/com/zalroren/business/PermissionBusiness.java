/*
 * Checks whether an employee holds one permission, or all of a list of permissions, by asking the
 * EmployeeService for a PermissionVo and reading its isHas flag. The service lives in a static
 * field that Spring sets through the instance setter, so the static checks work only after this
 * component has been created.
 */
package com.zalroren.business;

import com.zalroren.libUtil.vo.PermissionVo;
import com.zalroren.service.EmployeeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 角色权限业务类
 */
@Component
public class PermissionBusiness {
    private static EmployeeService employeeService;

    @Autowired
    public void setEmployeeService(EmployeeService employeeService) {
        // This assignment is what makes the static methods usable; before it runs, employeeService
        // is null.
        PermissionBusiness.employeeService = employeeService;
    }

    /**
     * 检测登录人员是否有该菜单权限
     *
     * @param permission
     * @param empId
     * @return
     */
    public static boolean permissionAuthentication(String empId, String permission) {
        boolean flag = false;
        // The returned PermissionVo is dereferenced without a check, so a null result throws
        // NullPointerException.
        PermissionVo permissionVo = employeeService.isHasPermission(empId, permission);
        if (permissionVo.isHas()) {
            flag = true;
        }
        return flag;
    }

    /**
     * 检测登录人员是否有该菜单权限
     *
     * @param permissions
     * @param empId
     * @return
     */
    public static boolean permissionAuthentication(String empId, List<String> permissions) {
        boolean flag = false;
        // A null or empty list returns false rather than true, so "no permissions asked" never
        // counts as granted.
        if (permissions != null && !permissions.isEmpty()) {
            flag = true;
            for (String permission : permissions) {
                PermissionVo permissionVo = employeeService.isHasPermission(empId, permission);
                // All permissions must be granted. The loop stops at the first denial, so
                // ["a","b","c"] with "b" denied never queries "c".
                if (!permissionVo.isHas()) {
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

}
