/*
 * Runs a dialog's deferred teardown: a message whose what is 0 calls doDismiss on the
 * VideoDialogBase passed in.
 */
package com.tencent.mtt.video.internal.player.ui.base;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
	final VideoDialogBase outerDialog;
	DismissHandler(VideoDialogBase dialog){
		super();
		outerDialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			outerDialog.doDismiss();
		}
	}
}
