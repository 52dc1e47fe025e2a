/*
 * Unpacks an upgrade zip over the install folder. Entry names are read as GBK unless the zip marks
 * them as UTF-8, so archives made on Chinese Windows keep their file names. Existing files are
 * overwritten; an entry that would land outside the target folder stops the unpacking with an
 * IOException.
 */
package com.zalroren.libUtil.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipCompressor {

	private final File zipFile;

	public ZipCompressor(String pathName) {
		zipFile = new File(pathName);
	}

	/**
	 * 解压zip到目录descDir
	 */
	public static void unZipFiles(String zipPath, String descDir) throws IOException {
		File dest = new File(descDir).getCanonicalFile();
		try (ZipFile zip = new ZipFile(new File(zipPath), Charset.forName("GBK"))) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(dest, entry.getName()).getCanonicalFile();
				if (!out.toPath().startsWith(dest.toPath())) {
					throw new IOException("非法的压缩文件路径:" + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (InputStream in = zip.getInputStream(entry)) {
					Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
