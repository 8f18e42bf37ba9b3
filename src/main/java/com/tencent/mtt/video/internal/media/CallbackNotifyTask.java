/*
 * Captures one request's outcome when built and, when run, passes the stored error, codes and
 * callbacks unchanged to the owning loader's notifyCallback; it decides nothing itself.
 */
package com.tencent.mtt.video.internal.media;

/**
 * Serves one queued request of a dex plugin on the main thread.
 */
class CallbackNotifyTask implements Runnable {
	final DexPluginLoader owner;
	final Throwable error;
	final int errorCode;
	final int extraCode;
	final PlayerCreateCallbacks callbacks;

	CallbackNotifyTask(DexPluginLoader owner, Throwable error, int errorCode, int extraCode, PlayerCreateCallbacks callbacks) {
		this.owner = owner;
		this.error = error;
		this.errorCode = errorCode;
		this.extraCode = extraCode;
		this.callbacks = callbacks;
	}

	@Override
	public void run() {
		owner.notifyCallback(error, errorCode, extraCode, callbacks);
	}
}
