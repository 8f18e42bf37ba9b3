package com.tencent.mtt.video.internal.media;

/**
 * Tells the queued requests of a dex plugin, on the main thread, that its package could not be
 * prepared.
 */
class PluginLoadFailed implements Runnable {
	final DexPluginLoader owner;
	final int result;
	final int errorCode;

	PluginLoadFailed(DexPluginLoader owner, int result, int errorCode) {
		this.owner = owner;
		this.result = result;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		owner.notifyCallbacks(owner.lastError, result, errorCode);
	}
}
