/*
 * Stand-in for the host app's thread pools (com.tencent.common.threadpool.BrowserExecutorSupplier):
 * the executor that runs tasks on the main thread.
 */
package com.tencent.common.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class BrowserExecutorSupplier {
	private static Executor sMainThreadExecutor;

	/** Posts each task to the main looper. */
	public static synchronized Executor forMainThreadTasks() {
		if (sMainThreadExecutor == null) {
			final Handler handler = new Handler(Looper.getMainLooper());
			sMainThreadExecutor = new Executor() {
				@Override
				public void execute(Runnable task) {
					handler.post(task);
				}
			};
		}
		return sMainThreadExecutor;
	}
}
