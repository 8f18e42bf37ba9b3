/*
 * Keeps a PanelController's battery, network and clock indicators in step with system broadcasts.
 * The constructor registers with the shared broadcast receiver manager, seeds the battery state
 * from the manager's battery extras and unpauses the manager; release() removes the listener and
 * pauses the manager again. Battery and network changes reach the panel only when a value has
 * moved or an earlier push was refused. Dirty flags hold the inverse of the panel's boolean
 * result, so a refused update is retried on the next change or through refreshBattery.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.internal.engine.BroadcastListener;
import com.tencent.mtt.video.internal.engine.NetworkTypeMonitor;
import com.tencent.mtt.video.internal.engine.VideoManager;
import com.tencent.mtt.video.internal.resource.VideoResources;

public class SystemStatusController implements BroadcastListener {
    /**
     * -1 matches none of the type codes 0 to 5 that updateNetworkState assigns, so the first check
     * always counts as a change.
     */
    private int lastNetworkType = -1;
    /**
     * Starts true and afterwards holds the inverse of setNetworkIcon's result, so a refused icon
     * is pushed again on the next network check even if the type is the same.
     */
    private boolean networkIconDirty = true;

    /**
     * Last battery status and percent pushed to the panel. They start at 3 and 100, and the first
     * update overwrites them because batteryUiDirty starts true.
     */
    private int batteryStatus = 3;
    private int batteryLevel = 100;
    /**
     * True while the panel has not accepted the latest battery state. It forces updateBatteryUi to
     * push even when neither status nor level has moved.
     */
    private boolean batteryUiDirty = true;

    PanelController listener;

    public SystemStatusController(PanelController controller) {
        VideoManager.getInstance().getBroadcastReceiverManager().addListener(this);
        listener = controller;
        // This runs after listener is assigned because onBatteryChanged can reach
        // listener.updateBattery.
        onBatteryChanged(VideoManager.getInstance().getBroadcastReceiverManager().getBatteryExtras());
        VideoManager.getInstance().getBroadcastReceiverManager().setPaused(false);
    }

    public void release() {
        VideoManager.getInstance().getBroadcastReceiverManager().removeListener(this);
        VideoManager.getInstance().getBroadcastReceiverManager().setPaused(true);
    }

    @Override
    public void onBroadcastReceived(Intent intent) {
        if (null == intent) {
            return;
        }
        LogUtils.d("H5VideoSystemStatusController", "onBroadcastReceived");
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            onBatteryChanged(intent.getExtras());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            updateNetworkState();
        } else if (Intent.ACTION_TIME_TICK.equals(action)) {
            onTimeTick();
        }
    }

    private void onTimeTick() {
        listener.updateTime();
    }

    public void refreshBattery() {
        // The stored battery state is pushed only if the last push was refused. The network is
        // always rechecked, and that check skips an unchanged type unless the icon is dirty.
        if (batteryUiDirty) {
            updateBatteryUi(batteryStatus, batteryLevel);
        }
        updateNetworkState();
    }

    private void onBatteryChanged(Bundle extras) {
        if (extras == null) {
            LogUtils.d("H5VideoSystemStatusController", "extra null");
            return;
        }

        int rawlevel = extras.getInt("level", -1);
        int scale = extras.getInt("scale", -1);
        int status = extras.getInt("status", 0);

        int level = -1;

        // Level stays -1 when either extra is missing (both default to -1) or scale is 0, which
        // avoids a division by zero. For example, rawlevel 45 with scale 50 gives 90.
        if (rawlevel >= 0 && scale > 0) {
            level = (rawlevel * 100) / scale;
        }

        LogUtils.d("H5VideoSystemStatusController", "rawlevel=" + rawlevel + ",scale=" + scale
                + ",level=" + level + ",status=" + status);
        updateBatteryUi(status, level);
    }

    private void updateBatteryUi(int status, int level) {
        boolean statusChanged;
        boolean isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);
        boolean levelChanged = false;
        statusChanged = false;
        // On the first call batteryUiDirty is still true, so the status counts as changed even if
        // it equals the initial 3.
        if (batteryStatus != status || batteryUiDirty) {
            statusChanged = true;
            isCharging = (status == BatteryManager.BATTERY_STATUS_CHARGING);
            batteryStatus = status;
        }

        // A move of 3 points or less is not a level change. With 80 stored, a reading of 83 is
        // skipped and 84 is pushed. When skipped, batteryLevel keeps the old value, so slow drift
        // adds up until it passes the threshold.
        if (Math.abs(level - batteryLevel) > 3 || batteryUiDirty) {
            levelChanged = true;
            batteryLevel = level;
        }

        LogUtils.d("H5VideoSystemStatusController", "updateBatteryUi = "
                + level + ",status = " + status);
        if (levelChanged || statusChanged) {
            // A false result from updateBattery leaves the state dirty, so the next call or
            // refreshBattery pushes again.
            batteryUiDirty = !listener.updateBattery(level, isCharging);
        }
    }


    private void updateNetworkState() {
        // Wi-Fi gives 4 and mobile gives 3. With neither, 0 means no network is available and 5
        // means some other connection is up. Codes 1 and 2 are never produced here.
        int type = 0;
        if (NetworkTypeMonitor.getInstance().isWifi()) {
            type = 4;
        } else if (NetworkTypeMonitor.getInstance().isMobileNetWork()) {
            type = 3;
        } else {
            if (!NetworkTypeMonitor.getInstance().isNetworkAvailable()) {
                type = 0;
            } else {
                type = 5;
            }
        }

        // The icon is refreshed only on a type change or after a refused push. lastNetworkType is
        // updated even if the panel refuses the icon, so it is networkIconDirty that drives the
        // retry.
        if (lastNetworkType != type || networkIconDirty) {
            updateNetworkIcon(type);
            lastNetworkType = type;
        }
    }

    private void updateNetworkIcon(int type) {
        Drawable drawable = null;
        // A type outside 0 to 5 leaves drawable null, and that null is still handed to the panel.
        switch (type) {
            case 0:
                drawable = VideoResources.getDrawable("video_transparent");
                break;
            case 1:
                drawable = VideoResources.getDrawable("video_network_mobile");
                break;
            case 2:
                drawable = VideoResources.getDrawable("video_network_mobile");
                break;
            case 3:
                drawable = VideoResources.getDrawable("video_network_mobile");
                break;
            case 4:
                drawable = VideoResources.getDrawable("video_network_wifi");
                break;
            case 5:
                drawable = VideoResources.getDrawable("video_transparent");
                break;
        }

        networkIconDirty = !listener.setNetworkIcon(drawable);
    }
}
