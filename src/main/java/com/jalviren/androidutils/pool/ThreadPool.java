/*
 * Runs submitted tasks on one cached thread pool shared by the whole process. Idle threads are
 * reused, and a new thread starts whenever all existing ones are busy.
 */
package com.jalviren.androidutils.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background work on one shared pool. */
public class ThreadPool {

	// Cached (unbounded): some tasks wait in a loop for another task's result, so a fixed-size
	// pool could leave that other task queued forever.
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	public static void threadPool(Runnable task) {
		executor.execute(task);
	}
}
