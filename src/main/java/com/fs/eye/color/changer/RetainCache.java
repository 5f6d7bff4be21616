package com.fs.eye.color.changer;

/**
 * Keeps the bitmap cache for the life of the process, across activities.
 */
public class RetainCache {

	private static RetainCache retainCache;
	Cache mRetainedCache;

	public static RetainCache getOrCreateRetainableCache() {
		if (retainCache == null)
			retainCache = new RetainCache();
		return retainCache;
	}
}
