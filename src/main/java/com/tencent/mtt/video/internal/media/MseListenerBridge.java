/*
 * Relays each event from an IMSEMediaPlayer to the matching listener held on a
 * MseMediaPlayerAdapter, passing the adapter in place of the raw player so receivers only ever see
 * the adapter. Listener fields are read at the moment each event fires, so a listener set on the
 * adapter after this bridge is registered still gets later events. A null field drops the event,
 * and the two boolean callbacks then answer false.
 */
package com.tencent.mtt.video.internal.media;

import android.os.Bundle;

import com.tencent.mtt.video.export.IMSEMediaPlayer;

/**
 * Forwards callbacks of the wrapped MSE player to the listeners registered on the adapter.
 */
class MseListenerBridge implements IMSEMediaPlayer.IListener {

    /**
     * Adapter whose package-private listener fields are looked up on every callback; assigned once
     * in the constructor.
     */
    final MseMediaPlayerAdapter owner;

    MseListenerBridge(MseMediaPlayerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(IMSEMediaPlayer mp) {
        if (owner.preparedListener != null)
            owner.preparedListener.onPrepared(owner);
    }

    @Override
    public void onCompletion(IMSEMediaPlayer mp) {
        if (owner.completionListener != null)
            owner.completionListener.onCompletion(owner);
    }

    @Override
    public boolean onInfo(IMSEMediaPlayer mp, int what, int fromType) {
        // With no info listener the event counts as not handled, so false goes back to the wrapped
        // player; otherwise the listener's own answer is returned unchanged.
        return owner.infoListener == null ? false : owner.infoListener.onInfo(owner, what, fromType);
    }

    @Override
    public void onBufferingUpdate(IMSEMediaPlayer mp, int percent) {
        if (owner.bufferingUpdateListener != null)
            owner.bufferingUpdateListener.onBufferingUpdate(owner, percent);
    }

    @Override
    public void onSeekComplete(IMSEMediaPlayer mp) {
        if (owner.seekCompleteListener != null)
            owner.seekCompleteListener.onSeekComplete(owner);
    }

    @Override
    public void onVideoSizeChanged(IMSEMediaPlayer mp, int width, int height) {
        if (owner.videoSizeChangedListener != null)
            owner.videoSizeChangedListener.onVideoSizeChanged(owner, width, height);
    }

    @Override
    public boolean onError(IMSEMediaPlayer mp, int what, int fromType, Throwable throwable) {
        // Same rule as onInfo: false when no error listener is set, else the listener's result is
        // passed back as is.
        return owner.errorListener == null ? false : owner.errorListener.onError(owner, what, fromType, throwable);
    }

    @Override
    public void onVideoStartShowing(IMSEMediaPlayer mp) {
        if (owner.videoStartShowingListener != null)
            owner.videoStartShowingListener.onVideoStartShowing(owner);
    }

    @Override
    public void onNoVideoData(IMSEMediaPlayer mp) {
        // Both data-presence events share the one playerListener, so replacing that listener moves
        // both notifications at once.
        if (owner.playerListener != null)
            owner.playerListener.onNoVideoData(owner);
    }

    @Override
    public void onHaveVideoData(IMSEMediaPlayer mp) {
        if (owner.playerListener != null)
            owner.playerListener.onHaveVideoData(owner);
    }

    @Override
    public void onTimedText(IMSEMediaPlayer mp, String text) {
        if (owner.timedTextListener != null)
            owner.timedTextListener.onTimedText(owner, text);
    }

    @Override
    public void onDepInfo(IMSEMediaPlayer mp, String json) {
        if (owner.depInfoListener != null)
            owner.depInfoListener.onDepInfo(owner, json);
    }

    @Override
    public void onCacheStatusInfo(int playerFlag, String url, Bundle data) {
        // Unlike the other events, this one and onMediaPlayerCreated carry no player reference, so
        // the listener gets only the arguments as received.
        if (owner.cacheStatusInfoListener != null)
            owner.cacheStatusInfoListener.onCacheStatusInfo(playerFlag, url, data);
    }

    @Override
    public void onMediaPlayerCreated() {
        if (owner.mediaPlayerCreatedListener != null)
            owner.mediaPlayerCreatedListener.onMediaPlayerCreated();
    }
}
