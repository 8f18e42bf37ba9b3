/*
 * Picks the surface creator the player currently uses, listens to it, and passes surface creation,
 * size changes and destruction on to the player. BaseVideoPlayer.attachSurface reads the result
 * through getSurface, which is null until a surface has been requested. requestSurface must run
 * before getSurface, releaseSurface or resetSurface can do anything.
 */
package com.tencent.mtt.video.internal.player;

import android.os.Bundle;
import android.view.Surface;

import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.utils.ScreenUtils;
import com.tencent.mtt.video.internal.utils.UrlChecker;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class VideoSurfaceManager implements IVideoSurfaceListener {
    H5VideoPlayer player;
    VideoProxyDefault videoProxy = null;
    VideoSurfaceCreatorBase surfaceCreator = null;

    public VideoSurfaceManager(H5VideoPlayer player, VideoProxyDefault videoProxy) {
        this.videoProxy = videoProxy;
        this.player = player;
    }

    public void requestSurface(IMediaPlayer.DecodeType decodeType, boolean usePlayerSurface, boolean forceSurfaceView) {
        VideoSurfaceCreatorBase oldCreator = this.surfaceCreator;
        VideoSurfaceCreatorBase newCreator = this.player.getActiveSurfaceCreator();
        // When the creator changes, the old one stops reporting, the player's surface state is
        // cleared, and the old creator is reset before the new one is wired up.
        if (!(oldCreator == null || newCreator == oldCreator)) {
            oldCreator.setSurfaceListener(null);
            this.player.clearSurfaceState();
            oldCreator.reset();
        }
        this.surfaceCreator = newCreator;
        this.surfaceCreator.setSurfaceListener(this);
        // Mode 1 by default. In WebView surface mode it is 3 on SDK 29 or later, or on SDK 16 or
        // later for a whitelisted page, so SDK 28 on another page stays at 1. forceSurfaceView
        // overrides both with 2.
        int surfaceMode = 1;
        if (this.player.isWebViewSurfaceMode()) {
            if (ScreenUtils.getSdkInt() >= 29 || (UrlChecker.isWhitelistedUrl(this.player.getWebUrl()) && ScreenUtils.getSdkInt() >= 16)) {
                surfaceMode = 3;
            } else {
                surfaceMode = 1;
            }
        }
        if (forceSurfaceView) {
            surfaceMode = 2;
        }
        this.surfaceCreator.requestCreateSurface(decodeType, usePlayerSurface, surfaceMode);
    }

    @Override
    public void onExtendEvent(int eventCode, Bundle extraInfo) {
    }

    @Override
    public void onSurfaceCreated() {
        this.player.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        this.player.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onSurfaceDestroyed() {
        // The player clears its surface state the same way it does when creators are swapped.
        this.player.clearSurfaceState();
    }

    public Surface getSurface() {
        if (this.surfaceCreator != null) {
            return this.surfaceCreator.getSurface();
        }
        return null;
    }

    public void releaseSurface() {
        if (this.surfaceCreator != null) {
            this.surfaceCreator.discardSurface();
        }
    }

    public boolean isSurfaceValid() {
        if (this.surfaceCreator != null) {
            return this.surfaceCreator.isSurfaceValid();
        }
        return false;
    }

    void resetSurface() {
        if (this.surfaceCreator != null) {
            this.surfaceCreator.reset();
        }
    }
}
