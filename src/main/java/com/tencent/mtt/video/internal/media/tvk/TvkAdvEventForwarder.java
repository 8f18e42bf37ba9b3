/*
 * Forwards ad callbacks from the TVK player to one app-side listener. Only the detail click and
 * the two pre-ad callbacks reach that listener; every other click callback is empty. The detail
 * click calls the listener on whatever thread delivered it. The preparing and prepared callbacks
 * are posted to the main looper, and each posted task reads advListener when it runs, so it uses
 * whatever listener is set at that moment.
 */
package com.tencent.mtt.video.internal.media.tvk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.internal.media.IMediaPlayerInter;
import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;

public class TvkAdvEventForwarder implements TVK_IMediaPlayer.OnAdClickedListener,
        TVK_IMediaPlayer.OnPreAdListener {
    /**
     * Stays null until setAdvListener is called. Every forwarding path checks it first, so events
     * that arrive earlier are dropped.
     */
    IMediaPlayerInter.ITvkAdvListener advListener = null;

    /**
     * Bound to the main looper, so both pre-ad tasks run on the UI thread whichever thread the
     * player calls from.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setAdvListener(IMediaPlayerInter.ITvkAdvListener listener) {
        advListener = listener;
    }

    @Override
    public void onAdSkipClick(TVK_IMediaPlayer tvk_iMediaPlayer, boolean isForce) {

    }

    @Override
    public void onAdFullScreenClick(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    @Override
    public void onAdExitFullScreenClick(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    @Override
    public void onAdWarnerTipClick(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    @Override
    public void onLandingViewClosed(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    @Override
    public void onAdReturnClick(TVK_IMediaPlayer tvk_iMediaPlayer) {

    }

    @Override
    public void onAdDetailClick(TVK_IMediaPlayer tvk_iMediaPlayer, TVK_NetVideoInfo.ADPageInfo pagePageInfo) {
        // Nothing is forwarded without page info or listener. Event code 1 carries the landing
        // URL under the "advUrl" key.
        if (pagePageInfo != null && advListener != null) {
            String loadUrl = pagePageInfo.getmLoadUrl();
            Bundle extra = new Bundle();
            extra.putString("advUrl", loadUrl);
            advListener.onTvkAdvEvent(1, extra);
        }
    }

    /**
     * A new instance is posted for each event, and it checks the listener only when it runs.
     */
    class AdPreparingTask implements Runnable {
        @Override
        public void run() {
            if (advListener != null)
                advListener.onTvkAdvEvent(IMediaPlayerInter.ITvkAdvListener.EVENT_AD_PREPARING, null);
        }
    }

    class AdPreparedTask implements Runnable {
        @Override
        public void run() {
            if (advListener != null) {
                advListener.onTvkAdvEvent(IMediaPlayerInter.ITvkAdvListener.EVENT_AD_PREPARED, null);
            }
        }
    }

    @Override
    public void onPreAdPreparing(TVK_IMediaPlayer tvk_iMediaPlayer) {
        mainHandler.post(new AdPreparingTask());
    }

    @Override
    public void onPreAdPrepared(TVK_IMediaPlayer tvk_iMediaPlayer, long duration) {
        // The ad duration is not forwarded, and EVENT_AD_PREPARED carries a null bundle.
        mainHandler.post(new AdPreparedTask());
    }
}
