/*
 * Process-wide cache of print jobs over Ehcache 2, shaped like EntityEhcache: getInstance returns
 * the one instance, whose CacheManager holds a single in-memory region, "printCache", with no
 * expiry. get and put take the region name and a key; a missing key gives null.
 */
package com.velvoza.canyin.sharelogic.printer;

import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public class PrintEhcache {
	private static PrintEhcache instance;
	private final CacheManager cacheManager;

	private PrintEhcache() {
		Configuration configuration = new Configuration().name("printCacheManager");
		configuration.addCache(new CacheConfiguration("printCache", 1000).eternal(true));
		cacheManager = new CacheManager(configuration);
	}

	public static synchronized PrintEhcache getInstance() {
		if (instance == null) {
			instance = new PrintEhcache();
		}
		return instance;
	}

	public Object get(String cacheName, String key) {
		Element element = cacheManager.getCache(cacheName).get(key);
		return element == null ? null : element.getObjectValue();
	}

	public void put(String cacheName, String key, Object value) {
		cacheManager.getCache(cacheName).put(new Element(key, value));
	}
}
