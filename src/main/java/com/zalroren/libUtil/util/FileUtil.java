/*
 * Small file helpers. saveAsFileWriter writes a script to the root of the drive the program runs
 * from (ResourceUtil.getPan()), where the trigger batch file reads it. The copy, clear and delete
 * helpers print failures instead of throwing them.
 */
package com.zalroren.libUtil.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileUtil {

	/**
	 * 把内容写入盘符根目录下的文件（覆盖）
	 */
	public static void saveAsFileWriter(String content, String fileName) throws IOException {
		try (FileWriter writer = new FileWriter(ResourceUtil.getPan() + fileName)) {
			writer.write(content);
		}
	}

	/**
	 * 删除目录下的所有文件和子目录，目录本身保留
	 */
	public static void clearDirectory(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearDirectory(f.getPath());
			}
			f.delete();
		}
	}

	public static void copyFile(String oldPath, String newPath) {
		try {
			Files.copy(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteFile(String path) {
		File f = new File(path);
		if (f.isFile()) {
			f.delete();
		}
	}
}
