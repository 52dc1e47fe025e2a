/*
 * Builds the URLs for member, coupon, voucher, account and record endpoints, choosing between two
 * hosts held in BaseService. Every method that returns a full URL starts from openServiceIp and
 * switches to crmIp when the injected BranchRestService reports that the branch uses the CRM API.
 * Other methods return only a relative "/api/member/..." path and ignore branchRestId. All methods
 * are static but read a field that Spring fills through the instance setter. Calling any
 * host-selecting method before the bean is created therefore throws NullPointerException.
 */
package com.zalroren.business;

import com.zalroren.service.BaseService;
import com.zalroren.service.BranchRestService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * api请求地址业务类
 */
@Component
public class ApiBusiness {
    /**
     * Static so the static URL methods can reach the service; it stays null until Spring has
     * created this component and called the setter below.
     */
    private static BranchRestService branchRestService;

    /**
     * Setter injection writes the Spring-managed instance into the static field, which bridges the
     * container and the static API.
     */
    @Autowired
    public void setBranchRestService(BranchRestService branchRestService) {
        ApiBusiness.branchRestService = branchRestService;
    }

    /**
     * 获取接口服务地址
     */
    public static String API_POST_IP(int branchRestId) {
        // The default host is the open service. It is replaced only when the branch is flagged as
        // a CRM branch, so every branch gets exactly one of the two hosts.
        String ip = BaseService.openServiceIp;
        // Checked on every call rather than cached, so a change in what BranchRestService reports
        // for a branch takes effect on the next URL that is built.
        if (branchRestService.isCrmApi(branchRestId)) {
            ip = BaseService.crmIp;
        }
        return ip;
    }

