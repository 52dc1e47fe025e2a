/*
 * Tip shown on the login screen once a server is found: asks the server for the shop's software
 * licences and shows a warning with the server's tip message for each licence that is expired,
 * near its end or not bought.
 */
package com.zalroren.client.controller.login;

import com.zalroren.client.controller.ToastController;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.util.MapUtil;
import com.velvoza.netty.service.BindRemoteService;
import com.velvoza.netty.service.ServiceSendMessageCallBack;

import java.io.IOException;
import java.util.List;

public class LoginSoftTipController {

	public static void start() throws IOException {
		BindRemoteService.getBranchRestSoftwares(new ServiceSendMessageCallBack() {
			@Override
			public void onSuccess(Object ctx, Object result, List<?> list, Object data) {
				if (list == null)
					return;
				for (BranchRestSoftware soft : MapUtil.toClassList(list, BranchRestSoftware.class)) {
					if (!StatusCodeEnum.SUCCESS.getCode().equals(soft.getTipCode()))
						ToastController.warning(soft.getName() + ": " + soft.getTipMessage());
				}
			}
		});
	}
}
