/*
 * Downloads one file from a URL into a folder, creating the folder first if it is missing. Any
 * network or file error is thrown to the caller; a partly written file may be left behind.
 */
package com.zalroren.libUtil.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class DownloadImage {

	/**
	 * @param urlString 图片地址
	 * @param filename  保存的文件名
	 * @param savePath  保存的目录
	 */
	public static void download(String urlString, String filename, String savePath) throws Exception {
		URLConnection con = new URL(urlString).openConnection();
		con.setConnectTimeout(5 * 1000);
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try (InputStream is = con.getInputStream()) {
			Files.copy(is, new File(dir, filename).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
