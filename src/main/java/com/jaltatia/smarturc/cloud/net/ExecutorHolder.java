/*
 * Shared static thread pools for background work, created once when the class loads and never shut
 * down here.
 */
package com.jaltatia.smarturc.cloud.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
	/**
	 * Grows threads as needed, so each request runs at once; the request code in this package only
	 * uses this pool.
	 */
	private static ExecutorService cachedPool = Executors.newCachedThreadPool();
	private static ExecutorService fixedPool = Executors.newFixedThreadPool(2);
	private static ExecutorService secondaryPool = Executors
			.newFixedThreadPool(2);

	public static ExecutorService getCachedPool() {
		return cachedPool;
	}

	public static ExecutorService getFixedPool() {
		return fixedPool;
	}

	public static ExecutorService getSecondaryPool() {
		return secondaryPool;
	}
}
