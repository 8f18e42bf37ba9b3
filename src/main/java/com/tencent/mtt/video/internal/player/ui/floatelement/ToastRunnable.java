/*
 * Runnable that FloatDownloadManager posts to its main-thread handler to show a short toast with
 * the given message through the video host.
 */
package com.tencent.mtt.video.internal.player.ui.floatelement;

import android.widget.Toast;

import com.tencent.mtt.video.internal.engine.VideoManager;

class ToastRunnable implements Runnable {
	final FloatDownloadManager owner;
	final String message;

	ToastRunnable(FloatDownloadManager owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		VideoManager.getInstance().getVideoHost().showToast(message, Toast.LENGTH_SHORT);
	}
}
