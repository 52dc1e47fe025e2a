/*
 * Holds the cloud service URLs as static state and gives subclasses JSON-over-HTTP helpers that
 * call those services. init reads agent and client-type overrides from text files under the
 * install path into Constants. load sets the domains and rebuilds most URLs from them. get and
 * post sign the request through Mixi8Core, append the client version, and map any failure to a
 * CONNECT_ERROR result instead of throwing.
 */
package com.zalroren.service;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalroren.libUtil.common.AgentCodeEnum;
import com.zalroren.libUtil.common.ClientTypeEnum;
import com.zalroren.libUtil.common.Constants;
import com.zalroren.libUtil.common.StatusCodeEnum;
import com.zalroren.libUtil.config.Mixi8Core;
import com.zalroren.libUtil.config.ServerBuild;
import com.zalroren.libUtil.util.CommunicationUtil;
import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.libUtil.vo.ResultVo;
import com.zalroren.service.pojo.PagePO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class BaseService {
	public static String crmDomain;

	public static String openServiceDomain;
	
	public static String syndataDomain = "syndata.example";

	public static String wxDomain;

	public static String socketDomain;

	public static String mtDomain;

	public static String elemeDomain;
	
	public static int cloudType  = 1;

	/**
	 * Each URL below is built from its domain field when the class is initialised, so changing a
	 * domain field later does not change its URL until load rebuilds it.
	 */
	public static  String crmIp = "http://" + crmDomain + "/crm-api";
			
	public static String openServiceIp = "http://" + openServiceDomain +   "/cloud-openservice";
	
	public static String syndataIp = "http://" + syndataDomain +  "/cloud-syndata/";
	
	public static String syndataIp_data = syndataIp + "synch/recieveBatchTransaction";
	
	public static String syndataIp_method = syndataIp + "synch/recieveMethodTransaction";

	public static String wxServiceIp = "http://" + wxDomain +   "/cloud-wx";

	/**
	 * load does not rebuild the two takeout URLs, so they keep their class-initialisation values.
	 */
	public static String mtServiceIp = "https://" + mtDomain +  "/takeout-mt";

	public static String elemeServiceIp = "https://" + elemeDomain +  "/takeout-eleme";

	public static String yanshi_restId = "2c9a20e05d59a675015d59f0fa1d0006";
	
	/**
	 * Each override applies only when its file exists and its first line differs from the default
	 * code. The file is read a second time for the stored value. An empty file reads as null,
	 * which differs from the default code, so the constant is set to null.
	 */
	public static void init(){
		String oemFilePath = ResourceUtil.getInstallPath()+File.separator;
		File agentSignFile = new File(oemFilePath+"agentSign.txt");
		if(agentSignFile.exists()){
			String agentCode = readTxtFile(agentSignFile);
			if(!StringUtils.equals(AgentCodeEnum.ZALROREN.getCode(), agentCode)){
				Constants.agentCode = readTxtFile(agentSignFile);
			}
		}
		File clientTypeFile = new File(oemFilePath+"clientType.txt");
		if(clientTypeFile.exists()){
			String clientType = readTxtFile(clientTypeFile);
			if(!StringUtils.equals(ClientTypeEnum.CLIENT_SERVER.getCode(), clientType)){
				Constants.clientType = readTxtFile(clientTypeFile);
			}
		}
	}
	public static void load(String _openServiceDomain, String _syndataDomain,
			String _wxDomain, String _socketDomain){
		openServiceDomain = _openServiceDomain;
		syndataDomain = _syndataDomain;
		wxDomain = _wxDomain;
		socketDomain = _socketDomain;
		openServiceIp = "http://" + openServiceDomain +   "/cloud-openservice";
		syndataIp = "http://" + syndataDomain +  "/cloud-syndata/";
		syndataIp_data = syndataIp + "synch/recieveBatchTransaction";
		syndataIp_method = syndataIp + "synch/recieveMethodTransaction";
		wxServiceIp = "http://" + wxDomain +   "/cloud-wx";
		crmIp = "http://" + crmDomain + "/crm-api";
	}

	/**
	 * 读取文本文件
	 */
    public static String readTxtFile(File file) {
		String new_txt=null;
		try {
			String encoding="GBK";
			if(file.isFile() && file.exists()){ //判断文件是否存在
				InputStreamReader read = new InputStreamReader(
				new FileInputStream(file),encoding);//考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String lineTxt = null;
				while((lineTxt = bufferedReader.readLine()) != null){
					System.out.println(lineTxt);
					if(new_txt==null){
						new_txt=lineTxt;
					}
				}
				read.close();
			}else{
				System.out.println("找不到指定的文件");
			}
		} catch (Exception e) {
			System.out.println("读取文件内容出错");
			e.printStackTrace();
		}
		return new_txt;
    }


	/**
	 * Calling equals on the constant means a null restId returns false instead of throwing.
	 */
	public static boolean isYanshi(String restId) {
		if(yanshi_restId.equals(restId)){
			return true;
		}else{
			return false;
		}
	}

	
	public ResultVo get(String serverIp,String url){	
		
		ResultVo result=new ResultVo();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			// The url is joined with "&version=", so it must already carry a query string.
			String jsonStr =  CommunicationUtil.get(Mixi8Core.createMixi8Link(serverIp+url+"&version="+ ServerBuild.version ));
			System.out.println("get response:"+jsonStr);
			// A response that is not valid ResultVo JSON also lands in the catch, so a parse
			// failure is reported the same way as a network failure.
			result=objectMapper.readValue(jsonStr, ResultVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}	
		return result;
		
	}
	
	
	public ResultVo post(String serverIp,String url,Map<String, String>  parameters){	
		
		// Writes into the caller's map; this runs before the try, so a map that rejects put throws
		// out of the method instead of producing a CONNECT_ERROR result.
		parameters.put("version", ServerBuild.version);
		ResultVo result=new ResultVo();
		ObjectMapper objectMapper = new ObjectMapper();
		try {
			String jsonStr =  CommunicationUtil.post(serverIp+url, Mixi8Core.createMixi8Link(parameters));
			System.out.println("post response:"+jsonStr);
			result=objectMapper.readValue(jsonStr, ResultVo.class);
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatusCode(StatusCodeEnum.CONNECT_ERROR.getCode());
			result.setMessage("网络异常！请检查网络！");
		}		
		return result;
	}
	
	
	public PagePO getPagePO(String url){	
		PagePO page = null;
		ObjectMapper objectMapper = new ObjectMapper();
		// Unknown JSON properties are ignored, so extra server fields do not break parsing into
		// PagePO.
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			String jsonStr =  CommunicationUtil.get(Mixi8Core.createMixi8Link(url+"&version="+ ServerBuild.version));
			System.out.println("get response:"+jsonStr);
			page=objectMapper.readValue(jsonStr, PagePO.class);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// Unlike get and post, failure gives null rather than an error object, so callers must
		// check for null.
		return page;
	}

	/**
	 * URL-encodes a query value in UTF-8, so "a b&c" becomes "a+b%26c"; null becomes the text null.
	 */
	protected static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
		
}
