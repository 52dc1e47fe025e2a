/*
 * Binds this cashier install to a cloud restaurant account and keeps local data in step with the
 * cloud sync service. getCloudSetting, or initDefaultConfig when it fails, fills the static domain
 * and URL fields inherited from BaseService, and every later call to get() builds on those fields.
 * bind() saves the local BranchRest record and then pulls every setting table and bill table. The
 * getCloudData methods turn each returned row into INSERT statements run through
 * DataBaseExportUtil. judgeDate turns each software record's end date into tip fields that
 * isSoftCanUse, getBranchRestSoftwares and isNeedOpenFrontdeskServer read back.
 */
package com.zalroren.service;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.entity.mybatis.dao.DinnerBillMyDao;
import com.zalroren.libUtil.common.BindStatusEnum;
import com.zalroren.libUtil.common.Constants;
import com.zalroren.libUtil.common.DownloadBillDataTypeEnum;
import com.zalroren.libUtil.common.DownloadDataTypeEnum;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BigDecimalUtil;
import com.zalroren.libUtil.util.DataBaseExportUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.DownloadImage;
import com.zalroren.libUtil.util.PropertyConfig;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.UpdateDataVo;
import com.zalroren.service.cache.EntityEhcache;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * A Spring service in a transaction that is not read-only. It reads and writes the single local
 * BranchRest record through branchRestService and reaches the cloud only through the inherited
 * get(baseUrl, path) helper.
 */
@Service
@Transactional(readOnly = false)
public class BindService extends BaseService {
	protected static final Logger logger = LoggerFactory.getLogger(BindService.class);
	@Autowired
	private BranchRestService branchRestService;
	@Autowired
	private BranchRestSoftwareService branchRestSoftwareService;
	@Autowired
	private DinnerBillMyDao dinnerBillMyDao;

	/**
	 * Shared by all instances. It supplies the "debug" switch, the domain overrides used when
	 * debug is "1", and the two takeout domains, which are always read from this file.
	 */
	private static PropertyConfig config = new PropertyConfig("application.properties");

	/**
	 * Asks the fixed bootstrap sync host which service domains this install should use. It sends
	 * the restaurant ids and a fingerprint of the machine and user. On success it loads the
	 * returned domains, and on any non-success or exception it falls back to initDefaultConfig.
	 * The returned ResultVo is whatever get() produced, or the empty one if an exception was
	 * thrown before the call.
	 */
	public ResultVo getCloudSetting() {
		ResultVo resultVo = new ResultVo();
		try {
			// With no local record yet, the query carries an empty restId and a branchRestId of 0,
			// so an unbound machine can still fetch settings.
			String restId = "";
			Integer branchRestId = 0;
			BranchRest branchRest = branchRestService.getBranchRest();
			if (branchRest != null) {
				restId = branchRest.getRestId();
				branchRestId = branchRest.getBranchRestId();
			}
			Properties props = System.getProperties();
			// All whitespace is stripped, for example "Windows 10" becomes "Windows10", because
			// the values are pasted into the query string without URL encoding.
			String osName = props.getProperty("os.name") == null ? "" : props.getProperty("os.name").replaceAll("\\s*",
					"");
			String osarch = props.getProperty("os.arch") == null ? "" : props.getProperty("os.arch").replaceAll("\\s*",
					"");
			String osVersion = props.getProperty("os.version") == null ? ""
					: props.getProperty("os.version").replaceAll("\\s*", "");
			Map<String, String> map = System.getenv();
			String username = map.get("USERNAME") == null ? "" : map.get("USERNAME").replaceAll("\\s*", "");// 获取用户名
			// getConfig yields "ip_MAC" or "" if the interface lookup fails, so this never breaks
			// the request.
			String macAndIp = getConfig().replaceAll("\\s*", "");
			InetAddress localhost = InetAddress.getLocalHost();
			String pcName = localhost.getHostName();
			String pcMac = localhost.getHostAddress();

			// The fixed host is used here instead of syndataIp, because syndataIp is only set once
			// this call or initDefaultConfig has run.
			resultVo = get(
					"http://syndata.cashier.example/cloud-syndata/",
					"/api/restbind/getCloudSetting?softType=" + SoftTypeEnum.SHOUYIN.getCode() + "&cloudType="
							+ BaseService.cloudType + "&restId=" + restId + "&branchRestId=" + branchRestId + "&osName="
							+ osName + "&osarch=" + osarch + "&osVersion=" + osVersion + "&username=" + username
							+ "&macAndIp=" + macAndIp + "&pcName=" + pcName + "&pcMac=" + pcMac + "&agentType="
							+ Constants.agentCode+"&version="+ServerBuild.version);
			if (resultVo != null && resultVo.getStatusCode().equals(StatusCodeEnum.SUCCESS.getCode())) {
				// The data is read as a map with keys openServiceDomain, syndataDomain, wxDomain
				// and socket. A non-map payload throws ClassCastException, which drops into the
				// fallback below.
				Map<String, Object> dataMap = (Map) resultVo.getData();
				String _openServiceDomain = (String) dataMap.get("openServiceDomain");
				String _syndataDomain = (String) dataMap.get("syndataDomain");
				String _wxDomain = (String) dataMap.get("wxDomain");
				String _socketDomain = (String) dataMap.get("socket");
				BaseService.load(_openServiceDomain, _syndataDomain, _wxDomain, _socketDomain);
				String debug = config.getProperty("debug");
				// In debug mode the domains just loaded from the cloud are overwritten with the
				// ones in application.properties, and every derived URL is rebuilt from them.
				if ("1".equals(debug)) {
					openServiceDomain = config.getProperty("openServiceDomain");
					syndataDomain = config.getProperty("syndataDomain");
					wxDomain = config.getProperty("wxDomain");
					crmDomain = config.getProperty("crmDomain");
					socketDomain = config.getProperty("socket");
					openServiceIp = "http://" + openServiceDomain + "/cloud-openservice";
					syndataIp = "http://" + syndataDomain + "/cloud-syndata/";
					syndataIp_data = syndataIp + "synch/recieveBatchTransaction";
					syndataIp_method = syndataIp + "synch/recieveMethodTransaction";
					wxServiceIp = "http://" + wxDomain + "/cloud-wx";
					crmIp = "http://" + crmDomain + "/crm-api";
				}
				// The takeout URLs always come from local config and use https on this path, while
				// initDefaultConfig builds them with http and a different context path.
				mtDomain = config.getProperty("mtDomain");
				elemeDomain = config.getProperty("elemeDomain");
				mtServiceIp = "https://" + mtDomain + "/takeout-mt";
				elemeServiceIp = "https://" + elemeDomain + "/takeout-eleme";
			} else {
				initDefaultConfig();
			}
		} catch (Exception e) {
			initDefaultConfig();
			e.printStackTrace();
		}
		return resultVo;
	}

