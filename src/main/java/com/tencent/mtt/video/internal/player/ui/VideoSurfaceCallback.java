/*
 * Relays SurfaceHolder lifecycle events for a VideoSurfaceView to its holder's listener. It
 * records on the view whether the surface exists and its last width. Creation and destruction are
 * forwarded only while the view has a parent, and destruction also resets the holder's recorded
 * size to 1x1.
 */
package com.tencent.mtt.video.internal.player.ui;

import android.view.SurfaceHolder;

import com.tencent.common.utils.LogUtils;

class VideoSurfaceCallback implements SurfaceHolder.Callback  {

    final VideoSurfaceViewHolder.VideoSurfaceView surfaceView;

    final VideoSurfaceViewHolder viewHolder;

    VideoSurfaceCallback(VideoSurfaceViewHolder.VideoSurfaceView surfaceView, VideoSurfaceViewHolder viewHolder) {
        this.surfaceView = surfaceView;
        this.viewHolder = viewHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // refreshWindow checks this flag before it calls the reflective updateWindow.
        surfaceView.surfaceCreated = true;
        LogUtils.d("VideoSurfaceViewHolder", "VideoView,surfaceCreated");
            if (viewHolder.surfaceView.getParent() != null && viewHolder.listener != null)
                viewHolder.listener.onSurfaceCreated();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceView.lastWidth = width;
        if (viewHolder.listener != null)
            viewHolder.listener.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceView.surfaceCreated = false;
        LogUtils.d("VideoSurfaceViewHolder", "VideoView,surfaceDestroyed");
            if (viewHolder.surfaceView.getParent() != null) {
                // At 1x1 the product check in onMeasure fails, so measuring falls back to the
                // computed size until setLayoutParams records a new one.
                viewHolder.surfaceWidth = 1;
                viewHolder.surfaceHeight = 1;
                if (viewHolder.listener != null)
                    viewHolder.listener.onSurfaceDestroyed();
            }
    }
}
