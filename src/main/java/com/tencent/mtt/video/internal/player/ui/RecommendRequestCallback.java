package com.tencent.mtt.video.internal.player.ui;

import com.tencent.mtt.video.internal.engine.FeedsVideoListener;
import com.tencent.mtt.video.internal.jce.MTT.FeedsRecommendedVideo;

import java.util.ArrayList;

/**
 * Takes the static recommendation list of VideoStaticRecommendController from the WUP thread to
 * the controller's handler, where the panel may be touched.
 */
class RecommendRequestCallback implements FeedsVideoListener {
	final VideoStaticRecommendController controller;

	RecommendRequestCallback(VideoStaticRecommendController controller) {
		this.controller = controller;
	}

	@Override
	public void onRecommendReceived(final ArrayList<FeedsRecommendedVideo> videos) {
		controller.mHandler.post(new Runnable() {
			@Override
			public void run() {
				controller.onRecommendReceived(videos);
			}
		});
	}
}
