package com.tencent.mtt.video.browser.export.player.ui;

import android.content.Context;

/**
 * Base of a controller that shows one ability (menu, clarity list, recommendations, ...) over a
 * media controller. request shows it, cancel hides it, destory drops it for good.
 */
public class VideoMediaAbilityControllerBase {
	protected Context mContext;
	protected IH5VideoMediaController mMediaController;

	public VideoMediaAbilityControllerBase(Context context, IH5VideoMediaController controller) {
		mContext = context;
		mMediaController = controller;
	}

	public void request(Object param) {
	}

	public void cancel() {
	}

	public void destory() {
		mMediaController = null;
		mContext = null;
	}
}
