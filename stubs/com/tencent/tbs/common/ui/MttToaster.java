/*
 * Stand-in for the host app's toast helper (com.tencent.tbs.common.ui.MttToaster): shows a Toast
 * on the main thread with the Context in AppContextHolder.
 */
package com.tencent.tbs.common.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.common.utils.AppContextHolder;
import com.tencent.common.utils.LogUtils;

public class MttToaster {
	private static final String TAG = "MttToaster";

	/** Shows the text for Toast.LENGTH_SHORT or Toast.LENGTH_LONG; from any thread. */
	public static void show(final String text, final int duration) {
		final Context context = AppContextHolder.getAppContext();
		if (context == null) {
			LogUtils.d(TAG, "no context for toast: " + text);
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
