package com.tencent.mtt.video.internal.player.ui;

import com.tencent.common.utils.LogUtils;

/**
 * The cleanup a second after FullscreenBubble.finishBubble: destroys the web view of a dialog that
 * was still showing then (destroyDialog only dismisses a showing dialog).
 */
class BubbleCleanupRunnable implements Runnable {
	final FullscreenBubble bubble;

	BubbleCleanupRunnable(FullscreenBubble bubble) {
		this.bubble = bubble;
	}

	@Override
	public void run() {
		if (bubble.webViewProxy != null) {
			LogUtils.d("Bubble", "destroy webViewProxy = " + bubble.webViewProxy);
			bubble.webViewProxy.destroy();
			bubble.webViewProxy = null;
		}
	}
}