	/**
	 * Sets the static domains without contacting the cloud, from config when debug is "1",
	 * otherwise from built-in hosts chosen by BaseService.cloudType, and then rebuilds every
	 * derived URL field.
	 */
	public void initDefaultConfig() {
		String debug = config.getProperty("debug");
		if ("1".equals(debug)) {
			crmDomain = config.getProperty("crmDomain");
			openServiceDomain = config.getProperty("openServiceDomain");
			syndataDomain = config.getProperty("syndataDomain");
			wxDomain = config.getProperty("wxDomain");
			socketDomain = config.getProperty("socket");
		} else {
			// A cloudType of 1 selects one set of built-in hosts. Any other value selects the
			// second set, and in both cases crmDomain is empty.
			if (BaseService.cloudType == 1) {
				crmDomain="";
				openServiceDomain = "openservice.cashier.example";
				syndataDomain = "syndata.cashier.example";
				wxDomain = "wxn.cashier.example";
				socketDomain = "socket.cashier.example";
			} else {
				crmDomain="";
				openServiceDomain = "openServicexl.cashier.example";
				syndataDomain = "syndataxl.cashier.example";
				wxDomain = "wxxl.cashier.example";
				socketDomain = "socketxl.cashier.example";
			}
		}

		mtDomain = config.getProperty("mtDomain");
		elemeDomain = config.getProperty("elemeDomain");

		openServiceIp = "http://" + openServiceDomain + "/cloud-openservice";
		syndataIp = "http://" + syndataDomain + "/cloud-syndata/";
		syndataIp_data = syndataIp + "synch/recieveBatchTransaction";
		syndataIp_method = syndataIp + "synch/recieveMethodTransaction";
		wxServiceIp = "http://" + wxDomain + "/cloud-wx";
		crmIp = "http://" + crmDomain + "/crm-api";
		mtServiceIp = "http://" + mtDomain + "/cloud-takeout";
		elemeServiceIp = "http://" + elemeDomain + "/cloud-takeout";
	}

	/**
	 * Needs a local BranchRest. Without one it returns CHECK_ERROR without a network call.
	 * Otherwise it passes the cloud's answer for this bind serial through unchanged.
	 */
	public ResultVo getVersionInfo() {
		ResultVo resultVo = new ResultVo();
		BranchRest branchRest = branchRestService.getBranchRest();
		if (branchRest == null) {
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("没有餐厅信息");
			return resultVo;
		}
		resultVo = get(BaseService.syndataIp, "/api/restbind/getVersionInfo?softType=" + SoftTypeEnum.SHOUYIN.getCode()
				+ "&restId=" + branchRest.getRestId() + "&branchRestId=" + branchRest.getBranchRestId() + "&bindSerial="
				+ branchRest.getBindSerial());
		System.out.println("getVersionInfo:" + resultVo);
		return resultVo;
	}

