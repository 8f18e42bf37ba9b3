package com.tencent.mtt.video.internal.vr.interfaces;

import android.os.Bundle;
import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer;

/**
 * Makes the Surface a media player renders into. Creation may be asynchronous: the listener hears
 * onSurfaceCreated once getSurface can return the new surface.
 */
public abstract class VideoSurfaceCreatorBase {
    public abstract void requestCreateSurface(IMediaPlayer.DecodeType decodeType, boolean destroyOldSurface, int videoType);

    public abstract void setSurfaceListener(IVideoSurfaceListener listener);

    public abstract Surface getSurface();

    public abstract boolean isSurfaceValid();

    public abstract void discardSurface();

    public abstract Bundle reqExtraData(int eventType, Bundle extraData);

    /**
     * Forgets what the creator has built, so the next request starts afresh. Nothing to forget by
     * default.
     */
    public void reset() {
    }
}
