package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * Message 1 (scheduleShow) preloads the pause recommendation's page; message 3 tells that the
 * preloaded page reported itself ready.
 */
class PauseRecommendHandler extends Handler {
	final PauseRecommendController controller;

	PauseRecommendHandler(PauseRecommendController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				controller.preloadPage();
				break;
			case 3:
				Log.d("DialogCostTime", "PauseDialog preload finished");
				break;
			default:
				break;
		}
	}
}
