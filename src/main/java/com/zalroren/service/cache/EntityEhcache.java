/*
 * Process-wide entity cache over Ehcache 2. getInstance returns the one instance, whose own
 * CacheManager is built in code with a single region, "entityCache", held in memory with no
 * expiry, so an entry stays until it is removed, the cache is cleared or, past 10000 entries,
 * it is evicted as least recently used.
 * get and put take the region name and a key. A stored null is returned as null, which callers
 * treat as a miss.
 */
package com.zalroren.service.cache;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;
import net.sf.ehcache.config.Configuration;

public class EntityEhcache {
	private static EntityEhcache instance;
	private final CacheManager cacheManager;

	private EntityEhcache() {
		Configuration configuration = new Configuration().name("entityCacheManager");
		configuration.addCache(new CacheConfiguration("entityCache", 10000).eternal(true));
		cacheManager = new CacheManager(configuration);
	}

	public static synchronized EntityEhcache getInstance() {
		if (instance == null) {
			instance = new EntityEhcache();
		}
		return instance;
	}

	public Cache get(String cacheName) {
		return cacheManager.getCache(cacheName);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(String cacheName, String key) {
		Element element = get(cacheName).get(key);
		return element == null ? null : (T) element.getObjectValue();
	}

	public void put(String cacheName, String key, Object value) {
		get(cacheName).put(new Element(key, value));
	}

	public void remove(String cacheName, String key) {
		get(cacheName).remove(key);
	}

	/** Empties every region of the cache. */
	public static void clear() {
		getInstance().cacheManager.clearAll();
	}
}
