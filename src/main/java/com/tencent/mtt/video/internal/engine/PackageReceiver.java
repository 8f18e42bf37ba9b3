package com.tencent.mtt.video.internal.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives package added and removed (NetworkReceiverHub.packageFilter), e.g. for the download
 * bubbles that wait for an app to be installed.
 */
class PackageReceiver extends BroadcastReceiver {
	final NetworkReceiverHub hub;

	PackageReceiver(NetworkReceiverHub hub) {
		this.hub = hub;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			hub.dispatchBroadcast(intent);
		}
	}
}
