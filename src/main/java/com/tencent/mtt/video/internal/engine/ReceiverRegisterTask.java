package com.tencent.mtt.video.internal.engine;

import android.content.Context;

import com.tencent.common.utils.LogUtils;

/**
 * Registers the hub's two receivers on the application context, off the main thread. The
 * receivers still run on the main thread.
 */
class ReceiverRegisterTask implements Runnable {
	final NetworkReceiverHub hub;

	ReceiverRegisterTask(NetworkReceiverHub hub) {
		this.hub = hub;
	}

	@Override
	public void run() {
		try {
			Context context = VideoManager.getInstance().getApplicationContext();
			context.registerReceiver(hub.screenReceiver, hub.screenFilter);
			context.registerReceiver(hub.connectivityReceiver, hub.packageFilter);
		} catch (Throwable e) {
			LogUtils.d("NetworkReceiverHub", "registerReceivers failed: " + e);
		}
	}
}
