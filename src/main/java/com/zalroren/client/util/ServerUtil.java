/*
 * Small files of the install folder for the login screen: the address of the last server a login
 * succeeded on (lastIp.txt, one line), and reading the first line of a text file.
 */
package com.zalroren.client.util;

import com.zalroren.libUtil.util.ResourceUtil;
import com.zalroren.service.BaseService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;

public class ServerUtil {

	private static File lastIpFile() {
		return new File(ResourceUtil.getInstallPath() + File.separator + "lastIp.txt");
	}

	public static String readTxtFile(File file) {
		return BaseService.readTxtFile(file);
	}

	public static String getLastIp() {
		return readTxtFile(lastIpFile());
	}

	public static void writeIp(String ip) {
		try {
			Files.write(lastIpFile().toPath(), Collections.singletonList(ip), Charset.forName("GBK"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
