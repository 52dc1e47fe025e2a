/*
 * Starts and stops a local MySQL server by running batch scripts, and checks whether the database
 * and the local web service respond. Each script runner blocks until the child process exits and
 * only prints whether the exit code was 0, so callers get no result. The two checks return
 * booleans and give false on error.
 */
package com.zalroren.libUtil.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public class MysqlUtil {

	/**
	 * Manual entry point that runs the Tomcat startup script from a fixed path.
	 */
	public static void main(String[] args) {
		String installTomcatPath = "D:\\mixi8pro\\tomcat\\bin\\";
		Runtime runtime = Runtime.getRuntime();
		try {
			String command = installTomcatPath + "\\startup.bat ";
			File f = new File(installTomcatPath);

			// The third argument sets the child's working directory. The command string is split
			// on whitespace, so the trailing space has no effect.
			Process process = runtime.exec(command, null, f);
			// exitValue is read only after waitFor returns, so it does not throw
			// IllegalThreadStateException.
			process.waitFor();
			int i = process.exitValue();
			if (i == 0) {

				System.out.println("执行完成.");

			} else {
				System.out.println("执行失败.");
			}

		} catch (Exception e) {
			System.out.println("Error!");
			e.printStackTrace();
		}
	}
	
	public static void startMysql(){
		// The script runs with the install directory from ResourceUtil as its working directory.
		String installPath = ResourceUtil.getInstallPath();

		Runtime runtime = Runtime.getRuntime();
		try {
			String command = "startmysql.bat ";
			File f = new File(installPath);

			Process process = runtime.exec(command, null, f);
			process.waitFor();
			int i = process.exitValue();
			if (i == 0) {

				System.out.println("执行完成.");

			} else {
				System.out.println("执行失败.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopMysql(){
		String installPath = ResourceUtil.getInstallPath();

		Runtime runtime = Runtime.getRuntime();
		try {
			String command = "stopmysql.bat ";
			File f = new File(installPath);

			Process process = runtime.exec(command, null, f);
			process.waitFor();
			int i = process.exitValue();
			if (i == 0) {

				System.out.println("执行完成.");

			} else {
				System.out.println("执行失败.");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void isStartedMysql(){
	}
	
	
	/**
	 * 是否已经启动mysql服务，查询出错时返回false
	 */
	public static boolean getInfoMySqlIsOpen(){
		boolean o = false;		
		try {
			String sql = "select * from cm_branch_rest;";
			// Any exception from the query is treated the same as a failed query: not running.
			o = DataBaseExportUtil.isCanSearch(sql);
		} catch (Exception e) {
			o = false;
		}
		return o;
	}
	
	
	public static boolean isOpenServer(){
		String jsonStr = "";
		try {
			 // A non-empty response with a timeout argument of 3000 counts as up. Only IOException
			 // is caught here, so other exceptions reach the caller.
			 jsonStr = CommunicationUtil.get("http://127.0.0.1:8888/canyin-frontdesk/mobile/index/findRestInfo", 3000);
			 if(StringUtils.isEmpty(jsonStr)){
				 return false;
			 }else{
				 return true;
			 }
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;	
		}
	}
}
