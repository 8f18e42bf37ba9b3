package com.tencent.mtt.video.internal.media;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.common.utils.LogUtils;

/**
 * The decode plugin session's watchdog. Message 1000 comes 5 s after the service queued the
 * plugin's task (event 0) unless the task started or ended meanwhile; the session then gives up
 * waiting as if the task were stopped (event 3), so its callbacks hear of the failure.
 */
class PluginLoadHandler extends Handler {
	final WonderPlayerSoSession session;

	PluginLoadHandler(WonderPlayerSoSession session, Looper looper) {
		super(looper);
		this.session = session;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1000 && msg.obj instanceof Bundle) {
			Bundle data = (Bundle) msg.obj;
			LogUtils.d("WonderPlayerSoSession", "plugin task of " + data.getString("pkgName") + " not started after "
					+ (System.currentTimeMillis() - data.getLong("time")) + " ms");
			session.onPluginEvent(data.getString("pkgName"), 3);
		}
	}
}
