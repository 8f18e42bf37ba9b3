package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1, queued 30 s after each entry is shown, brings the next entry of the static
 * recommendation list into the panel bubble.
 */
class RecommendHandler extends Handler {
	final VideoStaticRecommendController controller;

	RecommendHandler(VideoStaticRecommendController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			controller.refreshPanel();
		}
	}
}
