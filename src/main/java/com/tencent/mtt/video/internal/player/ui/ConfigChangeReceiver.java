package com.tencent.mtt.video.internal.player.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the video view in one host package instead of its own onConfigurationChanged:
 * hands each CONFIGURATION_CHANGED broadcast to the view with the current configuration.
 */
class ConfigChangeReceiver extends BroadcastReceiver {
    final WonderVideoView owner;

    ConfigChangeReceiver(WonderVideoView owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.dispatchConfiguration(owner.getCurrentConfiguration());
    }
}
