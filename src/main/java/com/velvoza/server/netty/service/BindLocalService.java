/*
 * Routes Envelope requests by method name to static handlers that bind this branch to the cloud,
 * pull cloud data, report and push the upload backlog, check client versions, raise
 * software-expiry reminders and report socket status. All handlers share the service beans looked
 * up below when the class loads. Each handler builds a fresh ServiceResultDone, catches and prints
 * every exception itself, and returns whatever it had filled in before the failure, so callers get
 * a partial or empty result instead of an exception. getFileToByte stands apart and reads a whole
 * file into memory.
 */
package com.velvoza.server.netty.service;

import com.zalroren.entity.BranchRest;
import com.zalroren.entity.BranchRestSoftware;
import com.zalroren.entity.Message;
import com.zalroren.libUtil.common.MessageTypeEnum;
import com.zalroren.libUtil.common.SoftTypeEnum;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.common.TrueFalseEnum;
import com.zalroren.libUtil.config.DateProvider;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.BeanUtil;
import com.zalroren.libUtil.util.DataBaseExportUtil;
import com.zalroren.libUtil.util.DateStyle;
import com.zalroren.libUtil.util.DateUtil;
import com.zalroren.libUtil.util.JsonMapper;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.Envelope;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.libUtil.vo.ServiceResultDone;
import com.zalroren.libUtil.vo.UpdateDataVo;
import com.zalroren.service.BaseService;
import com.zalroren.service.BindService;
import com.zalroren.service.BranchMaterialService;
import com.zalroren.service.BranchRestService;
import com.zalroren.service.BranchRestSoftwareService;
import com.zalroren.service.EmployeeService;
import com.zalroren.service.MessageService;
import com.zalroren.service.SynDataService;
import com.zalroren.service.TransactionService;
import com.velvoza.server.netty.cloud.TransportClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindLocalService extends BaseLocalService{
	
	/**
	 * Looked up once during class initialisation, so the bean container must already be running
	 * before the first request reaches this class; every handler uses these shared instances.
	 */
	static BindService  bindService	= (BindService) BeanUtil.getBean("bindService");
	static BranchRestService  branchRestService	= (BranchRestService) BeanUtil.getBean("branchRestService");
	static TransactionService  transactionService	= (TransactionService) BeanUtil.getBean("transactionService");
	static BranchMaterialService  branchMaterialService	= (BranchMaterialService) BeanUtil.getBean("branchMaterialService");
	static SynDataService  synDataService	= (SynDataService) BeanUtil.getBean("synDataService");
	static BranchRestSoftwareService  branchRestSoftwareService	= (BranchRestSoftwareService) BeanUtil.getBean("branchRestSoftwareService");
	static EmployeeService  employeeService	= (EmployeeService) BeanUtil.getBean("employeeService");
	static MessageService  messageService	= (MessageService) BeanUtil.getBean("messageService");
	 
	 
 
	/**
	 * Matching is exact and case-sensitive, and the literal is on the left, so a null method name
	 * does not throw; an unknown or null name returns an empty ServiceResultDone with no status or
	 * message.
	 */
	public static ServiceResultDone excute(Envelope envelope) throws Exception{
		ServiceResultDone result=new ServiceResultDone();
		if("updateCloudData".equals(envelope.getMethod())){
			result= updateCloudData(envelope);
		}else if("findRestInfo".equals(envelope.getMethod())){
			result= findRestInfo(envelope);
		}else if("getUnUploadDataNum".equals(envelope.getMethod())){
			result=getUnUploadDataNum(envelope);
		}else if("uploadData".equals(envelope.getMethod())){
			result=uploadData(envelope);
		}else if("getVersionData".equals(envelope.getMethod())){
			result=getVersionData(envelope);
		}else if("getBranchRestSoftwares".equals(envelope.getMethod())){
			result=getBranchRestSoftwares(envelope);
		}else if("isSoftCanUseByType".equals(envelope.getMethod())){
			result=isSoftCanUseByType(envelope);
		}else if("netStat".equals(envelope.getMethod())){
			result=netStat(envelope);
		}
		else if("bindByMobile".equals(envelope.getMethod())){
			result=bindByMobile(envelope);
		}else if("bindByBindCode".equals(envelope.getMethod())){
			result=bindByBindCode(envelope);
		}else if("getBranchRestInfo".equals(envelope.getMethod())){
			result=getBranchRestInfo(envelope);
		}
		
		return result;
	}
	
	public static ServiceResultDone updateCloudData(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			// The cloud pull may return null; the inner block below replaces that with an empty
			// list, so the stock-count entry can still be appended.
			List<UpdateDataVo> datas=bindService.getCloudData( bindService.soft_update);
			employeeService.clearCache();
			ResultVo rsRmVo = null;
			try {
				// This sits inside the inner try, so a failed stock sync skips the stock entry but
				// keeps the cloud entries already in the list.
				if(datas==null) datas=new ArrayList();
				rsRmVo = branchMaterialService.synCloudAllRm();
				UpdateDataVo updateData = new UpdateDataVo();
				updateData.setName("库存数据");
				// A null payload counts as 0; a non-Integer payload fails the cast, and the inner
				// catch then drops the stock entry.
				updateData.setCount(rsRmVo.getData()==null ? 0:(Integer) rsRmVo.getData());
				datas.add(updateData);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				BranchRest branchRest = branchRestService.getBranchRest();
				// Dish images are fetched only when a branch is already bound; failures here are
				// swallowed and do not affect the returned list.
				if (branchRest!=null) {
					//获取菜品图片
					bindService.getImageFromCloudByType(branchRest.getRestId(), branchRest.getBranchRestId(), "dish");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			// The list is set even when the stock or image step failed; only a throw from
			// getCloudData or clearCache leaves it unset.
			result.setList(datas);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static ServiceResultDone findRestInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			BranchRest branchRest=branchRestService.getBranchRest();
			result.setData(branchRest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	public static ServiceResultDone getUnUploadDataNum(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String,String> messageMap=new HashMap<String,String>();
			Long unUploadSize=transactionService.getCountByRestIdAndStatus(envelope.getRestId(), TrueFalseEnum.FALSE.getCode());
			Date lastUpdateTime=transactionService.getLastTimeByRestIdAndStatus();
			// Minutes from the last transaction time to now, e.g. last time 10:00 and now 10:45
			// gives 45; unlike the count above, the time query takes no restaurant id.
			Long subMin=DateUtil.getMinutes(lastUpdateTime, DateProvider.DEFAULT.getDate());
			System.out.println(unUploadSize+":"+subMin+":"+lastUpdateTime);
			// Both values are sent as strings; string concatenation turns a null count or gap into
			// the text "null".
			messageMap.put("subMin", subMin+""); 
			messageMap.put("unUploadSize", unUploadSize+""); 
			result.setData(messageMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	
	public static ServiceResultDone uploadData(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map<String,String> messageMap=new HashMap<String,String>();
			// The queue job runs before the recount, so the count reflects what is still waiting
			// after this push.
			synDataService.jobFindDataQueue();
			Long unUploadSize=transactionService.getCountByRestIdAndStatus(envelope.getRestId(), TrueFalseEnum.FALSE.getCode());
			messageMap.put("unUploadSize", unUploadSize+""); 
			result.setData(messageMap);
			// Both branches report SUCCESS, and only the message tells the caller whether anything
			// is still pending; a null count throws on unboxing here, leaving the data set but no
			// status.
			if(unUploadSize==0){
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("上传成功");
			}else{
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				result.setMessage("上传中请稍后...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
		
	}
	/**
	 * Prefix of the client jar name; with the build version appended it forms the file name looked
	 * for under the install path's app folder.
	 */
	private static String shouyin_appname = "zalroren_pro_client";
	public static ServiceResultDone getVersionData(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			Map params=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String softType= (String) params.get("softType");
			String version= (String) params.get("version");
			// Any difference from the server build counts as an update, not only a newer version;
			// a missing "version" key throws here and the result comes back empty.
			if (!version.equals(ServerBuild.version)) {
				result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
				if (softType.equals(SoftTypeEnum.SHOUYIN.getCode())) {
					// The path is built with backslash separators, e.g.
					// <installPath>\app\mixi8_pro_client_<build>.jar.
					File f= new File(ResourceUtil.getInstallPath()
							+"\\app\\"+shouyin_appname+"_"+ServerBuild.version+".jar");
					// Without the jar the result is still SUCCESS but has no list, so callers must
					// check the list, not the status, to find a downloadable build.
					if (f.exists()) {
					  List<String> list=new ArrayList<String>();
					  list.add(ServerBuild.version);
						result.setList(list);  
					}
				}  
			}else{
				result.setStatusCode(StatusCodeEnum.NODATA.getCode());
				result.setMessage("没有新版本");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static ServiceResultDone getBranchRestSoftwares(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			List<BranchRestSoftware> list=bindService.getBranchRestSoftwares();
			//检查是否弹框消息
			String messageDay=DateUtil.DateToString(DateProvider.DEFAULT.getDate(), DateStyle.YYYY_MM_DD);
			for (BranchRestSoftware s:list) {
				List<Message> mes=messageService.findByMessageDayAndTableId( messageDay , s.getBrsId());
				if ( mes== null || mes.size()==0) { 
					String content = "";
					int intervalDays=s.getTipDays();
					// Only 1 to 6 remaining days produce a reminder; e.g. 3 gives "<name>离到期还有3天",
					// while 0, negative or 7 and more skip the record.
					if (intervalDays<7 && intervalDays>0) {
						content = s.getName()+"离到期还有"+s.getTipDays()+"天";
					}else{
						continue;
					} 
					// The reminder is stored unread and not deleted, with the requesting employee
					// recorded as both creator and updater.
					Message  message =  new Message();
					message.setBranchRestId(s.getBranchRestId());
					message.setContent(content);
					message.setIsRead(TrueFalseEnum.FALSE.getCode());
					message.setMessageDay(messageDay);
					message.setMessageType(MessageTypeEnum.MIXI.getCode());
					message.setTableId(s.getBrsId());
					message.setRestId(s.getRestId());
					message.setUpdateBy(envelope.getLoginEmpId());
					message.setCreateBy(envelope.getLoginEmpId());
					message.setCreateTime(DateProvider.DEFAULT.getDate());
					message.setDeleteFlag(TrueFalseEnum.FALSE.getCode());
					message.setUpdateTime(DateProvider.DEFAULT.getDate());
					messageService.save(message);
				}
			} 
			// The software list is returned whether or not reminders were written; a null list
			// throws in the loop, and the result then has no list.
			result.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	 
	  
	public static ServiceResultDone isSoftCanUseByType(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			// The raw envelope content is passed on as the software type without JSON parsing,
			// unlike the parameter handling in the other handlers.
			List<BranchRestSoftware> list=bindService.isSoftCanUseByType(envelope.getContent());
			result.setList(list);  
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ServiceResultDone netStat(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Reports the client socket's current static online flag as the TRUE or FALSE code;
			// nothing here checks the network.
			result.setData( TransportClient.isSocketOnline  ?  TrueFalseEnum.TRUE.getCode()  : TrueFalseEnum.FALSE.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ServiceResultDone getBranchRestInfo(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		try {
			// Status is set before the lookup, so a failing lookup still returns SUCCESS but with
			// no data.
			result.setStatusCode(StatusCodeEnum.SUCCESS.getCode());
			result.setData(branchRestService.getBranchRest());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ServiceResultDone bindByMobile(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			Map params=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String mobile= (String) params.get("mobile");
			String password= (String) params.get("password");
			// The bind call's data, status and message are copied through unchanged; a null
			// ResultVo throws and leaves the result empty.
			ResultVo resultVo=bindService.bindByMobile(mobile,password);
			result.setData(resultVo.getData());
			result.setStatusCode(resultVo.getStatusCode());
			result.setMessage(resultVo.getMessage());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static ServiceResultDone bindByBindCode(Envelope envelope){
		ServiceResultDone result = new ServiceResultDone();
		
		try {
			Map params=JsonMapper.nonEmptyMapper().fromJson(envelope.getContent(), Map.class);
			String code= (String) params.get("code");
			BranchRest branchRest = branchRestService.getBranchRest();
			// 演示门店绑定前先清空本地数据
			if (branchRest!=null && BaseService.isYanshi(branchRest.getRestId())) {
				try {
					DataBaseExportUtil.clearTableData();
					branchRestService.clear();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			ResultVo resultVo=bindService.bind(code);
			StatusCodeEnum.SUCCESS.getCode().equals(resultVo.getStatusCode());
			result.setData(resultVo.getData());
			result.setStatusCode(resultVo.getStatusCode());
			result.setMessage(resultVo.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	 
	/**
	 * Reads the file in 2048-byte chunks until read returns -1, and try-with-resources closes the
	 * stream on every path. If opening or reading fails, an empty array is returned instead, so
	 * a missing file also gives an empty array.
	 */
	public static byte[] getFileToByte(File file) {  
		  byte[] by = new byte[0];  
		  try (InputStream is = new FileInputStream(file)) {  
		   ByteArrayOutputStream bytestream = new ByteArrayOutputStream();  
		   byte[] bb = new byte[2048];  
		   int ch = is.read(bb);  
		   while (ch != -1) {  
		    bytestream.write(bb, 0, ch);  
		    ch = is.read(bb);  
		   }  
		   by = bytestream.toByteArray();  
		  } catch (Exception ex) {  
		   ex.printStackTrace();  
		  }  
		  return by;  
		 } 
	
}
