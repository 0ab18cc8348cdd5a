/*
 * Holds one OrderCount in a static field shared process-wide, null until setCount runs.
 */
package com.zalvebex.store.app;

import com.zalvebex.store.bean.OrderCount;

/**
 * 缓存类
 *
 */
public class CacheData {
	
	private static OrderCount count;

	
	public static OrderCount getCount() {
		return count;
	}

	public static void setCount(OrderCount count) {
		CacheData.count = count;
	}


	
	
	
}