	/**
	 * Refreshes the local bind status from the cloud and persists it. A SUCCESS reply becomes BIND
	 * or GUOQI depending on isOver. ERROR becomes LIXIAN. CONNECT_ERROR only changes the message
	 * and leaves the stored record untouched.
	 */
	public ResultVo checkBindStatus() {
		ResultVo resultVo = new ResultVo();
		BranchRest branchRest = branchRestService.getBranchRest();
		if (branchRest == null) {
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("没有餐厅信息");
			return resultVo;
		}
		resultVo = get(BaseService.syndataIp, "/api/restbind/checkBindStatus?softType=" + SoftTypeEnum.SHOUYIN.getCode()
				+ "&restId=" + branchRest.getRestId() + "&branchRestId=" + branchRest.getBranchRestId() + "&bindSerial="
				+ branchRest.getBindSerial());
		System.out.println("checkBindStatus:" + resultVo);
		if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
			Map<String, Object> map = (Map) resultVo.getData();
			String isOver = (String) map.get("isOver");
			String settlementTime = (String) map.get("settlementTime");
			// settlementTime is copied before the expiry check, so the expired branch saves it as
			// well.
			branchRest.setSettlementTime(settlementTime);
			// When the cloud reports the term as over, only the status and settlementTime are
			// saved. Names, the ad picture and the default cashier are not refreshed.
			if (TrueFalseEnum.TRUE.getCode().equals(isOver)) {
				branchRest.setBindStatus(BindStatusEnum.GUOQI.getCode());
				branchRestService.save(branchRest);
			} else {
				branchRest.setBindStatus(BindStatusEnum.BIND.getCode());
				// The names are overwritten only when the reply carries restName, so a reply
				// without it keeps the stored names.
				if (map.get("restName") != null) {
					String restName = (String) map.get("restName");
					String branchRestName = (String) map.get("branchRestName");
					branchRest.setRestName(restName);
					branchRest.setBranchRestName(branchRestName);
				}
				// The old action URL is captured before the setter overwrites it, because the
				// comparison below decides whether a new ad picture is needed.
				String adLocalPicActionUrl = branchRest.getAdPicActionUrl();
				String adPicActionUrl = (String) map.get("adPicActionUrl");
				branchRest.setAdPicActionUrl(adPicActionUrl);
				if (adLocalPicActionUrl == null || !adLocalPicActionUrl.equals(adPicActionUrl)) {
					try {
						String adPicUrl = (String) map.get("adPicUrl");
						String uploadPath = ResourceUtil.getInstallPath() + File.separator + "upload";
						// The local file name is the text after the last slash, for example
						// ".../ad/banner.png" gives "banner.png". A null adPicUrl throws here and
						// is caught below, leaving adPicUrl unchanged.
						String filename = adPicUrl.substring(adPicUrl.lastIndexOf("/") + 1, adPicUrl.length());
						String filePath = uploadPath + File.separator;
						File imageFile = new File(filePath + filename);
						// The stored path points at the upload folder even if the download later
						// fails, and an existing file of the same name is reused without
						// downloading again.
						branchRest.setAdPicUrl("/upload/" + filename);
						if (!imageFile.exists()) {
							try {
								DownloadImage.download(adPicUrl, filename, filePath);
							} catch (Exception el) {
								el.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String defaultCashierEmpId = (String) map.get("defaultCashierEmpId");
				// An empty or missing default cashier id keeps the one already stored.
				if (!StringUtils.isEmpty(defaultCashierEmpId)) {
					branchRest.setDefaultCashierEmpId(defaultCashierEmpId);
				}
				branchRestService.save(branchRest);
			}
		} else if (StatusCodeEnum.ERROR.getCode().equals(resultVo.getStatusCode())) {
			branchRest.setBindStatus(BindStatusEnum.LIXIAN.getCode());
			branchRestService.save(branchRest);
		} else if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
			resultVo.setMessage("网络异常，请检查网络后重试!");
		}
		return resultVo;
	}

	/**
	 * Reports this machine's OS, user and IP/MAC together with the bind identifiers to the fixed
	 * bootstrap host. The reply is only printed, and nothing local changes.
	 */
	public void register(BranchRest branchRest) {
		Properties props = System.getProperties();
		String osName = props.getProperty("os.name") == null ? "" : props.getProperty("os.name").replaceAll("\\s*",
				"");
		String osarch = props.getProperty("os.arch") == null ? "" : props.getProperty("os.arch").replaceAll("\\s*", "");
		String osVersion = props.getProperty("os.version") == null ? ""
				: props.getProperty("os.version").replaceAll("\\s*", "");
		Map<String, String> map = System.getenv();
		String username = map.get("USERNAME") == null ? "" : map.get("USERNAME").replaceAll("\\s*", "");// 获取用户名
		String macAndIp = getConfig().replaceAll("\\s*", "");
		ResultVo resultVo = get("http://syndata.cashier.example/cloud-syndata/",
				getURLDecoderString("/api/restbind/register?osName=" + SoftTypeEnum.SHOUYIN.getCode() + "&restId="
						+ branchRest.getRestId() + "&branchRestId=" + branchRest.getBranchRestId() + "&bindSerial="
						+ branchRest.getBindSerial() + "&agentType=" + Constants.agentCode + "&osName=" + osName + "&osarch="
						+ osarch + "&osVersion=" + osVersion + "&username=" + username + "&macAndIp=" + macAndIp));
		System.out.println("register:" + resultVo);
	}

	/**
	 * Replaces each literal space with "%20" and returns "" for null, for example "a b" gives
	 * "a%20b". No other character is encoded.
	 */
	public static String getURLDecoderString(String str) {
		String result = "";
		if (null == str) {
			return "";
		}
		result = str.replaceAll(" ", "%20");
		return result;
	}

	public String getConfig() {
		try {
			InetAddress address = InetAddress.getLocalHost();
			NetworkInterface ni = NetworkInterface.getByInetAddress(address);
			byte[] mac = ni.getHardwareAddress();
			String sIP = address.getHostAddress();
			String sMAC = "";
			Formatter formatter = new Formatter();
			for (int i = 0; i < mac.length; i++) {
				// The Formatter keeps appending across calls, so toString() returns everything
				// formatted so far and the value after the last byte is the full dash-separated
				// string.
				sMAC = formatter.format(Locale.getDefault(), "%02X%s", mac[i], (i < mac.length - 1) ? "-" : "")
						.toString();
			}
			System.out.println("IP：" + sIP);
			System.out.println("MAC：" + sMAC);
			return sIP + "_" + sMAC;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Asks the cloud for a bind code from the mobile and password and returns the reply as is,
	 * only replacing the message on CONNECT_ERROR.
	 */
	public ResultVo bindByMobile(String mobile, String password) {
		ResultVo resultVo = new ResultVo();
		resultVo = get(BaseService.syndataIp, "/api/restbind/getBindCode?mobile=" + mobile + "&password=" + password+"&version="+
		ServerBuild.version);
		if (!StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
			if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
				resultVo.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
				resultVo.setMessage("网络异常，请检查网络后重试!");
			}
		}
		return resultVo;
	}

	/**
	 * Binds this machine with a bind code. An empty code is rejected locally. A record that is
	 * already BIND returns SUCCESS without contacting the cloud.
	 */
	public ResultVo bind(String bindCode) {
		ResultVo resultVo = new ResultVo();
		if (StringUtils.isEmpty(bindCode)) {
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("绑定编码不能为空!");
			return resultVo;
		}
		try {
			BranchRest branchRest = branchRestService.getBranchRest();
			boolean isNeedBind = false;
			// Binding proceeds when there is no local record, or when its status is UNBIND, LIXIAN
			// or GUOQI. Any other status counts as already bound.
			if (branchRest == null) {
				isNeedBind = true;
			} else {
				if (BindStatusEnum.UNBIND.getCode().equals(branchRest.getBindStatus())
						|| BindStatusEnum.LIXIAN.getCode().equals(branchRest.getBindStatus())
						|| BindStatusEnum.GUOQI.getCode().equals(branchRest.getBindStatus())) {
					isNeedBind = true;
				}
			}
			if (isNeedBind) {
				InetAddress localhost = InetAddress.getLocalHost();
				String pcName = localhost.getHostName();
				String pcMac = localhost.getHostAddress();
				String softType = SoftTypeEnum.SHOUYIN.getCode();
				logger.error("bind agentCode:" + Constants.agentCode);
				resultVo = get(BaseService.syndataIp, "/api/restbind/bindSoftware?softType=" + softType + "&bindCode="
						+ bindCode + "&pcName=" + pcName + "&pcMac=" + pcMac + "&agentType=" + Constants.agentCode + "&version="
						+ ServerBuild.version);
				if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
					// The casts assume the reply's JSON numbers arrive as Integer for the ids and
					// Double for the two fees. Another numeric type throws ClassCastException,
					// which the UnknownHostException handler does not catch.
					Map<String, Object> map = (Map) resultVo.getData();
					System.out.println(map);
					String bindSerial = (String) map.get("bindSerial");
					String branchRestCode = (String) map.get("branchRestCode");
					Integer branchRestId = (Integer) map.get("branchRestId");
					String branchRestName = (String) map.get("branchRestName");
					Integer chainId = (Integer) map.get("chainId");
					String deviceName = (String) map.get("deviceName");
					String employeeName = (String) map.get("employeeName");
					String isCrossDay = (String) map.get("isCrossDay");
					String loginUsername = (String) map.get("loginUsername");
					String macAddress = (String) map.get("macAddress");
					String molingMode = (String) map.get("molingMode");
					String restId = (String) map.get("restId");
					String restName = (String) map.get("restName");
					String brtId = (String) map.get("brtId");
					String settlementTime = (String) map.get("settlementTime");
					String useEndDay = (String) map.get("useEndDay");
					String lunchBoxFee = String.valueOf((Double) map.get("lunchBoxFee"));
					String deliveryCharge = String.valueOf((Double) map.get("deliveryCharge"));
					// Missing flags default to FALSE, except isMemberDefaultPassword, which
					// defaults to TRUE.
					String isHideStoreCount = map.get("isHideStoreCount") == null ? TrueFalseEnum.FALSE.getCode()
							: (String) map.get("isHideStoreCount");
					String isShiftAfterStore = map.get("isShiftAfterStore") == null ? TrueFalseEnum.FALSE.getCode()
							: (String) map.get("isShiftAfterStore");
					String isShiftAfterWriteMemberFavorite = map.get("isShiftAfterWriteMemberFavorite") == null
							? TrueFalseEnum.FALSE.getCode()
							: (String) map.get("isShiftAfterWriteMemberFavorite");
					String isMemberDefaultPassword = map.get("isMemberDefaultPassword") == null ? TrueFalseEnum.TRUE
							.getCode() : (String) map.get("isMemberDefaultPassword");
					String isEditMemberInfoNeedPassword = map.get("isEditMemberInfoNeedPassword") == null
							? TrueFalseEnum.FALSE.getCode()
							: (String) map.get("isEditMemberInfoNeedPassword");

					// A first bind creates the record, and a rebind overwrites the existing one,
					// so the table keeps a single BranchRest.
					if (branchRest == null) {
						branchRest = new BranchRest();
					}
					branchRest.setLunchBoxFee(BigDecimalUtil.formatString(lunchBoxFee));
					branchRest.setDeliveryCharge(BigDecimalUtil.formatString(deliveryCharge));
					branchRest.setBindSerial(bindSerial);
					branchRest.setBindStatus(BindStatusEnum.BIND.getCode());
					branchRest.setBranchRestCode(branchRestCode);
					branchRest.setBranchRestId(branchRestId);
					branchRest.setBranchRestName(branchRestName);
					branchRest.setChainId(chainId);
					branchRest.setCreateTime(DateProvider.DEFAULT.getDate());
					branchRest.setDeviceName(deviceName);
					branchRest.setEmployeeName(employeeName);
					branchRest.setIsCrossDay(isCrossDay);
					branchRest.setLoginUsername(loginUsername);
					branchRest.setMacAddress(macAddress);
					branchRest.setMolingMode(molingMode);
					branchRest.setRestId(restId);
					branchRest.setRestName(restName);
					branchRest.setSettlementTime(settlementTime);
					branchRest.setSqlVersion(ServerBuild.version);
					branchRest.setUseEndDay(DateUtil.StringToDate(useEndDay));
					branchRest.setIsHideStoreCount(
							isHideStoreCount == null ? TrueFalseEnum.FALSE.getCode() : isHideStoreCount);
					branchRest.setIsShiftAfterStore(
							isShiftAfterStore == null ? TrueFalseEnum.FALSE.getCode() : isShiftAfterStore);
					branchRest.setIsMemberDefaultPassword(isMemberDefaultPassword);
					branchRest.setIsEditMemberInfoNeedPassword(isEditMemberInfoNeedPassword);
					branchRest.setIsShiftAfterWriteMemberFavorite(isShiftAfterWriteMemberFavorite);
					branchRest.setBrtId(brtId);
					// The record must be saved first because getCloudData and getCloudBillData
					// read it back through getBranchRest. bind_update makes getCloudData download
					// every table without a change check. The entity cache is cleared last so
					// later reads see the new data.
					branchRestService.save(branchRest);
					getCloudData(bind_update);
					getCloudBillData();
					EntityEhcache.clear();
				} else if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
					resultVo.setMessage("网络异常，请检查网络后重试!");
				}
			} else {
				resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				resultVo.setMessage("已经绑定可以使用!");
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return resultVo;
	}

	/**
	 * Values for getCloudData's updateWhere. bind_update forces a full download of every table,
	 * and soft_update checks each table's change status first and skips three table types.
	 */
	public static int bind_update = 1;
	public static int soft_update = 2;

	/**
	 * Refreshes the settings fields of the given record from the cloud, saves it and clears the
	 * service's cached copy. On any non-SUCCESS reply the record is left as it was. The caller
	 * must pass a non-null record.
	 */
	public void updateBranchRest(BranchRest branchRest) {
		ResultVo resultStatusVo = get(BaseService.syndataIp,
				"/api/restbind/getBranchRestInfo?restId=" + branchRest.getRestId() + "&branchRestId="
						+ branchRest.getBranchRestId()+"&version="+ServerBuild.version);
		if (StatusCodeEnum.SUCCESS.getCode().equals(resultStatusVo.getStatusCode())) {
			Map<String, Object> map = (Map) resultStatusVo.getData();
			System.out.println("updateBranchRest:" + map);
			Integer chainId = (Integer) map.get("chainId");
			String isCrossDay = (String) map.get("isCrossDay");
			String molingMode = (String) map.get("molingMode");
			String restName = (String) map.get("restName");
			String settlementTime = (String) map.get("settlementTime");
			String isOpenBaiduTakeout = (String) map.get("isOpenBaiduTakeout");
			String isOpenEleTakeout = (String) map.get("isOpenEleTakeout");
			String isOpenMetuanTakeout = (String) map.get("isOpenMetuanTakeout");
			String langType = (String) map.get("langType");
			String brtId = (String) map.get("brtId");
			String lunchBoxFee = String.valueOf((Double) map.get("lunchBoxFee"));
			String deliveryCharge = String.valueOf((Double) map.get("deliveryCharge"));
			String isHideStoreCount = map.get("isHideStoreCount") == null ? TrueFalseEnum.FALSE.getCode()
					: (String) map.get("isHideStoreCount");
			String isShiftAfterStore = map.get("isShiftAfterStore") == null ? TrueFalseEnum.FALSE.getCode()
					: (String) map.get("isShiftAfterStore");
			String isShiftAfterWriteMemberFavorite = map.get("isShiftAfterWriteMemberFavorite") == null
					? TrueFalseEnum.FALSE.getCode()
					: (String) map.get("isShiftAfterWriteMemberFavorite");
			String isMemberDefaultPassword = map.get("isMemberDefaultPassword") == null ? TrueFalseEnum.TRUE.getCode()
					: (String) map.get("isMemberDefaultPassword");
			String isEditMemberInfoNeedPassword = map.get("isEditMemberInfoNeedPassword") == null
					? TrueFalseEnum.FALSE.getCode()
					: (String) map.get("isEditMemberInfoNeedPassword");
			String isReceive = (String) map.get("isReceive");
			branchRest.setIsReceive(isReceive);
			branchRest.setLunchBoxFee(BigDecimalUtil.formatString(lunchBoxFee));
			branchRest.setDeliveryCharge(BigDecimalUtil.formatString(deliveryCharge));
			branchRest.setIsCrossDay(isCrossDay);
			branchRest.setChainId(chainId);
			branchRest.setMolingMode(molingMode);
			branchRest.setRestName(restName);
			branchRest.setSettlementTime(settlementTime);
			branchRest.setIsOpenBaiduTakeout(isOpenBaiduTakeout);
			branchRest.setLangType(langType);
			branchRest.setIsOpenEleTakeout(isOpenEleTakeout);
			branchRest.setIsOpenMetuanTakeout(isOpenMetuanTakeout);
			branchRest.setIsHideStoreCount(isHideStoreCount == null ? TrueFalseEnum.FALSE.getCode() : isHideStoreCount);
			branchRest.setIsShiftAfterStore(
					isShiftAfterStore == null ? TrueFalseEnum.FALSE.getCode() : isShiftAfterStore);
			branchRest.setIsMemberDefaultPassword(isMemberDefaultPassword);
			branchRest.setIsEditMemberInfoNeedPassword(isEditMemberInfoNeedPassword);
			branchRest.setIsShiftAfterWriteMemberFavorite(isShiftAfterWriteMemberFavorite);
			branchRest.setBrtId(brtId);
			branchRestService.save(branchRest);
			branchRestService.clear();
		}
	}

	/**
	 * Downloads the settings tables listed in DownloadDataTypeEnum into the local database and
	 * reports one UpdateDataVo per table that was processed. A connection error stops the loop and
	 * returns what has been collected so far.
	 */
	public List<UpdateDataVo> getCloudData(int updateWhere) {
		ResultVo resultVo = new ResultVo();
		BranchRest branchRest = branchRestService.getBranchRest();
		// Branch settings are refreshed first, so the restaurant fields are current before any
		// table is fetched.
		updateBranchRest(branchRest);
		List<UpdateDataVo> datas = new ArrayList<UpdateDataVo>();
		for (DownloadDataTypeEnum status : DownloadDataTypeEnum.values()) {
			// During a soft_update the table-bill relation and the two printer tables are left
			// out, so locally edited printer setup is not replaced.
			if (updateWhere == soft_update && (status.getCode().equals(DownloadDataTypeEnum.cm_table_bill_relation.getCode())
					|| status.getCode().equals(DownloadDataTypeEnum.cm_branch_printer.getCode())
					|| status.getCode().equals(DownloadDataTypeEnum.cm_branch_printer_setting.getCode())))
				continue;
			UpdateDataVo rmap = new UpdateDataVo();
			rmap.setName(status.getDesc());
			ResultVo resultStatusVo = null;
			String lastUpdateTime = "";
			if (updateWhere == soft_update) {
				Map<String, Object> statusMap = null;
				Long tableRowCount = 0l;
				
				// Type codes below 1000 are compared across the whole restaurant (branch id null),
				// and the rest per branch. For example code 1005 is queried with this
				// branchRestId.
				if (status.getCodeInt() < 1000) {
					statusMap = dinnerBillMyDao.getTableChangeStatus(branchRest.getRestId(), null, status.getTable());
				} else {
					statusMap = dinnerBillMyDao.getTableChangeStatus(branchRest.getRestId(),
							String.valueOf(branchRest.getBranchRestId()), status.getTable());
				}
				if (statusMap != null) {
					// The local row count "c" and latest updateTime are sent so the cloud can
					// answer NODATA when nothing has changed.
					tableRowCount = (Long) statusMap.get("c");
					lastUpdateTime = (String) statusMap.get("updateTime");
					lastUpdateTime = lastUpdateTime.replaceAll("\\s*", "");// 去除所有空格
				}
				// 检测是否更新
				resultStatusVo = get(BaseService.syndataIp,
						"/api/restbind/getCloudDataStatus?restId=" + branchRest.getRestId() + "&branchRestId="
								+ branchRest.getBranchRestId() + "&type=" + status.getCode() + "&rowCount="
								+ tableRowCount + "&lastUpdateTime=" + lastUpdateTime+"&version="+ServerBuild.version);
			} else {
				// For bind_update the check is skipped and lastUpdateTime stays "", so every table
				// is fetched in full.
				resultStatusVo = new ResultVo();
				resultStatusVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			}
			try {
				// A connection error on the status check returns at once and adds no entry for
				// this table.
				if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultStatusVo.getStatusCode())) {// 网络异常
					System.out.println(status.getTable() + "网络异常跳出循环===================================================");
					return datas;
				} else if (StatusCodeEnum.NODATA.getCode().equals(resultStatusVo.getStatusCode())) {
					System.out.println(status.getTable() + "无须更新");
				} else if (StatusCodeEnum.SUCCESS.getCode().equals(resultStatusVo.getStatusCode())) {
					resultVo = get(BaseService.syndataIp,
							"/api/restbind/getCloudData?restId=" + branchRest.getRestId() + "&branchRestId="
									+ branchRest.getBranchRestId() + "&type=" + status.getCode() + "&lastUpdateTime="
									+ lastUpdateTime+"&version="+ServerBuild.version);
					if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
						List<?> list = resultVo.getList();
						String tableName = status.getTable();
						List<String> sql = new ArrayList<String>();
						if (list != null && !list.isEmpty()) {
							for (int j = 0; j < list.size(); j++) {
								StringBuffer sb = new StringBuffer();
								Map<String, Object> map = (Map) list.get(j);
								Map<String, Object> mapNew = new HashMap<String, Object>();
								String colSql = "";
								String valueSql = "";
								String updateSql = "";
								// Only columns that exist in the local table are kept, so extra
								// fields sent by the cloud are dropped.
								for (String colName : map.keySet()) {
									boolean isHasCol = DataBaseExportUtil.isHasThisCol(tableName, colName);
									if (isHasCol) {
										mapNew.put(colName, map.get(colName));
										colSql += "," + colName;
										valueSql += "," + getValue(map.get(colName));
										updateSql += "," + colName + "=" + getValue(map.get(colName));
									}
								}
								// The leading comma is removed, for example ",id,name" becomes
								// "id,name".
								colSql = colSql.replaceFirst(",", "");
								valueSql = valueSql.replaceFirst(",", "");
								// cm_raw_material rows are upserted with ON DUPLICATE KEY UPDATE
								// and run through batchInsert. All other tables use plain INSERTs
								// run through batchInsertAndDelete with the table name.
								if (tableName.equals("cm_raw_material")) {
									sb.append(
											" insert into " + tableName + " ( " + colSql + ") values (" + valueSql
													+ ") ON DUPLICATE KEY UPDATE "+updateSql.replaceFirst(",", ""));
								} else {
									sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql + ") ");
								}
								sql.add(sb.toString());
							}
						}
						rmap.setStatus(StatusCodeEnum.SUCCESS.getCode());
						rmap.setCount(sql.size());
						if (sql != null && sql.size() > 0) {
							if (tableName.equals("cm_raw_material")) {
								DataBaseExportUtil.batchInsert(sql);
								System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
							} else {
								DataBaseExportUtil.batchInsertAndDelete(sql, tableName);
								System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
							}
							// 更新transaction状态
							if ("cm_dishes".equals(tableName) || "cm_dishes_assist".equals(tableName)) {
								Calendar calendar = Calendar.getInstance();
								calendar.add(Calendar.MINUTE, -10);
								Date fiveMinutesAgo = calendar.getTime();
								SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								String formattedFiveMinutesAgo = formatter.format(fiveMinutesAgo);
								DataBaseExportUtil.execute(
										"update cm_transaction set status = '4' where ntable = '" + tableName
												+ "' and create_time >= '" + formattedFiveMinutesAgo + "'");
							}
						} else {
							// An empty list from the cloud empties the local table, so a table
							// with no rows in the cloud becomes empty locally too.
							DataBaseExportUtil.deleteSql("delete from " + tableName);
						}
					} else {
						// A connection error on the download records this table as CONNECT_ERROR
						// and stops the loop. Other failures are recorded as LOGIC_ERROR and the
						// loop goes on.
						if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
							rmap.setStatus(StatusCodeEnum.CONNECT_ERROR.getCode());
							rmap.setCount(0);
							datas.add(rmap);
							return datas;
						} else {
							rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
							rmap.setCount(0);
						}
					}
					datas.add(rmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
				rmap.setCount(0);
				datas.add(rmap);
				continue;
			}
		}
		return datas;
	}

