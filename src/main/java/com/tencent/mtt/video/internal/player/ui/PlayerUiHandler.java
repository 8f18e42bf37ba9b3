package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.player.download.DownloadBubbleManager;

/**
 * Main-thread side of PlayerUiListener. 1: the install started. 2: the download is done (installed
 * or failed): the listener leaves the manager (registerAgain brings it back) and the app request
 * is tried again, which opens the app once it is installed.
 */
class PlayerUiHandler extends Handler {
	private static final String TAG = "PlayerUiHandler";
	final PlayerUiListener listener;

	PlayerUiHandler(PlayerUiListener listener, Looper looper) {
		super(looper);
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			LogUtils.d(TAG, "install started");
		} else if (msg.what == 2) {
			DownloadBubbleManager.getInstance().unregisterListener(listener);
			listener.callback.handleOpenApp(listener.bundle, false);
		}
	}
}
