/*
 * Looks up the IP behind a video URL and sends it to the player's handler as message 300.
 * PlayerMessageHandler records that IP only if the URL still equals the player's pending IP URL.
 */
package com.tencent.mtt.video.internal.player;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.common.utils.LogUtils;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.video.internal.engine.VideoManager;

class DomainIpResolveTask implements Runnable {
    final String url;
    final H5VideoPlayer player;

    DomainIpResolveTask(H5VideoPlayer player, final String url) {
        this.player = player;
        this.url = url;
    }

    @Override
    public void run() {
        String ip = UrlUtils.getDomainIp(this.url);
        // A null or empty domain lookup falls back to the host's local IP.
        if (TextUtils.isEmpty(ip)) {
            ip = VideoManager.getInstance().getVideoHost().getLocalIp();
        }
        LogUtils.d("H5VideoPlayer", "ip = " + ip);
        final Message msg = this.player.handler.obtainMessage();
        // These Bundle keys must match the ones read in the handler's case 300.
        final Bundle bundle = new Bundle();
        bundle.putString("key_get_ip_url", this.url);
        bundle.putString("key_url_ip", ip);
        msg.setData(bundle);
        msg.what = 300;
        this.player.handler.sendMessage(msg);
    }
}
