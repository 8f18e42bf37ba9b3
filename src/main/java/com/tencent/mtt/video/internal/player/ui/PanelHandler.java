package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The inline panel's fade timer: message 1, sent 5 s after the last touch, fades the fullscreen
 * icon out; the next touch makes it opaque again.
 */
class PanelHandler extends Handler
{
	final VideoInlinePanel owner;

	PanelHandler(VideoInlinePanel owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && owner.fullScreenIcon != null) {
			owner.fullScreenIcon.setAlpha(0);
		}
	}
}
