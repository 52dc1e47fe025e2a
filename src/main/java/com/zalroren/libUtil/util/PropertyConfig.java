/*
 * Reads one properties file from the classpath when constructed. A missing or unreadable file is
 * reported on stderr and leaves the settings empty, so every getProperty then returns null.
 */
package com.zalroren.libUtil.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class PropertyConfig {

	private final Properties properties = new Properties();

	/**
	 * @param fileName 类路径下的文件名，例如 application.properties
	 */
	public PropertyConfig(String fileName) {
		try (InputStream in = PropertyConfig.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				System.err.println("配置文件不存在:" + fileName);
				return;
			}
			properties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
