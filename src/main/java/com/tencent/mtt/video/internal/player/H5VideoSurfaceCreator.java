/*
 * Builds the video Surface from a SurfaceTexture that the proxy creates and hands back through
 * setSurfaceTexture. requestCreateSurface reports at once through the listener when a texture is
 * held; otherwise it asks the proxy for one. When a new texture arrives, a task posted to the main
 * looper builds the Surface and notifies the host player. Replacing or clearing the texture first
 * tells the listener the surface is destroyed. The releasing flag set around that call keeps
 * discardSurface from asking the proxy to release the texture again.
 */
package com.tencent.mtt.video.internal.player;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.tencent.common.utils.LogUtils;
import com.tencent.mtt.video.export.VideoProxyDefault;
import com.tencent.mtt.video.internal.media.IMediaPlayer;
import com.tencent.mtt.video.internal.vr.interfaces.IVideoSurfaceListener;
import com.tencent.mtt.video.internal.vr.interfaces.VideoSurfaceCreatorBase;

public class H5VideoSurfaceCreator extends VideoSurfaceCreatorBase {
    protected Object surfaceTexture;
    IVideoSurfaceListener surfaceListener;
    VideoProxyDefault proxy = null;
    H5VideoPlayer host;
    private boolean releasing = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private Surface surface = null;
    private Runnable pendingTask;
    private IMediaPlayer.DecodeType decodeType;

    class SurfaceCreateTask implements Runnable {
        @Override
        public void run() {
            // The texture may have been cleared between posting and running, and then nothing is
            // created.
            if (surfaceTexture == null) return;
            getSurface();
            host.onSurfaceCreated();
        }
    }

    public H5VideoSurfaceCreator(VideoProxyDefault pd, H5VideoPlayer host) {
        proxy = pd;
        this.host = host;
    }

    @Override
    public void requestCreateSurface(IMediaPlayer.DecodeType dType, boolean sync, int timeout) {
        this.decodeType = dType;
        if (surfaceTexture != null) {
            if (pendingTask != null) handler.removeCallbacks(pendingTask);
            LogUtils.d("H5VideoSurfaceCreator", "requestCreateSurface return mSurfaceTexture :"+surfaceTexture);
            // The pending create task is cancelled, so host.onSurfaceCreated does not also fire
            // for this texture.
            surfaceListener.onSurfaceCreated();
        } else {
            proxy.createSurfaceTexture();
        }
    }

    @Override
    public void setSurfaceListener(IVideoSurfaceListener l) {
        this.surfaceListener = l;
    }

    @Override
    public Surface getSurface() {
        // Each call releases the previous Surface and wraps the current texture again, so a
        // Surface returned earlier becomes released.
        if (surface != null) surface.release();
        surface = new Surface((SurfaceTexture) surfaceTexture);
        return surface;
    }


    @Override
    public Bundle reqExtraData(int eventType, Bundle extraData) {
        return null;
    }

    @Override
    public void discardSurface() {
        if (surfaceTexture != null) {
            if (surface != null) surface.release();
            surfaceTexture = null;
            surface = null;
            // Inside a replace or clear from setSurfaceTexture, the proxy is not asked to release
            // the texture.
            if (!releasing) proxy.releaseSurfaceTexture();
        }
    }

    public void setSurfaceTexture(Object surfaceTexture) {
        LogUtils.d("H5VideoSurfaceCreator", "NEW surfaceTexture:"+surfaceTexture+",mSurfaceTexture : "+this.surfaceTexture);
        // Passing the texture already held is ignored, so no destroy and create cycle follows.
        if (this.surfaceTexture != null && this.surfaceTexture == surfaceTexture) {
            return;
        }

        // The old texture goes away when it is cleared or replaced
        if (surfaceTexture == null || (this.surfaceTexture != null && this.surfaceTexture != surfaceTexture)) {
            releasing = true;
            if(surfaceListener != null) surfaceListener.onSurfaceDestroyed();
            releasing = false;
        }

        this.surfaceTexture = surfaceTexture;
        if (this.surfaceTexture != null) {
            if (pendingTask != null) handler.removeCallbacks(pendingTask);
            // One Runnable is reused, so removeCallbacks cancels any earlier post that has not run
            // before the new one is queued.
            if (pendingTask == null) {
                pendingTask = new SurfaceCreateTask();
            }
            handler.post(pendingTask);
        }
    }

    @Override
    public boolean isSurfaceValid() {
        if (surface != null) return surface.isValid();
        else return false;
    }
}
