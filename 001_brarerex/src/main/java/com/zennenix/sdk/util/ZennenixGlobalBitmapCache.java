package com.zennenix.sdk.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Class to hold the fetched {@link Bitmap} in cache.
 * It stores the cache Images in {@link LruCache} 
 *
 */
public class ZennenixGlobalBitmapCache extends LruCache<String, Bitmap>{
	
	private static final int MAX_CACHE_SIZE = 10; // entries
	
	private static ZennenixGlobalBitmapCache mInstance;
	
	private ZennenixGlobalBitmapCache(final int maxSize){
		super(maxSize);
	}
	
	public static ZennenixGlobalBitmapCache getInstance(){
		synchronized (ZennenixGlobalBitmapCache.class) {
			return mInstance != null ? mInstance : (mInstance = new ZennenixGlobalBitmapCache(MAX_CACHE_SIZE));
		}
	}
	
	public static int getCacheSize(){
		synchronized (getInstance()) {
			return mInstance.size();
		}
	}
}
