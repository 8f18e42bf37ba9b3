package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The auto-hide timer of AutoHideController: message 0, sent after the delay without touches,
 * closes the ability controllers and hides the controls.
 */
class AutoHideHandler extends Handler {
	final AutoHideController owner;

	AutoHideHandler(AutoHideController owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			owner.hideAllImmediately();
		}
	}
}
