/*
 * A DefaultPlayerUi panel that hands surface creation to a VideoSurfaceCreatorBase and relays the
 * creator's surface events to its own UI listener. setSurfaceCreator must be called before
 * setDecodeType, getSurface2 or isSurfaceValid, since those methods use the creator without a null
 * check.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.Surface;

import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class SurfaceController extends DefaultPlayerUi implements IVideoSurfaceListener {
    private VideoSurfaceCreatorBase creator;

    public SurfaceController(Context context, PlayerUiConfig config) {
        super(context, config);
    }

    @Override
    public void setSurfaceCreator(VideoSurfaceCreatorBase creator) {
        this.creator = creator;
        // Registering this panel as the creator's listener is what routes created, changed and
        // destroyed events back through the methods below.
        this.creator.setSurfaceListener(this);
    }

    @Override
    public void setDecodeType(IMediaPlayer.DecodeType decodeType, boolean destroyOldSurface) {
        // Video type 0 is passed whatever the panel's own type is.
        this.creator.requestCreateSurface(decodeType, destroyOldSurface, 0);
    }

    @Override
    public Surface getSurface2() {
        return this.creator.getSurface();
    }

    @Override
    public void onSurfaceCreated() {
        if (this.listener != null)
            this.listener.onSurfaceCreated();
    }

    @Override
    public boolean isSurfaceValid() {
        return this.creator.isSurfaceValid();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (this.listener != null)
            this.listener.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        if (this.listener != null)
            this.listener.onSurfaceDestroyed();
    }

    @Override
    public void onExtendEvent(int extendEventId, Bundle args) {
        // Only extend event id 1 is forwarded, and its bundle is not passed on. Other ids are
        // dropped.
        if ((this.listener != null) && (extendEventId == 1))
            this.listener.onSurfaceExtendEvent();
    }
}
