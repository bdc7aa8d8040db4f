package com.zennenix.sdk.util;

import android.support.v4.util.LruCache;

/**
 * Simple in-memory cache singleton
 *
 */
public class ZennenixSimpleCache {
	
	private static ZennenixSimpleCache instance;
	
	private LruCache<Object, Object> lru;
	
	private ZennenixSimpleCache() {
		lru = new LruCache<Object, Object>(ZennenixConstant.ZENNENIX_LRU_CACHE_SIZE);
	}
	
	public static ZennenixSimpleCache getInstance(){
		return instance == null ? (instance = new ZennenixSimpleCache()) : instance;
	}
	
	/**
	 * Will return the stored cache @{@link LruCache}
	 * @return {@link LruCache} object
	 */
	public LruCache<Object, Object> getLru(){
		return lru;
	}
}
