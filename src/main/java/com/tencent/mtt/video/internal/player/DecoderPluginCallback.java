package com.tencent.mtt.video.internal.player;

import com.tencent.common.plugin.QBPluginItemInfo;
import com.tencent.mtt.video.internal.media.PluginLoadCallback;

/**
 * Hears the decoder plug-in's load for a player that wants the WonderPlayer and tells the player
 * through its messages: 109 the download starts, 110 its progress in percent, 211 the plug-in is
 * ready (restart), 217 it could not be had.
 */
class DecoderPluginCallback implements PluginLoadCallback {
    final H5VideoPlayer player;

    DecoderPluginCallback(H5VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepareStart(String packageName) {
    }

    @Override
    public void onDownloadStart(String packageName, int totalBytes) {
        this.player.handler.obtainMessage(109, totalBytes, 0).sendToTarget();
    }

    @Override
    public void onDownloadProgress(String packageName, int bytes, int totalBytes) {
        this.player.handler.obtainMessage(110, totalBytes > 0 ? (int) (bytes * 100L / totalBytes) : 0, 0).sendToTarget();
    }

    @Override
    public void onPrepareFinished(String packageName, QBPluginItemInfo info, int result, int errorCode, Throwable error) {
        if (result == 0) {
            this.player.handler.sendEmptyMessage(211);
        } else {
            this.player.handler.obtainMessage(217, packageName).sendToTarget();
        }
    }
}
