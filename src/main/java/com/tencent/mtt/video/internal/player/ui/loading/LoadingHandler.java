package com.tencent.mtt.video.internal.player.ui.loading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Removes the loading overlay when message 106, sent 2 s after it was added, arrives.
 */
class LoadingHandler extends Handler {
	final LoadingController controller;

	LoadingHandler(LoadingController controller) {
		super(Looper.getMainLooper());
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 106) {
			controller.removeLoading();
		}
	}
}
