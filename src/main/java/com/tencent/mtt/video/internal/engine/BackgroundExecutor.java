/*
 * Lazily creates one process-wide executor with a single worker thread. Every Runnable or
 * FutureTask passed to either execute overload runs off the caller's thread, one at a time, in
 * submission order.
 */
package com.tencent.mtt.video.internal.engine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public class BackgroundExecutor {
	private static BackgroundExecutor instance = null;
	
	private ExecutorService executor;
	
	private BackgroundExecutor(){
		executor = Executors.newFixedThreadPool(1);
	}
	
	public void execute(Runnable runnable){
		executor.execute(runnable);
	}
	/**
	 * A FutureTask is itself a Runnable. Its result or exception is kept in the task for get()
	 * rather than being thrown on the worker thread.
	 */
	public <T> void execute(FutureTask<T> task){
		executor.execute(task);
	}
	
	public static synchronized BackgroundExecutor getInstance(){
		if(instance == null){
			instance = new BackgroundExecutor();
		}
		return instance;
	}
}
