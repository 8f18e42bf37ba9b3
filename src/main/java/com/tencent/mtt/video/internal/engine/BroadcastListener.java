package com.tencent.mtt.video.internal.engine;

import android.content.Intent;

/**
 * Gets the broadcasts that NetworkReceiverHub receives (screen, battery, phone state,
 * connectivity, time tick, package added and removed).
 */
public interface BroadcastListener {
	void onBroadcastReceived(Intent intent);
}
