package com.tencent.mtt.video.internal.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the actions of NetworkReceiverHub.screenFilter. While the hub is not paused it keeps
 * the last battery extras, which SystemStatusController reads when it starts.
 */
class ScreenReceiver extends BroadcastReceiver {
	final NetworkReceiverHub hub;

	ScreenReceiver(NetworkReceiverHub hub) {
		this.hub = hub;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()) && hub.enabled) {
			hub.extras = intent.getExtras();
		}
		hub.dispatchBroadcast(intent);
	}
}