    /**
     * 模糊查询
     */
    public static String API_member_getListByMobile(int branchRestId) {
        // For example, if isCrmApi(7) returns true, API_member_getListByMobile(7) yields crmIp +
        // "/api/member/getListByMobile"; otherwise it yields openServiceIp + the same path.
        String url = BaseService.openServiceIp + "/api/member/getListByMobile";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/getListByMobile";
        }
        return url;
    }

    /**
     * 查询
     */
    public static String API_member_getByMcId(int branchRestId) {
        // The same open-service-first, CRM-override selection applies; only the path suffix
        // differs between these methods.
        String url = BaseService.openServiceIp + "/api/member/getByMcId";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/getByMcId";
        }
        return url;
    }

    /**
     * 查优惠券
     */
    public static String API_member_getCouponsByMcId(int branchRestId) {
        // The path suffix must match the suffix in the CRM branch below, because the two hosts are
        // expected to expose the same route.
        String url = BaseService.openServiceIp + "/api/member/getCouponsByMcId";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/getCouponsByMcId";
        }
        return url;
    }

    /**
     * 查询
     */
    public static String API_member_list(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/list";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/list";
        }
        return url;
    }

    /**
     * 代金券
     */
    public static String API_member_vouchers(int branchRestId) {
        // The method name and the route differ here, since the route is findMemberVouchersByMbId.
        // Search by the path string when tracing server calls.
        String url = BaseService.openServiceIp + "/api/member/findMemberVouchersByMbId";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/findMemberVouchersByMbId";
        }
        return url;
    }

    /**
     * 代金券_卡号
     */
    public static String API_member_voucher_no(int branchRestId) {
        // The route is findMemberVoucherByMbIdAndNo, which is distinct from the list route above
        // by its singular "Voucher" and the "AndNo" suffix.
        String url = BaseService.openServiceIp + "/api/member/findMemberVoucherByMbIdAndNo";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/findMemberVoucherByMbIdAndNo";
        }
        return url;
    }

    /**
     * Uses the same host selection as the voucher methods above, with the
     * findMemberVouchersGiftByMbId route.
     */
    public static String API_member_vouchers_gift(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/findMemberVouchersGiftByMbId";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/findMemberVouchersGiftByMbId";
        }
        return url;
    }

    /**
     * 查询会员卡种类
     */
    public static String API_member_membershipCardClasses(int branchRestId) {
        // Built fresh on each call from the current BaseService host values, so a change to
        // openServiceIp or crmIp is picked up without restarting.
        String url = BaseService.openServiceIp + "/api/member/membershipCardClasses";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/membershipCardClasses";
        }
        return url;
    }

    /**
     * 帐户（Account）
     */
    public static String API_member_paymentTypes(int branchRestId) {
        // The route is paymentTypes, although the method's comment names an account; go by the
        // route string.
        String url = BaseService.openServiceIp + "/api/member/paymentTypes";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/paymentTypes";
        }
        return url;
    }

    /**
     * 设置会员帐户余额
     */
    public static String API_member_ruleSetPaid(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/ruleSetPaid";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/ruleSetPaid";
        }
        return url;
    }

    /**
     * 查询所有可用卡券
     */
    public static String API_member_vourches(int branchRestId) {
        // Returns only the relative path with no host, and branchRestId has no effect, so the
        // result is the same for CRM and non-CRM branches.
        String url = "/api/member/getVourches";
        return url;
    }

    /**
     * 会员积分
     */
    public static String API_member_ruleSetIntegral(int branchRestId) {
        // Uses the same two-host selection as the other rule setter above, with the
        // ruleSetIntegral route.
        String url = BaseService.openServiceIp + "/api/member/ruleSetIntegral";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/ruleSetIntegral";
        }
        return url;
    }

    //开卡

    public static String API_POST_member_kaika(int branchRestId) {
        // The POST operations from here on all return fixed relative paths with no host and ignore
        // branchRestId. Any host must be supplied by the caller.
        String url = "/api/member/kaika";
        return url;
    }

    /**
     * 充值
     */
    public static String API_POST_member_chongzhi(int branchRestId) {
        String url = "/api/member/chongzhi";
        return url;
    }

    /**
     * 消费
     */
    public static String API_POST_member_xiaofei(int branchRestId) {
        String url = "/api/member/xiaofei";
        return url;
    }

    /**
     * 类型调整
     */
    public static String API_POST_member_leixingtiaozheng(int branchRestId) {
        String url = "/api/member/leixingtiaozheng";
        return url;
    }

    /**
     * 修改密码
     */
    public static String API_POST_member_xiugaimima(int branchRestId) {
        String url = "/api/member/xiugaimima";
        return url;
    }

    /**
     * POST 保存会员信息
     */
    public static String API_POST_member_saveMemberInfo(int branchRestId) {
        String url = "/api/member/saveMemberInfo";
        return url;
    }

    /**
     * 消费记录
     */
    public static String API_member_memberInfoXiaofeiJilu(int branchRestId) {
        // The record queries from here down to the points record switch hosts per branch, unlike
        // the POST operations around them, which return bare paths.
        String url = BaseService.openServiceIp + "/api/member/memberInfoXiaofeiJilu";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/memberInfoXiaofeiJilu";
        }
        return url;
    }

    /**
     * 充值记录
     */
    public static String API_member_memberInfoChongzhiJiluNew(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/memberInfoChongzhiJiluNew";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/memberInfoChongzhiJiluNew";
        }
        return url;
    }

    /**
     * 赠品记录
     */
    public static String API_member_memberInfoLipin(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/memberInfoLipin";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/memberInfoLipin";
        }
        return url;
    }

    /**
     * 积分记录
     */
    public static String API_member_memberInfoJifenJilu(int branchRestId) {
        String url = BaseService.openServiceIp + "/api/member/memberInfoJifenJilu";
        if (branchRestService.isCrmApi(branchRestId)) {
            url = BaseService.crmIp + "/api/member/memberInfoJifenJilu";
        }
        return url;
    }

    /**
     * 补卡
     */
    public static String API_POST_member_buka(int branchRestId) {
        // Returns a bare path, like the other POST operations, so it is the same for every branch.
        String url = "/api/member/buka";
        return url;
    }

    /**
     * 挂失解挂
     */
    public static String API_POST_member_guashiJiegua(int branchRestId) {
        String url = "/api/member/guashiJiegua";
        return url;
    }

    /**
     * 退卡
     */
    public static String API_POST_member_tuika(int branchRestId) {
        String url = "/api/member/tuika";
        return url;
    }

    /**
     * 撤销
     */
    public static String API_POST_member_chexiao(int branchRestId) {
        String url = "/api/member/chexiao";
        return url;
    }

    /**
     * 赠送
     */
    public static String API_POST_member_songquan(int branchRestId) {
        String url = "/api/member/songquan";
        return url;
    }

    /**
     * POST 激活并写入密码
     */
    public static String API_POST_member_isWriteMemberFavorite(int branchRestId) {
        String url = "/api/member/isWriteMemberFavorite";
        return url;
    }

    /**
     * POST 反结账
     */
    public static String API_POST_member_fanjiezhang(int branchRestId) {
        String url = "/api/member/fanjiezhang";
        return url;
    }

    /**
     * Returns the bare verifyPassword path; like the other POST routes, it carries no host.
     */
    public static String API_POST_member_verifyPassword(int branchRestId) {
        String url = "/api/member/verifyPassword";
        return url;
    }

    /**
     * 核销
     */
    public static String API_POST_member_verification(int branchRestId) {
        String url = "/api/member/verification";
        return url;
    }

    /**
     * 更换绑定定金页面
     */
    public static String API_POST_member_changeDrawBillAmount(int branchRestId) {
        // The route is changeDrawBillAmount with no host, and it is the same for every
        // branchRestId.
        String url = "/api/member/changeDrawBillAmount";
        return url;
    }
}
