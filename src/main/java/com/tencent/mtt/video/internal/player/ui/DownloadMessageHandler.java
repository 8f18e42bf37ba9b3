package com.tencent.mtt.video.internal.player.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.utils.LogUtils;

/**
 * Main-thread side of the page's download bridge. A request (0: add task, obj is its name; 1:
 * install task) blocks further requests of the page until it has reached the main thread; then
 * the page may make its next one (an install after the add, say).
 */
class DownloadMessageHandler extends Handler {
	private static final String TAG = "VideoProductDownloadObject";
	final VideoProductDownloadObject owner;

	DownloadMessageHandler(VideoProductDownloadObject owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == VideoProductDownloadObject.MSG_ADD_DOWNLOAD_TASK
				|| msg.what == VideoProductDownloadObject.MSG_INSTALL_DOWNLOAD_TASK) {
			LogUtils.d(TAG, "request done: " + msg.what + " " + msg.obj);
			owner.mIsClick = false;
		}
	}
}