	/**
	 * 单表下载
	 */
	public UpdateDataVo getCloudDataByTabelEnum(DownloadDataTypeEnum status) {
		// Fetches a single settings table using the same change check and SQL building as the
		// soft_update path of getCloudData. Status replies other than NODATA or SUCCESS return the
		// result with only its name set.
		UpdateDataVo rmap = new UpdateDataVo();
		BranchRest branchRest = branchRestService.getBranchRest();
		rmap.setName(status.getDesc());
		Map<String, Object> statusMap = null;
		Long tableRowCount = 0l;
		String lastUpdateTime = "";
		if (status.getCodeInt() < 1000) {
			statusMap = dinnerBillMyDao.getTableChangeStatus(branchRest.getRestId(), null, status.getTable());
		} else {
			statusMap = dinnerBillMyDao.getTableChangeStatus(branchRest.getRestId(),
					String.valueOf(branchRest.getBranchRestId()), status.getTable());
		}
		if (statusMap != null) {
			tableRowCount = (Long) statusMap.get("c");
			lastUpdateTime = (String) statusMap.get("updateTime");
			lastUpdateTime = lastUpdateTime.replaceAll("\\s*", "");// 去除所有空格
		}
		System.out.println("tableRowCount:" + tableRowCount + "_lastUpdateTime:" + lastUpdateTime);
		ResultVo resultStatusVo = get(BaseService.syndataIp,
				"/api/restbind/getCloudDataStatus?restId=" + branchRest.getRestId() + "&branchRestId="
						+ branchRest.getBranchRestId() + "&type=" + status.getCode() + "&rowCount=" + tableRowCount
						+ "&lastUpdateTime=" + lastUpdateTime+"&version="+ServerBuild.version);
		// NODATA, as well as a status reply that is neither NODATA nor SUCCESS, leaves status and
		// count unset.
		if (StatusCodeEnum.NODATA.getCode().equals(resultStatusVo.getStatusCode())) {
			System.out.println(status.getTable() + "无须更新");
		} else if (StatusCodeEnum.SUCCESS.getCode().equals(resultStatusVo.getStatusCode())) {
			ResultVo resultVo = get(BaseService.syndataIp,
					"/api/restbind/getCloudData?restId=" + branchRest.getRestId() + "&branchRestId="
							+ branchRest.getBranchRestId() + "&type=" + status.getCode() + "&lastUpdateTime="
							+ lastUpdateTime+"&version="+ServerBuild.version);
			if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
				List<?> list = resultVo.getList();
				String tableName = status.getTable();
				List<String> sql = new ArrayList<String>();
				if (list != null && !list.isEmpty()) {
					for (int j = 0; j < list.size(); j++) {
						StringBuffer sb = new StringBuffer();
						Map<String, Object> map = (Map) list.get(j);
						Map<String, Object> mapNew = new HashMap<String, Object>();
						String colSql = "";
						String valueSql = "";
						String updateSql = "";
						for (String colName : map.keySet()) {
							boolean isHasCol = DataBaseExportUtil.isHasThisCol(tableName, colName);
							if (isHasCol) {
								mapNew.put(colName, map.get(colName));
								colSql += "," + colName;
								valueSql += "," + getValue(map.get(colName));
								updateSql += "," + colName + "=" + getValue(map.get(colName));
							}
						}
						colSql = colSql.replaceFirst(",", "");
						valueSql = valueSql.replaceFirst(",", "");
						if (tableName.equals("cm_raw_material")) {
							sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql
									+ ") ON DUPLICATE KEY UPDATE "+updateSql.replaceFirst(",", ""));
						} else {
							sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql + ") ");
						}
						sql.add(sb.toString());
					}
				}
				rmap.setStatus(StatusCodeEnum.SUCCESS.getCode());
				rmap.setCount(sql.size());
				if (sql != null && sql.size() > 0) {
					if (tableName.equals("cm_raw_material")) {
						DataBaseExportUtil.batchInsert(sql);
						System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
					} else {
						DataBaseExportUtil.batchInsertAndDelete(sql, tableName);
						System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
					}
				} else {
					DataBaseExportUtil.deleteSql("delete from " + tableName);
				}
			} else {
				if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
					rmap.setStatus(StatusCodeEnum.CONNECT_ERROR.getCode());
					rmap.setCount(0);
				} else {
					rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
					rmap.setCount(0);
				}
			}
		}
		return rmap;
	}

	/**
	 * Fetches every bill table with no change check and replaces each local table's content with
	 * plain INSERTs. An empty list deletes the table's rows. A connection error stops the loop
	 * after recording that table.
	 */
	public List<UpdateDataVo> getCloudBillData() {
		ResultVo resultVo = new ResultVo();
		BranchRest branchRest = branchRestService.getBranchRest();
		List<UpdateDataVo> datas = new ArrayList<UpdateDataVo>();
		for (DownloadBillDataTypeEnum status : DownloadBillDataTypeEnum.values()) {
			UpdateDataVo rmap = new UpdateDataVo();
			rmap.setName(status.getDesc());
			resultVo = get(BaseService.syndataIp, "/api/restbind/getCloudBillData?restId=" + branchRest.getRestId()
					+ "&branchRestId=" + branchRest.getBranchRestId() + "&type=" + status.getCode()+"&version="+ServerBuild.version);
			if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
				List<?> list = resultVo.getList();
				String tableName = status.getTable();
				List<String> sql = new ArrayList<String>();
				if (list != null && !list.isEmpty()) {
					for (int j = 0; j < list.size(); j++) {
						StringBuffer sb = new StringBuffer();
						Map<String, Object> map = (Map) list.get(j);
						Map<String, Object> mapNew = new HashMap<String, Object>();
						String colSql = "";
						String valueSql = "";
						for (String colName : map.keySet()) {
							boolean isHasCol = DataBaseExportUtil.isHasThisCol(tableName, colName);
							if (isHasCol) {
								mapNew.put(colName, map.get(colName));
								colSql += "," + colName;
								valueSql += "," + getValue(map.get(colName));
							}
						}
						colSql = colSql.replaceFirst(",", "");
						valueSql = valueSql.replaceFirst(",", "");
						sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql + ")");
						sql.add(sb.toString());
					}
				}
				rmap.setStatus(StatusCodeEnum.SUCCESS.getCode());
				rmap.setCount(sql.size());
				if (sql != null && sql.size() > 0) {
					DataBaseExportUtil.batchInsertAndDelete(sql, tableName);
					System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
				} else {
					DataBaseExportUtil.deleteSql("delete from " + tableName);
				}
			} else {
				if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
					rmap.setStatus(StatusCodeEnum.CONNECT_ERROR.getCode());
					rmap.setCount(0);
					datas.add(rmap);
					return datas;
				} else {
					rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
					rmap.setCount(0);
				}
			}
			datas.add(rmap);
		}
		return datas;
	}

	/**
	 * Checks whether a software type is licensed and usable. With no record of that type it
	 * returns CHECK_ERROR. Otherwise it returns judgeDate's verdict for the chosen record.
	 */
	public ResultVo isSoftCanUse(SoftTypeEnum softTypeEnum) {
		ResultVo resultVo = new ResultVo();
		List<BranchRestSoftware> softs = branchRestSoftwareService.findBySoftType(softTypeEnum.getCode());
		if (softs != null && softs.size() > 0) {
			// For the cashier type the record matching this device's bind serial is checked. For
			// other types the first record found is used.
			if (softTypeEnum.getCode().equals(SoftTypeEnum.SHOUYIN.getCode())) {
				BranchRest branchRest = branchRestService.getBranchRest();
				BranchRestSoftware soft = branchRestSoftwareService
						.findBySoftTypeAndBindSerial(softTypeEnum.getCode(), branchRest.getBindSerial());
				resultVo = judgeDate(soft);
			} else {
				BranchRestSoftware soft = softs.get(0);
				resultVo = judgeDate(soft);
			}
		} else {
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("请登录www.cashier.example购买软件!");
		}
		return resultVo;
	}

	/**
	 * Same choice of record as isSoftCanUse, but it discards the verdict and returns the whole
	 * list. judgeDate's tip fields are set only on the record it checked.
	 */
	public List<BranchRestSoftware> isSoftCanUseByType(String softType) {
		List<BranchRestSoftware> softs = branchRestSoftwareService.findBySoftType(softType);
		if (softs != null && softs.size() > 0) {
			if (softType.equals(SoftTypeEnum.SHOUYIN.getCode())) {
				BranchRest branchRest = branchRestService.getBranchRest();
				BranchRestSoftware soft = branchRestSoftwareService
						.findBySoftTypeAndBindSerial(softType, branchRest.getBindSerial());
				judgeDate(soft);
			} else {
				BranchRestSoftware soft = softs.get(0);
				judgeDate(soft);
			}
		}
		return softs;
	}

	/**
	 * True when any of the EMENU, ORDER or DIANCAIBAO software records is usable, meaning its tip
	 * is SUCCESS or the near-expiry LOGIC_ERROR.
	 */
	public boolean isNeedOpenFrontdeskServer() {
		boolean isNeed = false;
		List<BranchRestSoftware> softs = getBranchRestSoftwares();
		for (BranchRestSoftware s : softs) {
			if (s.getTipCode().equals(StatusCodeEnum.SUCCESS.getCode())
					|| s.getTipCode().equals(StatusCodeEnum.LOGIC_ERROR.getCode())) {
				if (s.getSoftType().equals(SoftTypeEnum.EMENU.getCode())
						|| s.getSoftType().equals(SoftTypeEnum.ORDER.getCode())
						|| s.getSoftType().equals(SoftTypeEnum.DIANCAIBAO.getCode())) {
					isNeed = true;
				}
			}
		}
		return isNeed;
	}

	/**
	 * Loads every software record and sets the tip fields on each through judgeDate. The list is
	 * returned unchanged otherwise.
	 */
	public List<BranchRestSoftware> getBranchRestSoftwares() {
		List<BranchRestSoftware> softs = branchRestSoftwareService.findAll();
		if (softs != null && softs.size() > 0) {
			for (BranchRestSoftware s : softs) {
				judgeDate(s);
			}
			return softs;
		}
		return softs;
	}

	/**
	 * Sets tipCode, tipMessage and tipDays on the record and returns the same code and message. A
	 * disabled record is CHECK_ERROR with 0 days. Otherwise the result depends on the whole days
	 * left until endDay.
	 */
	private ResultVo judgeDate(BranchRestSoftware soft) {
		ResultVo resultVo = new ResultVo();
		if (TrueFalseEnum.FALSE.getCode().equals(soft.getEnableStatus())) {
			resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
			resultVo.setMessage("请登录www.cashier.example购买软件!");
			soft.setTipCode(resultVo.getStatusCode());
			soft.setTipMessage(resultVo.getMessage());
			soft.setTipDays(0);
		} else {
			// Formatting and parsing with a seconds pattern drops milliseconds from both instants,
			// so the difference is measured in whole seconds.
			Date endDay = DateUtil
					.StringToDate(DateUtil.DateToString(soft.getEndDay(), DateStyle.YYYY_MM_DD_HH_MM_SS),
							DateStyle.YYYY_MM_DD_HH_MM_SS);
			Date now = DateUtil.StringToDate(DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD_HH_MM_SS),
					DateStyle.YYYY_MM_DD_HH_MM_SS);
			resultVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			long time = endDay.getTime() - now.getTime();
			// Integer division truncates toward zero. For example 3.5 days left gives 3 and a
			// renewal warning, 12 hours left gives 0 and counts as expired, and -1.5 days gives
			// -1. Seven or more days keeps SUCCESS with no message.
			int intervalDays = (int) (time / (24 * 60 * 60 * 1000));
			if (intervalDays < 7 && intervalDays > 0) {
				resultVo.setStatusCode(StatusCodeEnum.LOGIC_ERROR.getCode());
				resultVo.setMessage("距离到期日还有" + intervalDays + "天，请及时续费使用！");
			} else if (intervalDays == 0) {
				resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
				resultVo.setMessage("使用日期已到，请购买使用!");
			} else if (intervalDays < 0) {
				resultVo.setStatusCode(StatusCodeEnum.CHECK_ERROR.getCode());
				resultVo.setMessage("使用日期已到，请购买使用!");
			}
			soft.setTipCode(resultVo.getStatusCode());
			soft.setTipMessage(resultVo.getMessage());
			soft.setTipDays(intervalDays);
		}
		return resultVo;
	}

	/**
	 * Downloads the cloud's image URLs of one type into upload/<picType>/ and returns a
	 * two-element array of a TRUE or FALSE code and a message. The count covers only files newly
	 * downloaded. Existing files and failed downloads are skipped without being counted.
	 */
	public String[] getImageFromCloudByType(String restId, Integer branchRestId, String picType) {
		ResultVo resultVo = new ResultVo();
		resultVo = get(BaseService.syndataIp, "/api/restbind/getCloudRestImages?restId=" + restId + "&type=" + picType
				+ "&branchRestId=" + branchRestId+"&version="+ServerBuild.version);
		if (!StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
			resultVo.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			resultVo.setMessage("网络异常");
			return new String[] { TrueFalseEnum.FALSE.getCode(), "失败 网络异常" };
		}
		try {
			String uploadPath = ResourceUtil.getInstallPath() + File.separator + "upload";
			List<?> list = resultVo.getList();
			List<String> sql = new ArrayList<String>();
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					String imageUrl = (String) list.get(i);
					// The local name is the text after the last slash, for example
					// ".../img/a1.jpg" is saved as "a1.jpg" in the picType folder.
					String filename = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, imageUrl.length());
					String filePath = uploadPath + File.separator + picType + File.separator;
					File imageFile = new File(filePath + filename);
					if (!imageFile.exists()) {
						try {
							DownloadImage.download(imageUrl, filename, filePath);
							sql.add(imageUrl);
						} catch (Exception e) {
							continue;
						}
					}
				}
			}
			return new String[] { TrueFalseEnum.TRUE.getCode(), "获取成功，数量:" + sql.size() };
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { TrueFalseEnum.FALSE.getCode(), "异常" };
		}
	}

	/**
	 * Escapes a value for embedding in SQL text. Each backslash is doubled first, for example
	 * "a\b" becomes "a\\b". Then each character matched by the pattern gets a backslash in front,
	 * for example "it's" becomes "it\'s".
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 转义特殊字符
		String regex = "[`^''//[//]/\\……&‘”“’]";
		str = str.replaceAll("\\\\", "\\\\\\\\");
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(sb, "\\\\" + matcher.group(0));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Renders a cell value as an SQL literal. Null returns null, which string concatenation writes
	 * as the word null, so the column is inserted as SQL NULL. "" becomes '', numbers and booleans
	 * are written unquoted (5 gives 5), and every other value is quoted through its toString after
	 * escaping.
	 */
	private static String getValue(Object v) {
		if (v == null) {
			return null;
		}
		if (v instanceof String) {
			if ("".equals(v)) {
				return "''";
			}
			return "'" + StringFilter(String.valueOf(v)) + "'";
		}
		if (v instanceof Number || v instanceof Boolean) {
			return StringFilter(String.valueOf(v));
		}
		return "'" + StringFilter(String.valueOf(v)) + "'";
	}

	/**
	 * The same as getCloudBillData, except that the restaurant ids come from the caller instead of
	 * the local record. The local bill tables are still replaced.
	 */
	public List<UpdateDataVo> getCloudBillDataByTest(String restId, Integer branchRestId) {
		ResultVo resultVo = new ResultVo();
		List<UpdateDataVo> datas = new ArrayList<UpdateDataVo>();
		for (DownloadBillDataTypeEnum status : DownloadBillDataTypeEnum.values()) {
			UpdateDataVo rmap = new UpdateDataVo();
			rmap.setName(status.getDesc());
			System.out.println("getCloudBillDataByTest:"+status.getDesc());
			resultVo = get(BaseService.syndataIp, "/api/restbind/getCloudBillData?restId=" + restId + "&branchRestId="
					+ branchRestId + "&type=" + status.getCode()+"&version="+ServerBuild.version);
			if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
				List<?> list = resultVo.getList();
				String tableName = status.getTable();
				List<String> sql = new ArrayList<String>();
				if (list != null && !list.isEmpty()) {
					for (int j = 0; j < list.size(); j++) {
						StringBuffer sb = new StringBuffer();
						Map<String, Object> map = (Map) list.get(j);
						Map<String, Object> mapNew = new HashMap<String, Object>();
						String colSql = "";
						String valueSql = "";
						for (String colName : map.keySet()) {
							boolean isHasCol = DataBaseExportUtil.isHasThisCol(tableName, colName);
							if (isHasCol) {
								mapNew.put(colName, map.get(colName));
								colSql += "," + colName;
								valueSql += "," + getValue(map.get(colName));
							}
						}
						colSql = colSql.replaceFirst(",", "");
						valueSql = valueSql.replaceFirst(",", "");
						sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql + ")");
						sql.add(sb.toString());
					}
				}
				rmap.setStatus(StatusCodeEnum.SUCCESS.getCode());
				rmap.setCount(sql.size());
				if (sql != null && sql.size() > 0) {
					DataBaseExportUtil.batchInsertAndDelete(sql, tableName);
					System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
				} else {
					DataBaseExportUtil.deleteSql("delete from " + tableName);
				}
			} else {
				if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
					rmap.setStatus(StatusCodeEnum.CONNECT_ERROR.getCode());
					rmap.setCount(0);
					datas.add(rmap);
					return datas;
				} else {
					rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
					rmap.setCount(0);
				}
			}
			datas.add(rmap);
		}
		return datas;
	}

	/**
	 * Downloads every settings table for the given ids with no change check and no skipped types.
	 * Every table, including cm_raw_material, uses plain INSERTs through batchInsertAndDelete, and
	 * an empty list deletes the local rows.
	 */
	public List<UpdateDataVo> getUserCloudDataByTest(String restId, Integer branchRestId) {
		ResultVo resultVo = new ResultVo();
		List<UpdateDataVo> datas = new ArrayList<UpdateDataVo>();
		for (DownloadDataTypeEnum status : DownloadDataTypeEnum.values()) {
			UpdateDataVo rmap = new UpdateDataVo();
			rmap.setName(status.getDesc());
			ResultVo resultStatusVo = null;
			// The status is preset to SUCCESS, so every type goes straight to the download branch.
			resultStatusVo = new ResultVo();
			resultStatusVo.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			try {
				if (StatusCodeEnum.NODATA.getCode().equals(resultStatusVo.getStatusCode())) {
					System.out.println(status.getTable() + "无须更新");
				} else if (StatusCodeEnum.SUCCESS.getCode().equals(resultStatusVo.getStatusCode())) {
					System.out.println(status.getTable());
					resultVo = get(BaseService.syndataIp, "/api/restbind/getCloudData?restId=" + restId + "&branchRestId="
							+ branchRestId + "&type=" + status.getCode()+"&version="+ServerBuild.version);
					if (StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode())) {
						List<?> list = resultVo.getList();
						String tableName = status.getTable();
						List<String> sql = new ArrayList<String>();
						if (list != null && !list.isEmpty()) {
							for (int j = 0; j < list.size(); j++) {
								StringBuffer sb = new StringBuffer();
								Map<String, Object> map = (Map) list.get(j);
								Map<String, Object> mapNew = new HashMap<String, Object>();
								String colSql = "";
								String valueSql = "";
								for (String colName : map.keySet()) {
									boolean isHasCol = DataBaseExportUtil.isHasThisCol(tableName, colName);
									if (isHasCol) {
										mapNew.put(colName, map.get(colName));
										colSql += "," + colName;
										valueSql += "," + getValue(map.get(colName));
									}
								}
								colSql = colSql.replaceFirst(",", "");
								valueSql = valueSql.replaceFirst(",", "");
								sb.append(" insert into " + tableName + " ( " + colSql + ") values (" + valueSql + ")");
								sql.add(sb.toString());
							}
						}
						rmap.setStatus(StatusCodeEnum.SUCCESS.getCode());
						rmap.setCount(sql.size());
						if (sql != null && sql.size() > 0) {
							DataBaseExportUtil.batchInsertAndDelete(sql, tableName);
							System.out.println(status.getCode() + "_" + "获取成功，数量:" + sql.size());
						} else {
							DataBaseExportUtil.deleteSql("delete from " + tableName);
						}
					} else {
						if (StatusCodeEnum.CONNECT_ERROR.getCode().equals(resultVo.getStatusCode())) {
							rmap.setStatus(StatusCodeEnum.CONNECT_ERROR.getCode());
							rmap.setCount(0);
							datas.add(rmap);
							return datas;
						} else {
							rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
							rmap.setCount(0);
						}
					}
					datas.add(rmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
				rmap.setStatus(StatusCodeEnum.LOGIC_ERROR.getCode());
				rmap.setCount(0);
				datas.add(rmap);
				continue;
			}
		}
		return datas;
	}

}
