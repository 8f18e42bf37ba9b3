package com.tencent.mtt.video.internal.media;

import dalvik.system.DexClassLoader;

/**
 * Hands a finished dex load to its loader on the main thread and serves the queued requests: with
 * the new class loader, or with the error (code -1) when there is none. A failed load may be tried
 * again.
 */
class DexLoadResult implements Runnable {
	final DexLoadTask task;
	final DexClassLoader loader;
	final Throwable error;

	DexLoadResult(DexLoadTask task, DexClassLoader loader, Throwable error) {
		this.task = task;
		this.loader = loader;
		this.error = error;
	}

	@Override
	public void run() {
		DexPluginLoader owner = task.owner;
		owner.loader = loader;
		owner.loaded = false;
		owner.notifyCallbacks(error, loader != null ? 0 : -1, 0);
	}
}
